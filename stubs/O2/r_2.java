// Compile stand-in for a Firebase messaging job (a = its call), run by DispatchRunnable's default kind.
package O2;

public interface r_2 {
    Object a() throws Exception;
}
