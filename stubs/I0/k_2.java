// Compile stand-in for Glide's SupportRequestManagerFragment, named in WrappedDelegate.toString (kind 25).
package I0;

public abstract class k_2 {
}
