/*
 * Converts a stored drawer value to an ordinal: 3 gives 2, and 0 throws NullPointerException.
 */
package nav;

/**
 * Drawer item values are stored as ordinal + 1, so 0 means "none"; map gives the ordinal.
 */
public final class DrawerItemMapper {

    public static int map(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }
}
