// Compile stand-in for androidx.core's Pools.Pool, named by WrappedDelegate.A.
package F;

public interface d_2 {
}
