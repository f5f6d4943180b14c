// Compile stand-in for Glide's DefaultImageHeaderParser.Reader.EndOfFileException, thrown by WrappedDelegate.q / read.
// Kept: the real exception's constructor is package-private.
package E0;

import java.io.IOException;

public class i_2 extends IOException {
    public i_2() {
        // Carries no message, unlike Glide's exception, which sets one.
        super();
    }
}
