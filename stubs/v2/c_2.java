// Compile stand-in for Google's datatransport ForcedSender target (h = the transport), used by DispatchRunnable(9).
package v2;

public abstract class c_2 {
    public e1.r_2 h;
}
