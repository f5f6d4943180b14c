/*
 * Walks the canteen screens from the drawer: the campus list, the three-day pager and each day's
 * menu rows. It also checks that opening the campus list posts one statistics request with isBus
 * 0. The second test checks that the location helpers round-trip for campuses 1 to 3, and that
 * SortComparator orders by each of its three kinds. The third builds MenuFragment pages by hand
 * for several day offsets and compares each title with the rule the test computes itself.
 */
package com.pritelor.android.team.cfm;

import static com.pritelor.android.team.cfm.NewsTest.drawerClick;
import static com.pritelor.android.team.cfm.NewsTest.resId;
import static com.pritelor.android.team.cfm.NewsTest.text;
import static com.pritelor.android.team.cfm.NewsTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

import app.canteen.CampusListFragment;
import app.canteen.LocationPagerFragment;
import app.canteen.MenuFragment;
import app.canteen.MenuEntry;
import app.news.NewsPagerFragment;
import locations.LocationMatcher;
import sorting.SortComparator;
import locations.CampusLocations;

/** Canteen: drawer entry, campus list, day pager, menu of a day; the location, sort and title rules. */
public class CanteenTest extends AppTestBase {

    private CUActivityMain loaded() {
        // Signs in before launch so the main activity loads its data and shows the news pager, the
        // state the canteen tests start from.
        signInAs("testuser", "Passwort1");
        CUActivityMain a = startApp();
        waitUntil(() -> top(a) instanceof NewsPagerFragment);
        return a;
    }

