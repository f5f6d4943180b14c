// Compile stand-in for the completer DispatchRunnable(8) reports to (g = its future, v = setException).
package a1;

public abstract class i_2 {
    public Object g;

    public abstract void v(Exception exception);
}
