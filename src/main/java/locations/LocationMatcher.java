/*
 * Matches menu items to a location by plain equality of the two numbers.
 */
package locations;

/**
 * Whether a menu item belongs to a location (both on the CampusLocations scale).
 */
public final class LocationMatcher {

    public static boolean matches(int itemLocation, int location) {
        return itemLocation == location;
    }
}
