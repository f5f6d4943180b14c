// Compile stand-in for an androidx.fragment internal whose a() MultiModeCallback's cancel listener calls (default mode).
package androidx.fragment.app;

public abstract class c0_2 {
    public abstract void a();
}
