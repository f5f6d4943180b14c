package app.event;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewHolder für Veranstaltungseinträge in der Liste.
 */
public final class EventViewHolder {

    /**
     * The adapter fills these fields. position indexes EventAdapter.events for both click
     * listeners, so it must match the row currently bound.
     */
    public TextView title;

    public TextView date;

    public TextView time;

    public TextView location;

    /** Container mit Status-Label */
    public LinearLayout detailContainer;

    public LinearLayout buttonContainer;

    /** Status-Label */
    public TextView statusLabel;

    /** Status-Icon */
    public ImageView ivStatusIcon;

    /** Position in der Adapter-Liste */
    public int position;
}
