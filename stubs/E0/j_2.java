// Compile stand-in for Glide's DefaultImageHeaderParser.Reader (g = getUInt16, q = getUInt8, b = skip), implemented by WrappedDelegate.
// Kept: the real Reader is a package-private interface.
package E0;

import java.io.IOException;

public interface j_2 {
    int g() throws IOException;

    short q() throws IOException;

    long b(long count) throws IOException;
}
