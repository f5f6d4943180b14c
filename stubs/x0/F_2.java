// Compile stand-in for Glide's Resource (e = recycle), handled by MenuCloseHandler.postOrRun (Glide's ResourceRecycler).
package x0;

public interface F_2 {
    void e();
}
