// Compile stand-in for RecyclerView.LayoutParams (decorInsets = mDecorInsets), read by MultiModeCallback's edge methods.
package recycler;

import android.graphics.Rect;
import android.view.ViewGroup;

public class ItemLayoutParams extends ViewGroup.MarginLayoutParams {
    public final Rect decorInsets = new Rect();

    public ItemLayoutParams(int width, int height) {
        super(width, height);
    }
}
