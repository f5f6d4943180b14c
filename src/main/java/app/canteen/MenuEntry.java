/*
 * Holds one canteen dish for one location and day. It answers whether it belongs to a given day by
 * comparing calendar fields rather than instants.
 */
package app.canteen;

import locations.CampusLocations;

/**
 * Immutable menu entry. The price stays as text, and the date carries a time of day that isOnDate
 * ignores.
 */
public final class MenuEntry {

    public final int location;
    public final String restaurant;
    public final String dish;
    public final String price;
    public final java.util.Calendar date;

    public MenuEntry(int location, String restaurant, String dish, String price, java.util.Calendar date) {

        this.location = location;
        this.restaurant = restaurant;
        this.dish = dish;
        this.price = price;
        this.date = date;
    }

    /**
     * True when both calendars share day, month and year, each read in its own time zone. A null
     * argument or a null date throws.
     */
    public final boolean isOnDate(java.util.Calendar other) {
        final java.util.Calendar thisDate, otherDate;
        thisDate = this.date;
        otherDate = other;
        // Day, month and year are compared separately, so the time of day never matters: an entry
        // at 11:00 and a query at 18:30 on the same day give true, while the same day and month in
        // different years give false.
        return thisDate.get(java.util.Calendar.DAY_OF_MONTH) == otherDate.get(java.util.Calendar.DAY_OF_MONTH)
            && thisDate.get(java.util.Calendar.MONTH) == otherDate.get(java.util.Calendar.MONTH)
            && thisDate.get(java.util.Calendar.YEAR) == otherDate.get(java.util.Calendar.YEAR);
    }

    @Override
    public final String toString() {
        // CampusLocations.locationLabel turns the location number into its label; the date is not
        // part of the text.
        return new StringBuilder("standort: ").append(CampusLocations.locationLabel(this.location))
                .append(", restaurant: ").append(this.restaurant)
                .append(", komplettgericht: ").append(this.dish)
                .append(", preis: ").append(this.price).toString();
    }
}
