/*
 * Backs the event list with the events held in a static list. Each row is built through a view
 * holder, its fields are painted with bind() and its status with a new EventParticipationLogic.
 * Each call attaches fresh listeners that read the holder's position, so a recycled row always
 * acts on the event it currently shows. EventDetailFragment also uses bind(), which keeps the list
 * and the detail formatted alike.
 */
package app.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.booking.EventContribution;

import com.pritelor.android.team.cfm.CUActivityMain;
import com.pritelor.android.team.cfm.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import logging.AppLoggers;

import registry.EventRegistry;

/**
 * Rows of the event list (also called EventListAdapter): title, date, time, location and the
 * status area that EventParticipationLogic paints. A tap on a row opens the event's detail, a tap
 * on the status area signs up or off. An event id handed in (push) opens that event's detail once.
 */
public class EventAdapter extends BaseAdapter {

    /**
     * Static, so every adapter instance and any other reader share one list; the constructor and
     * reload() replace it.
     */
    public static List events;

    public final Context context;
    /**
     * Held weakly so the adapter keeps neither the activity nor the list fragment alive.
     */
    public final WeakReference activityRef;
    public final WeakReference fragmentRef;
    public final EventAdapter self = this;

    public EventAdapter(Context context, List events, CUActivityMain activity, EventListFragment fragment, Integer pendingEventId) {
        this.context = context;
        EventAdapter.events = events;
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
        if (pendingEventId != null) {
            AppLoggers.logger.setTag("CUVeranstaltungAdapter");
            AppLoggers.logger.log("pushVeranstaltungsId: " + pendingEventId);
            // Linear search for the first event whose eventId equals the pending id; with no match
            // nothing opens. The tap is imitated with a null view and a holder that carries only
            // the position.
            for (int i = 0; i < events.size(); i++) {
                if (pendingEventId.equals(((EventContribution) events.get(i)).eventId)) {
                    EventViewHolder holder = new EventViewHolder();
                    holder.position = i;
                    new EventClickListener(this, holder).onClick(null);
                    break;
                }
            }
        }
    }

    /** Redraws the rows from the same list. */
    public void refresh() {
        notifyDataSetChanged();
    }

    /** Takes the store's list again (a main load may have replaced it) and redraws the rows. */
    public void reload() {
        EventAdapter.events = EventRegistry.items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever the order or content of the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        EventViewHolder holder;
        // A new row is inflated and its views are looked up once into a holder kept as the row's
        // tag; a recycled row reuses that holder.
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.list_item_event, parent, false);
            holder = new EventViewHolder();
            holder.title = rowView.findViewById(R.id.eventTitle);
            holder.date = rowView.findViewById(R.id.eventDate);
            holder.time = rowView.findViewById(R.id.eventTime);
            holder.location = rowView.findViewById(R.id.eventLocation);
            holder.detailContainer = rowView.findViewById(R.id.detailContainer);
            holder.buttonContainer = rowView.findViewById(R.id.buttonContainer);
            holder.statusLabel = rowView.findViewById(R.id.statusLabel);
            holder.ivStatusIcon = rowView.findViewById(R.id.ivStatusIcon);
            rowView.setTag(holder);
        } else {
            holder = (EventViewHolder) rowView.getTag();
        }
        // Set on every call because a recycled row may now show a different position, and the
        // click listeners read it from the holder.
        holder.position = position;
        EventContribution event = (EventContribution) events.get(position);
        bind(event, holder.title, holder.date, holder.time, holder.location);
        // The constructor paints the status area.
        new EventParticipationLogic(context, event, holder.detailContainer, holder.ivStatusIcon, holder.statusLabel);
        rowView.setOnClickListener(new EventClickListener(this, holder));
        holder.detailContainer.setOnClickListener(new ParticipationClickListener(rowView, holder, this));
        return rowView;
    }

    /** Title, date (dd.MM.yyyy), time (HH:mm, "HH:mm - HH:mm" with an end) and location. */
    static void bind(EventContribution event, TextView title, TextView date, TextView time, TextView location) {
        // Formatters are made on each call. The patterns give a two-digit day and month and
        // 24-hour times: a start at 18:00 with an end at 20:30 shows "18:00 - 20:30", and without
        // an end just "18:00".
        SimpleDateFormat day = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
        SimpleDateFormat hour = new SimpleDateFormat("HH:mm", Locale.GERMANY);
        title.setText(event.title);
        date.setText(day.format(event.startDate.getTime()));
        String t = hour.format(event.startDate.getTime());
        if (event.endDate != null) {
            t = t + " - " + hour.format(event.endDate.getTime());
        }
        time.setText(t);
        String address = event.formatAddress();
        // A null address still sets empty text, so a recycled row never keeps the previous event's
        // location.
        location.setText(address != null ? address : "");
    }
}
