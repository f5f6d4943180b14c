package app.news;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

/**
 * Holds only an index; NewsFragment passes 0 and NewsPreviewFragment passes 1.
 */
public final class IndexedTransformation implements com.bumptech.glide.request.RequestListener<Drawable> {
    public final int index;

    public IndexedTransformation(int index) {
        this.index = index;
    }

    /**
     * Returns false, so Glide shows its error placeholder as usual.
     */
    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    /**
     * Returns false, so Glide puts the image into the target as usual.
     */
    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
