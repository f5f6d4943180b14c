/*
 * Confirms a booking and brings the other event screens up to date. It looks the event up by the
 * id in its arguments to show the title, then asks the event list and the event detail, if they
 * still exist, to reload.
 */
package event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.booking.EventContribution;
import app.event.EventAdapter;
import app.event.EventDetailFragment;

import com.pritelor.android.team.cfm.R;

import java.lang.ref.WeakReference;

import logging.AppLoggers;

/**
 * Page shown after a booking from the booking form (argument "VeranstaltungTeilnahmeErfolgreich" =
 * the eventId). The list and the detail beneath it are redrawn with the new status.
 */
public class EventBookedFragment extends Fragment {

    /**
     * Weak, so a closed detail or list screen is not held in memory by this static; get() returns
     * null once that screen is gone, and it is then skipped.
     */
    public static WeakReference detailRef = new WeakReference<>(null);
    public static WeakReference listRef = new WeakReference<>(null);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLoggers.logger.setTag("CUFragmentVeranstaltungTeilnahmeErfolgreich");
        AppLoggers.logger.log("onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_event_booked, container, false);
        // The argument must be present and name a known event: the id is unboxed from it, and the
        // title is read from the event found.
        EventContribution event = EventDetailFragment.findEvent((Integer) getArguments().getSerializable("VeranstaltungTeilnahmeErfolgreich"));
        ((TextView) rootView.findViewById(R.id.bookedTitle)).setText(event.title);
        if (listRef.get() != null) {
            ((EventAdapter) listRef.get()).reload();
        }
        if (detailRef.get() != null) {
            ((EventDetailFragment) detailRef.get()).refresh();
        }
        return rootView;
    }
}
