// Compile stand-in for Firebase's Deferred.DeferredHandler (e = handle), called by DispatchRunnable(4).
package I2;

public interface a_2 {
    void e(c_2 provider);
}
