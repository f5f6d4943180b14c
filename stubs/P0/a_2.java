// Compile stand-in for Glide's FactoryPools.Factory (A = create), implemented by WrappedDelegate.
package P0;

public interface a_2 {
    Object A();
}
