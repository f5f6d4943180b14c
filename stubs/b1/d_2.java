// Compile stand-in for Google's datatransport Priority, read by DispatchRunnable(9).
package b1;

public enum d_2 {
    /**
     * Only HIGHEST, at ordinal 0; datatransport's Priority has DEFAULT, VERY_LOW, HIGHEST.
     */
    HIGHEST
}
