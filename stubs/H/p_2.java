// Compile stand-in for androidx.core's AccessibilityNodeInfoCompat, the return type of WrappedDelegate.createNodeInfo / findFocusedNode.
package H;

public abstract class p_2 {
}
