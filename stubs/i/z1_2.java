// Compile stand-in for Glide's Engine.EngineJobFactory (a-d executors, e engine listener, f resource listener, g pool), read by WrappedDelegate.create (package-private in Glide).
// Kept: the real EngineJobFactory is package-private.
package i;

public abstract class z1_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
}
