/*
 * Tag object caching a row's campus button and its current list position.
 */
package app.canteen;

public final class ItemViewHolder {

    public int position;
    public android.widget.Button button;
}
