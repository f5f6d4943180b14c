/*
 * Exposes the event list both as a field and through getEvents, which returns the same object
 * typed as Collection.
 */
package registry;

import java.util.Collection;
import java.util.LinkedList;

import app.booking.EventContribution;

/**
 * The one list of events the main load fills. items and getEvents() are this list itself, never
 * a copy, so every screen works on the same objects.
 */
public class EventRegistry {
    public static final LinkedList<EventContribution> items = new LinkedList<>();

    public static Collection<EventContribution> getEvents() {
        return items;
    }
}
