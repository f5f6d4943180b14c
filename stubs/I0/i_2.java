// Compile stand-in for Glide's RequestManagerTreeNode, implemented by WrappedDelegate (its method was stripped; none is called).
// Kept: the real interface requires getDescendants, which WrappedDelegate lacks.
package I0;

public interface i_2 {
}
