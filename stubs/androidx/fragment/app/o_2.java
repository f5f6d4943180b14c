// Compile stand-in for androidx.fragment's Fragment internals as MultiModeCallback mode 1 reads them (O = mAnimationInfo, h = ensureAnimationInfo; a = animating view, b = its animator). The app's own fragments use androidx.fragment.app.Fragment.
package androidx.fragment.app;

import android.view.View;

public abstract class o_2 {
    public AnimationInfo O;

    public abstract AnimationInfo h();

    /** Fragment.AnimationInfo. */
    public static class AnimationInfo {
        public View a;
        public Object b;
    }
}
