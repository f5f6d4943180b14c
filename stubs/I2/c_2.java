// Compile stand-in for Firebase's inject Provider (get), used by DispatchRunnable(4, 5).
package I2;

public interface c_2 {
    Object get();
}
