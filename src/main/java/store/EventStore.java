package store;

import java.util.List;

import app.booking.EventContribution;
import registry.EventRegistry;

/**
 * The event list under another name: registry.EventRegistry.items.
 */
public final class EventStore extends EventRegistry {

    public static List<EventContribution> loadAll() {
        return EventRegistry.items;
    }
}
