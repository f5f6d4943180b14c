// Compile stand-in for Glide's EngineJob (package-private), built by WrappedDelegate.create (the EngineJob pool factory).
package x0;

import androidx.core.util.Pools;

import com.bumptech.glide.load.engine.executor.GlideExecutor;

public class u_2 {
    public u_2(GlideExecutor diskCacheExecutor, GlideExecutor sourceExecutor, GlideExecutor sourceUnlimitedExecutor, GlideExecutor animationExecutor,
            v_2 engineJobListener, x_2 resourceListener, Pools.Pool pool) {
        // Always throws; Glide's EngineJob constructor keeps these arguments.
        throw new UnsupportedOperationException("stand-in: Glide EngineJob");
    }
}
