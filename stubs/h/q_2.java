// Compile stand-in for Glide's ParcelFileDescriptorRewinder holder (h = the descriptor), built by WrappedDelegate(ParcelFileDescriptor).
// Kept: the real holder (ParcelFileDescriptorRewinder.InternalRewinder) is private.
package h;

public final class q_2 {
    public final Object h;

    public q_2(int kind, Object h) {
        this.h = h;
    }
}
