/*
 * Starts a status change for one list row. On a tap it builds a new EventParticipationLogic for
 * the event at the holder's current position, bound to that row's container, icon and label, and
 * installs it as the activity's activeCallback in place of any earlier one. It then points the
 * logic's static references at the activity, list fragment and adapter, clears the detail-fragment
 * reference, and only then calls onStatusClicked, which reads those references.
 */
package app.event;

import android.view.View;

import app.booking.EventContribution;

import com.pritelor.android.team.cfm.CUActivityMain;

import java.lang.ref.WeakReference;

/**
 * Klicklistener für den Teilnahmestatus einer Veranstaltungszeile.
 * Erstellt bzw. ersetzt {@link EventParticipationLogic} und leitet den Statuswechsel ein.
 */
public final class ParticipationClickListener implements View.OnClickListener {

    public final EventAdapter adapter;
    /** View, dessen Context für die Logik genutzt wird */
    public final View itemView;
    public final EventViewHolder viewHolder;

    public ParticipationClickListener(View itemView, EventViewHolder viewHolder, EventAdapter adapter) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        ((CUActivityMain)adapter.activityRef.get()).activeCallback = new EventParticipationLogic(
                itemView.getContext(),
                (EventContribution) EventAdapter.events.get(viewHolder.position),
                viewHolder.detailContainer,
                viewHolder.ivStatusIcon,
                viewHolder.statusLabel
        );
        EventParticipationLogic.activityRef =
            new WeakReference(
                (CUActivityMain)adapter.activityRef.get()
            );
        EventParticipationLogic.eventFragmentRef =
            new WeakReference(
                (EventListFragment)adapter.fragmentRef.get()
            );
        // The adapter's self field is stored rather than the adapter itself, and refresh later
        // casts the stored object back to EventAdapter.
        EventParticipationLogic.adapterRef = new WeakReference(adapter.self);
        // With no detail fragment referenced, refresh redraws only the list, and permission
        // requests and calendar context come from the list fragment.
        EventParticipationLogic.detailFragmentRef = new WeakReference(null);
        ((CUActivityMain)adapter.activityRef.get()).activeCallback.onStatusClicked();
    }
}