    /** The texts of the menu page's rows, a header as "# name", a dish as "dish price". */
    private static List<String> rows(MenuFragment page) {
        List<String> out = new ArrayList<>();
        // rootView is the page's inflated layout, and its rows are read in child order, so the
        // list keeps the order the page built.
        ViewGroup list = page.rootView.findViewById(R.id.speiseplanLayout);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.restaurant_name);
            // A row with a restaurant_name view is a header; any other row is a dish, such as
            // "Linsensuppe 2,40 €".
            out.add(name != null ? "# " + name.getText()
                    : text(row, R.id.dish_text) + " " + text(row, R.id.dish_price));
        }
        return out;
    }

    private static MenuFragment page(LocationPagerFragment p) {
        // instantiateItem returns the page at the current index, so this reads whichever day the
        // pager shows now.
        return (MenuFragment) p.pagerAdapter.instantiateItem(p.viewPager, p.viewPager.getCurrentItem());
    }

    @Test
    public void drawerEntryOpensCampusListDayPagerAndMenu() {
        CUActivityMain a = loaded();
        // The canteen block on the main screen is visible before any navigation.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layContentCanteen).getVisibility());
        drawerClick(a, R.id.nav_canteen);
        ListView campuses = ((CampusListFragment) top(a)).rootView.findViewById(R.id.listView_campus_stAusw);
        // A ListView creates row views only during layout; without measure and layout,
        // getChildCount would be 0.
        campuses.measure(1000, 2000);
        campuses.layout(0, 0, 1000, 2000);
        assertEquals(3, campuses.getChildCount());
        // Child 1 is Mitte, while locationLabel gives that name for location 1, so the list order
        // does not follow the location numbers.
        Button mitte = campuses.getChildAt(1).findViewById(R.id.button_campus);
        assertEquals("Campus Charité Mitte", mitte.getText().toString());
        // The statistics call runs in the background. The test waits for exactly one request, and
        // optInt's -1 would show that the isBus field was missing.
        waitUntil(() -> backend.requests("addToBusSpeiseStatistik.php").size() == 1);
        assertEquals(0, backend.requests("addToBusSpeiseStatistik.php").get(0).optInt("isBus", -1));

        mitte.performClick();
        idle();
        LocationPagerFragment pager = (LocationPagerFragment) top(a);
        // The shared title view shows the label of the campus chosen.
        assertEquals("Campus Charité Mitte", CUActivityMain.titleView.getText().toString());
        assertEquals(3, pager.viewPager.getAdapter().getCount());
        assertEquals(a.getString(R.string.gerichteTageHeute), text(page(pager).rootView, R.id.titel));
        // Restaurants appear as headers in alphabetical order, with their dishes sorted by text
        // beneath them, as SortComparator kinds 5 and 6 order them.
        assertEquals(Arrays.asList("# Cafeteria", "Linsensuppe 2,40 €", "# Mensa Nord",
                "Gemüsecurry mit Reis 3,20 €", "Schnitzel mit Kartoffelsalat 4,50 €"), rows(page(pager)));

        // One click moves to page 1, after which the left arrow shows its active drawable.
        pager.rightArrow.performClick();
        idle();
        assertEquals(1, pager.viewPager.getCurrentItem());
        assertEquals(R.drawable.location_arrow_left_active, resId(pager.leftArrow));
        assertEquals(a.getString(R.string.gerichteTageDatum2), text(page(pager).rootView, R.id.titel));
        assertEquals(Arrays.asList("# Mensa Nord", "Spaghetti Bolognese 3,90 €"), rows(page(pager)));
        // With only three pages, two more clicks reach the last page, where the right arrow turns
        // inactive.
        pager.rightArrow.performClick();
        pager.rightArrow.performClick();
        idle();
        assertEquals(R.drawable.location_arrow_right_inactive, resId(pager.rightArrow)); // last page
    }

    @Test
    public void locationHelpersAgreeAndSortKindsOrderDatesRestaurantsDishes() {
        String[] labels = {"Campus Charité Mitte", "Campus Virchow Klinikum", "Campus Benjamin-Franklin"};
        for (int location = 1; location <= 3; location++) {
            // locationFromName inverts locationName for each campus number.
            assertEquals(location, CampusLocations.locationFromName(CampusLocations.locationName(location)));
            assertEquals(labels[location - 1], CampusLocations.locationLabel(location));
            assertTrue(LocationMatcher.matches(location, location));
            // location % 3 + 1 is always a different campus: 1 gives 2, 2 gives 3 and 3 gives 1.
            assertFalse(LocationMatcher.matches(location, location % 3 + 1));
        }
        Calendar early = new GregorianCalendar(2024, 0, 1);
        Calendar late = new GregorianCalendar(2024, 0, 2);
        List<Object> list = new ArrayList<>(Arrays.asList(late, early));
        // Kind 4 compares the Calendar objects, so the earlier day sorts first.
        Collections.sort(list, new SortComparator(4));
        assertEquals(Arrays.asList(early, late), list);
        list = new ArrayList<>(Arrays.asList("Mensa Nord", "Cafeteria"));
        Collections.sort(list, new SortComparator(5));
        assertEquals(Arrays.asList("Cafeteria", "Mensa Nord"), list);
        // Both entries share id, restaurant and date, so only the dish text decides the order:
        // Apfel before Bohnen.
        MenuEntry b = new MenuEntry(1, "R", "Bohnen", "1 €", early);
        MenuEntry a = new MenuEntry(1, "R", "Apfel", "2 €", early);
        list = new ArrayList<>(Arrays.asList(b, a));
        Collections.sort(list, new SortComparator(6));
        assertEquals(Arrays.asList(a, b), list);
    }

    @Test
    public void menuDayTitlesNameTodayTomorrowTheDayAfterMondayTuesdayElseTheDate() {
        CUActivityMain a = loaded();
        // Offsets 0 to 2 check the fixed texts. Offsets 3 and 4 get the Monday or Tuesday text
        // only when they fall on those days, and 10 always checks the date form.
        for (int offset : new int[]{0, 1, 2, 3, 4, 10}) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, offset);
            MenuFragment page = new MenuFragment();
            Bundle args = new Bundle();
            args.putSerializable("standort", CampusLocations.locationName(2));
            // The page reads its campus from standort and its day from this formatted string.
            args.putSerializable("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(day.getTime()));
            page.setArguments(args);
            // commitNow adds the page and creates its view at once, so rootView is ready for the
            // check.
            a.getSupportFragmentManager().beginTransaction().add(R.id.content_frame_main, page).commitNow();
            // weekday is forced to 0 outside offsets 3 and 4, so no other offset can expect a
            // weekday title.
            int weekday = offset < 3 || offset > 4 ? 0 : day.get(Calendar.DAY_OF_WEEK);
            // The date form has no leading zeros and a one-based month: day 5 in March gives
            // "5.3." followed by the year.
            String expected = offset < 3 ? a.getString(new int[]{R.string.gerichteTageHeute, R.string.gerichteTageDatum2,
                    R.string.gerichteTageDatum3}[offset])
                    : weekday == Calendar.MONDAY ? a.getString(R.string.gerichteTageMontag)
                    : weekday == Calendar.TUESDAY ? a.getString(R.string.gerichteTageDienstag)
                    : day.get(Calendar.DAY_OF_MONTH) + "." + (day.get(Calendar.MONTH) + 1) + "." + day.get(Calendar.YEAR);
            assertEquals("offset " + offset, expected, text(page.rootView, R.id.titel));
        }
    }
}
