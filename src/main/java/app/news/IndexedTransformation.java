package app.news;

/**
 * Holds only an index; NewsFragment passes 0 and NewsPreviewFragment passes 1.
 */
public final class IndexedTransformation implements K0.c_2 {
    public final int index;

    public IndexedTransformation(int index) {
        this.index = index;
    }
}
