// Compile stand-in for androidx.fragment's FragmentHostCallback (k = its FragmentManager), read by MultiModeCallback.getFragmentManager / popBackStack.
package androidx.fragment.app;

public abstract class r_2 {
    public G_2 k;
}
