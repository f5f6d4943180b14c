// Compile stand-in for Glide's RequestManagerTreeNode, implemented by WrappedDelegate (its method was stripped; none is called).
package I0;

public interface i_2 {
}
