/*
 * Converts between the numeric campus id and its two text forms. locationName and locationFromName
 * are inverses over 1, 2 and 3, and locationLabel gives the long label. Every method throws
 * IllegalArgumentException for a value outside those three, so a bad id fails at once rather than
 * giving a wrong campus.
 */
package locations;

/**
 * Canteen locations. A location is a number on the scale of the campus list
 * (1 Charité Mitte, 2 Virchow Klinikum, 3 Benjamin-Franklin; MenuEntry.location uses the same):
 * locationName gives the short name carried in the "standort" argument, locationFromName turns it
 * back, locationLabel gives the text a reader sees.
 */
public final class CampusLocations {

    /**
     * Example: 3 gives "CBF", and locationFromName("CBF") gives 3 back.
     */
    public static String locationName(int location) {
        switch (location) {
            case 1:
                return "CCM";
            case 2:
                return "CVK";
            case 3:
                return "CBF";
            default:
                throw new IllegalArgumentException("standort: " + location);
        }
    }

    public static int locationFromName(String name) {
        // A switch on a String throws NullPointerException for a null name.
        switch (name) {
            case "CCM":
                return 1;
            case "CVK":
                return 2;
            case "CBF":
                return 3;
            default:
                throw new IllegalArgumentException("standort: " + name);
        }
    }

    public static String locationLabel(int location) {
        switch (location) {
            case 1:
                return "Campus Charité Mitte";
            case 2:
                return "Campus Virchow Klinikum";
            case 3:
                return "Campus Benjamin-Franklin";
            default:
                throw new IllegalArgumentException("standort: " + location);
        }
    }
}
