// Compile stand-in for Glide's GlideExecutor, named by WrappedDelegate.A.
package A0;

public abstract class c_2 {
}
