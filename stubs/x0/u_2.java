// Compile stand-in for Glide's EngineJob, built by WrappedDelegate.A (the EngineJob pool factory).
package x0;

public class u_2 {
    public u_2(A0.c_2 diskCacheExecutor, A0.c_2 sourceExecutor, A0.c_2 sourceUnlimitedExecutor, A0.c_2 animationExecutor,
            v_2 engineJobListener, x_2 resourceListener, F.d_2 pool) {
        throw new UnsupportedOperationException("stand-in: Glide EngineJob");
    }
}
