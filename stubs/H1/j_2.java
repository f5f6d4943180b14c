// Compile stand-in for Play services' TaskCompletionSource (b = setResult, a = setException), fed by DispatchRunnable's default kind.
package H1;

public abstract class j_2 {
    public abstract void b(Object result);

    public abstract void a(Exception exception);
}
