// Compile stand-in for androidx.fragment's FragmentManager as the merged MultiModeCallback calls it (M = popBackStack by shape).
// Kept: which FragmentManager method M is cannot be told from its use.
package androidx.fragment.app;

public abstract class G_2 {
    public abstract void M();
}
