/*
 * Holds the shared in-memory list of menu entries and derives from it the sorted, distinct menu
 * dates for a location.
 */
package app.canteen;

import locations.LocationMatcher;
import sorting.SortComparator;

public abstract class MenuRepository {

    public static final java.util.LinkedList<MenuEntry> items;

    static {
        items = new java.util.LinkedList<>();
    }

    public static java.util.LinkedList<java.util.Calendar> getDatesForLocation(int location) {
        final java.util.LinkedList<java.util.Calendar> result;
        final java.util.Comparator<java.util.Calendar> comparator;
        result = new java.util.LinkedList<>();
        for (final MenuEntry item : MenuRepository.items) {
            if (LocationMatcher.matches(item.location, location)) {
                final java.util.Calendar calendar = item.date;
                // Distinctness uses Calendar.equals, which compares the exact instant and calendar
                // settings, so two entries on the same day at different times both count.
                if (!result.contains(calendar))
                    result.add(calendar);
            }
        }
        comparator = new SortComparator(4);
        java.util.Collections.sort(result, comparator);
        return result;
    }
}
