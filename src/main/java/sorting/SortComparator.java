/*
 * A raw Comparator that casts both arguments according to kind. A list must hold only the type its
 * kind expects, or compare throws ClassCastException.
 */
package sorting;

import java.util.Calendar;
import java.util.Comparator;

import app.canteen.MenuEntry;

/**
 * The canteen's orders: kind 4 menu dates by time, kind 5 restaurant names and kind 6 the dishes
 * of one restaurant by their text, both alphabetical.
 */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 4:
                return ((Calendar) a).compareTo((Calendar) b);
            case 5:
                return ((String) a).compareTo((String) b);
            // Any kind other than 4 and 5 compares MenuEntry dish texts, so kind 6 lands here.
            default:
                return ((MenuEntry) a).dish.compareTo(((MenuEntry) b).dish);
        }
    }
}
