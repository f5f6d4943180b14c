// Compile stand-in for RecyclerView's ViewBoundsCheck.Callback, implemented by MultiModeCallback (no member of it is called).
package recycler;

public interface ChildEdgeCallback {
}
