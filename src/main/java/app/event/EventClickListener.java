/*
 * Opens the detail screen for the tapped row. On a click it looks up the event at the holder's
 * current position in the static EventAdapter.events list and puts its eventId into a new
 * fragment's arguments. It stores weak references to the list fragment and adapter in
 * EventDetailFragment's static fields, then asks the main activity to show the fragment.
 */
package app.event;

import android.os.Bundle;
import android.view.View;

import app.booking.EventContribution;

import com.pritelor.android.team.cfm.CUActivityMain;
import com.pritelor.android.team.cfm.R;

import java.lang.ref.WeakReference;

/**
 * Klicklistener einer Listenzeile, der zum Veranstaltungsdetail-Fragment navigiert.
 */
public final class EventClickListener implements View.OnClickListener {

    public final EventAdapter adapter;
    public final EventViewHolder viewHolder;

    public EventClickListener(EventAdapter adapter, EventViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // The position is read when the click happens, not when the listener is built, so the
        // event opened is whichever one the holder's position names at that moment.
        EventContribution event = (EventContribution) EventAdapter.events.get(viewHolder.position);
        EventDetailFragment fragment = new EventDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CUFragmentVeranstaltung", event.eventId);
        fragment.setArguments(bundle);
        // The detail fragment reads these static references, so they must be set before the
        // fragment is shown.
        EventDetailFragment.listFragmentRef = new WeakReference<>((EventListFragment)adapter.fragmentRef.get());
        EventDetailFragment.adapterRef = new WeakReference<>(adapter);
        ((CUActivityMain)adapter.activityRef.get())
            .setActiveFragment(
                    fragment,
                    adapter.context.getResources().getString(R.string.fragmentLabelSubEventDetail)
            );
    }
}
