/*
 * Shows one event, looked up by id in EventRegistry each time refresh() runs, formats it with
 * EventAdapter.bind and paints the status area with EventParticipationLogic. A status tap wires
 * the static references of EventParticipationLogic and parks that logic in the activity's
 * activeCallback, where onRequestPermissionsResult later finds it.
 */
package app.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.booking.EventContribution;

import com.pritelor.android.team.cfm.CUActivityMain;
import com.pritelor.android.team.cfm.R;

import java.lang.ref.WeakReference;
import java.util.List;

import logging.AppLoggers;

import registry.EventRegistry;

/**
 * Detail of one event (argument "CUFragmentVeranstaltung" = its eventId): title, date, time,
 * location, description and the status area, which signs up or off like a list row.
 */
public class EventDetailFragment extends Fragment {

    /** The list the detail was opened from. */
    public static WeakReference listFragmentRef = new WeakReference<>(null);

    /** The list's adapter, redrawn after a sign-up or sign-off here. */
    public static WeakReference adapterRef = new WeakReference<>(null);

    public Integer eventId;
    public EventContribution event;
    public View rootView;
    public LinearLayout statusContainer;
    public TextView statusLabel;
    public ImageView statusIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLoggers.logger.setTag("CUFragmentVeranstaltung");
        AppLoggers.logger.log("onCreateView");
        rootView = inflater.inflate(R.layout.fragment_event_detail, container, false);
        // The id arrives as a Serializable and is cast to Integer; refresh() below needs it set.
        eventId = (Integer) getArguments().getSerializable("CUFragmentVeranstaltung");
        statusContainer = rootView.findViewById(R.id.detailContainer);
        statusLabel = rootView.findViewById(R.id.statusLabel);
        statusIcon = rootView.findViewById(R.id.ivStatusIcon);
        statusContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStatusClicked();
            }
        });
        refresh();
        return rootView;
    }

    /** Redraws the event's fields and its status from the store. */
    public void refresh() {
        AppLoggers.logger.setTag("CUFragmentVeranstaltung");
        AppLoggers.logger.log("refresh");
        // The event is looked up again on each refresh so that changes in the store show. If the
        // id is no longer in the store, findEvent returns null and bind fails on it.
        event = findEvent(eventId);
        EventAdapter.bind(event, (TextView) rootView.findViewById(R.id.eventTitle), (TextView) rootView.findViewById(R.id.eventDate),
                (TextView) rootView.findViewById(R.id.eventTime), (TextView) rootView.findViewById(R.id.eventLocation));
        ((TextView) rootView.findViewById(R.id.eventDescription)).setText(event.subcategory != null ? event.subcategory : "");
        // The constructor paints the status area.
        new EventParticipationLogic(getContext(), event, statusContainer, statusIcon, statusLabel);
    }

    /** Same steps as ParticipationClickListener, with this detail as the view to redraw. */
    public void onStatusClicked() {
        CUActivityMain activity = (CUActivityMain) getActivity();
        // Stored on the activity so that the permission result, which arrives through this
        // fragment, reaches the same logic object.
        activity.activeCallback = new EventParticipationLogic(getContext(), event, statusContainer, statusIcon, statusLabel);
        EventParticipationLogic.activityRef = new WeakReference(activity);
        // Calendar permissions are then requested through this fragment.
        EventParticipationLogic.eventFragmentRef = new WeakReference(null);
        // The adapter from the static adapterRef, possibly null when no list is alive, is wrapped
        // in a new reference for the logic.
        EventParticipationLogic.adapterRef = new WeakReference(adapterRef.get());
        EventParticipationLogic.detailFragmentRef = new WeakReference(this);
        activity.activeCallback.onStatusClicked();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppLoggers.logger.setTag("CUFragmentVeranstaltung");
        AppLoggers.logger.log("onRequestPermissionsResult");
        ((CUActivityMain) getActivity()).activeCallback.handlePermissionResult(requestCode, grantResults);
    }

    /** The event of the store with this eventId, or null. */
    public static EventContribution findEvent(Integer eventId) {
        List events = EventRegistry.items;
        for (int i = 0; i < events.size(); i++) {
            // Compared with equals, so ids match by value even for Integer objects outside the
            // small cached range; an event with a null eventId throws here.
            if (((EventContribution) events.get(i)).eventId.equals(eventId)) {
                return (EventContribution) events.get(i);
            }
        }
        // Null when no event matches, which includes an empty store or a null id.
        return null;
    }
}
