// Compile stand-in for Google's datatransport TransportContext (c = withPriority), used by DispatchRunnable(9).
package e1;

public abstract class j_2 {
    public abstract j_2 c(b1.d_2 priority);
}
