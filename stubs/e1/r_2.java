// Compile stand-in for Google's datatransport TransportImpl (a = its TransportContext), used by DispatchRunnable(9).
package e1;

public abstract class r_2 {
    public j_2 a;
}
