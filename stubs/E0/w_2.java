// Compile stand-in for Glide's RecyclableBufferedInputStream (e = fixMarkLimit), built by WrappedDelegate(InputStream, ArrayPool).
package E0;

import java.io.InputStream;

public class w_2 {
    public w_2(InputStream in, y0.h_2 pool) {
    }

    public void mark(int readLimit) {
        throw new UnsupportedOperationException("stand-in: Glide RecyclableBufferedInputStream");
    }

    public void reset() {
        throw new UnsupportedOperationException("stand-in: Glide RecyclableBufferedInputStream");
    }

    public void e() {
        throw new UnsupportedOperationException("stand-in: Glide RecyclableBufferedInputStream");
    }
}
