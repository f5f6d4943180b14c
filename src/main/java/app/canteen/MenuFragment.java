/*
 * Shows one day's menu for one campus location: a title for the selected day, then for each
 * restaurant serving there that day a header followed by its dishes and prices. Location and date
 * come from the "standort" and "date" arguments via readSavedState, which runs on view creation
 * and again on state restore. onResume rebuilds the whole list from the shared
 * MenuRepository.items each time, so repository changes appear on the next resume. Entries are
 * grouped by restaurant, with restaurants and dishes each ordered by a SortComparator.
 */
package app.canteen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pritelor.android.team.cfm.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;

import locations.LocationMatcher;
import logging.AppLoggers;
import logging.Logger;
import sorting.SortComparator;
import locations.CampusLocations;
import text.StringHelper;

public class MenuFragment extends Fragment {

    public static final int DEFAULT_LOCATION_INDEX;
    public View rootView;
    /**
     * Index from CampusLocations.locationFromName; set only when the arguments carry a location.
     */
    public int locationIndex;
    /** Datum des angezeigten Speiseplans. */
    public java.util.Calendar selectedDate;

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // Wiederherstellung des vorherigen Zustands.
        android.view.View view;
        AppLoggers.logger.tag("SpeiseplanHolder");
        AppLoggers.logger.log("onCreateView");
        readSavedState(this.getArguments());
        // The root view is kept because onResume looks up the title and the list container in it.
        this.rootView = view = inflater.inflate(R.layout.fragment_speiseplan, container, false);
        return view;
    }

    @Override
    public final void onResume() {
        final android.widget.TextView textView;
        final android.widget.LinearLayout viewGroup;
        AppLoggers.logger.tag("SpeiseplanHolder");
        AppLoggers.logger.log("onResume");
        super.onResume();
        // Setup für die Ansicht.
        AppLoggers.logger.tag("SpeiseplanHolder");
        AppLoggers.logger.log("setupUi");
        textView = (android.widget.TextView)this.rootView.findViewById(R.id.titel);
        final java.util.Calendar instance = java.util.Calendar.getInstance();
        int day = 0;
        // Walks today and the next four days by advancing instance 24 hours per pass; the first
        // day matching selectedDate on day, month and year picks the title and ends the loop.
        for(day = 0; day < 5; ++day) {
            if (this.selectedDate.get(java.util.Calendar.DAY_OF_MONTH) == instance.get(java.util.Calendar.DAY_OF_MONTH)) {
                if (this.selectedDate.get(java.util.Calendar.MONTH) == instance.get(java.util.Calendar.MONTH)) {
                    if (this.selectedDate.get(java.util.Calendar.YEAR) == instance.get(java.util.Calendar.YEAR)) {
                        String string = null;
                        if (day == 0) {
                            string = this.getResources().getString(R.string.gerichteTageHeute);
                        } else if (day == 1) {
                            string = this.getResources().getString(R.string.gerichteTageDatum2);
                        } else if (day == 2) {
                            string = this.getResources().getString(R.string.gerichteTageDatum3);
                        } else {
                            // Here instance has been advanced to the selected day, so this tests
                            // the selected date's weekday: with today a Friday, a selection three
                            // days ahead is a Monday and gets the Monday label.
                            if (instance.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.MONDAY) {
                                string = this.getResources().getString(R.string.gerichteTageMontag);
                            } else {
                                if (instance.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.TUESDAY) {
                                    string = this.getResources().getString(R.string.gerichteTageDienstag);
                                } else {
                                    // Day and year as they are, month plus one because
                                    // Calendar.MONTH counts from zero.
                                    string = new StringBuilder().append(this.selectedDate.get(java.util.Calendar.DAY_OF_MONTH)).append(".").append(this.selectedDate.get(java.util.Calendar.MONTH) + 1).append(".").append(this.selectedDate.get(java.util.Calendar.YEAR)).toString();
                                }
                            }
                        }
                        textView.setText(string);
                        break;
                    }
                }
            }
            instance.add(java.util.Calendar.HOUR, 24);
        }
        // Covers a selected date outside today and the next four days, provided the title is still
        // empty; e.g. day 5 of March (MONTH 2) becomes 5.3 followed by the year.
        if (textView.getText().toString().isEmpty()) {
            textView.setText(new StringBuilder().append(this.selectedDate.get(java.util.Calendar.DAY_OF_MONTH)).append(".").append(this.selectedDate.get(java.util.Calendar.MONTH) + 1).append(".").append(this.selectedDate.get(java.util.Calendar.YEAR)).toString());
        }
        viewGroup = (android.widget.LinearLayout)this.rootView.findViewById(R.id.speiseplanLayout);
        // Clears rows from a previous resume; without it each resume would append the whole list
        // again.
        viewGroup.removeAllViews();
        // Restaurants des Standorts am gewählten Tag, jeweils mit ihren Gerichten.
        final int location = this.locationIndex;
        final java.util.Calendar date = this.selectedDate;
        final LinkedList<String> restaurants = new LinkedList<>();
        // Collects distinct restaurant names for the location and date; contains keeps each name
        // once, in first-seen order until the sort.
        for (final MenuEntry item : MenuRepository.items) {
            if (LocationMatcher.matches(item.location, location) && item.isOnDate(date)) {
                final String restaurant = item.restaurant;
                if (!restaurants.contains(restaurant))
                    restaurants.add(restaurant);
            }
        }
        Collections.sort(restaurants, new SortComparator(5));
        for (final String restaurant : restaurants) {
            final View header = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_restaurant, null);
            ((TextView) header.findViewById(R.id.restaurant_name)).setText(restaurant);
            viewGroup.addView(header);
            final int dishLocation = this.locationIndex;
            final java.util.Calendar dishDate = this.selectedDate;
            final LinkedList<MenuEntry> dishes = new LinkedList<>();
            // Rescans all items per restaurant. Location is compared by the names
            // CampusLocations.locationName returns, not by LocationMatcher as above, so a
            // restaurant found above shows no dishes if the two tests disagree for its entries.
            for (final MenuEntry item : MenuRepository.items) {
                if (CampusLocations.locationName(item.location).equals(CampusLocations.locationName(dishLocation))
                        && item.isOnDate(dishDate) && item.restaurant.equals(restaurant)) {
                    dishes.add(item);
                }
            }
            Collections.sort(dishes, new SortComparator(6));
            final Logger logger = AppLoggers.logger;
            // One log line per restaurant with the number of dishes found for it.
            logger.log(StringHelper.startMessage(logger, "CUChariteGerichtStruct", "getGerichte: Standort: ").append(CampusLocations.locationLabel(dishLocation))
                    .append(", restaurant: ").append(restaurant).append(", Gerichte: ").append(dishes.size()).toString());
            for (final MenuEntry dish : dishes) {
                // Each dish adds one row with its text and price beneath the header just added.
                final View row = LayoutInflater.from(this.rootView.getContext()).inflate(R.layout.list_item_dish, null);
                ((TextView) row.findViewById(R.id.dish_text)).setText(dish.dish);
                ((TextView) row.findViewById(R.id.dish_price)).setText(dish.price);
                viewGroup.addView(row);
            }
        }
    }

    @Override
    public final void onPause() {
        AppLoggers.logger.tag("SpeiseplanHolder");
        AppLoggers.logger.log("onPause");
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        AppLoggers.logger.tag("SpeiseplanHolder");
        AppLoggers.logger.log("onDestroy");
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        AppLoggers.logger.tag("SpeiseplanHolder");
        AppLoggers.logger.log("onSaveInstanceState");
        outState.putAll(this.getArguments());
    }

    @Override
    public final void onViewStateRestored(android.os.Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Wiederherstellung des vorherigen Zustands.
        AppLoggers.logger.tag("SpeiseplanHolder");
        AppLoggers.logger.log("onViewStateRestored");
        readSavedState(savedInstanceState);
    }

    /**
     * Both fields change only when the bundle has a "standort" value; the "date" value must then
     * be a String holding the date and 24-hour time in the yyyy-MM-dd HH:mm:ss pattern below.
     */
    public final void readSavedState(android.os.Bundle param) {
        final java.text.DateFormat format;
        AppLoggers.logger.tag("SpeiseplanHolder");
        AppLoggers.logger.log("readSavedInstanceState");
        if (!(param == null || param.getSerializable("standort") == null)) {
                this.locationIndex = CampusLocations.locationFromName((String)param.getSerializable("standort"));
                format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                java.util.Calendar.getInstance().getTimeInMillis();
                java.util.Calendar.getInstance().getTimeInMillis();
                java.util.Calendar.getInstance().getTimeInMillis();
                java.util.Calendar.getInstance().getTimeInMillis();
                // An unparsable or missing date makes getCalendar return null, which leaves
                // selectedDate null.
                this.selectedDate = getCalendar((String)param.getSerializable("date"), format);
            AppLoggers.logger.tag("SpeiseplanHolder");
            AppLoggers.logger.log("Standort: ".concat(CampusLocations.locationName(this.locationIndex)));
            AppLoggers.logger.tag("SpeiseplanHolder");
            AppLoggers.logger.log(new StringBuilder().append("Date: ").append(format(this.selectedDate, format)).toString());
        }
    }

    /**
     * Returns null instead of throwing when formatting fails, for example on a null calendar.
     */
    public static String format(java.util.Calendar calendar, java.text.DateFormat dateFormat) {
        String dateFormatString = null;
        try {
            dateFormatString = dateFormat.format(calendar.getTime());
        } catch (Exception e) {
        }
        return dateFormatString;
    }

    /**
     * Parses with the given format into a fresh Calendar in the default time zone and locale; any
     * parse error or null input yields null.
     */
    public static Calendar getCalendar(String dateTimeString, java.text.DateFormat dateFormat) {
        Calendar dateTimeCal = null;
        try {
            dateTimeCal = java.util.Calendar.getInstance();
            dateTimeCal.setTime(dateFormat.parse(dateTimeString));
        } catch (Exception e) {
            dateTimeCal = null;
        }
        return dateTimeCal;
    }

    static {
        DEFAULT_LOCATION_INDEX = 0;
    }

}
