// Compile stand-in for Firebase components' OptionalProvider (a = pending handler, b = provider, d = the empty provider), used by DispatchRunnable(4).
package k2;

public abstract class r_2 {
    public static I2.c_2 d;
    public I2.a_2 a;
    public volatile I2.c_2 b;
}
