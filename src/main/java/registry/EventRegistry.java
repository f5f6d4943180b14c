package registry;

import java.util.Collection;
import java.util.LinkedList;

import app.booking.EventContribution;

/**
 * The one list of events the main load fills. store.EventStore is the same list under another
 * name; both hand out this list itself, never a copy, so every screen works on the same objects.
 */
public class EventRegistry {
    public static final LinkedList<EventContribution> items = new LinkedList<>();

    public static Collection<EventContribution> getEvents() {
        return items;
    }
}
