// Compile stand-in for Firebase's DelegatingScheduledFuture (o = a static it keeps), completed by DispatchRunnable(8).
package l2;

public abstract class h_2 {
    public static int o;
}
