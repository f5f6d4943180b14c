/*
 * Hosts a ViewPager whose pages come from NewsPagerAdapter, with left and right arrow images that
 * step through it. The location name arrives under the "standort" argument; readSavedState turns
 * it into the static selectedLocation and pageCount, the latter being the number of distinct menu
 * dates for that location, which PagerArrowListener uses as its upper bound. Views are looked up
 * in onCreateView, the pager and its page-change listener are wired in onActivityCreated, and
 * arrow listeners exist only between onResume and onPause.
 */
package app.canteen;

import app.news.NewsPagerAdapter;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pritelor.android.team.cfm.R;

import app.news.PageIndicatorUpdater;

import logging.AppLoggers;
import locations.CampusLocations;

public class LocationPagerFragment extends Fragment {

    public View rootView;
    public NewsPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public ImageView leftArrow;
    public ImageView rightArrow;
    /**
     * Static, so all instances share the last location read; both values persist when a later
     * bundle lacks the key.
     */
    public static int selectedLocation;
    public static int pageCount;

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        AppLoggers.logger.tag("CUFragmentStandortSH..");
        AppLoggers.logger.log("onCreateView");
        // Runs before inflation so pageCount is set before the pager or arrows are used.
        LocationPagerFragment.readSavedState(this.getArguments());
        final android.view.View inflate = inflater.inflate(R.layout.fragment_standort, container, false);
        this.rootView = inflate;
        this.leftArrow = (android.widget.ImageView)inflate.findViewById(R.id.location_arrow_left);
        this.rightArrow = (android.widget.ImageView)this.rootView.findViewById(R.id.location_arrow_right);
        return this.rootView;
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLoggers.logger.tag("CUFragmentStandortSH..");
        AppLoggers.logger.log("onActivityCreated");
        // Child fragment manager because the pages are nested inside this fragment; getView is
        // non-null here since onCreateView has already returned.
        this.pagerAdapter = new NewsPagerAdapter(this.getChildFragmentManager(), 1);
        this.viewPager = (ViewPager)this.getView().findViewById(R.id.pager);
        this.viewPager.setAdapter(this.pagerAdapter);
        final ViewPager viewPager = this.viewPager;
        final PageIndicatorUpdater updater = new PageIndicatorUpdater(1, this);
        viewPager.addOnPageChangeListener(updater);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppLoggers.logger.tag("CUFragmentStandortSH..");
        AppLoggers.logger.log("onResume");
        AppLoggers.logger.tag("CUFragmentStandortSH..");
        AppLoggers.logger.log("setListener");
        // Direction 0 steps back one page and any other value steps forward; listeners are
        // recreated on each resume because onPause clears them.
        this.leftArrow.setOnClickListener(new PagerArrowListener(this, 0));
        this.rightArrow.setOnClickListener(new PagerArrowListener(this, 1));
    }

    @Override
    public final void onPause() {
        super.onPause();
        AppLoggers.logger.tag("CUFragmentStandortSH..");
        AppLoggers.logger.log("onPause");
        AppLoggers.logger.tag("CUFragmentStandortSH..");
        AppLoggers.logger.log("clearListener");
        this.leftArrow.setOnClickListener((android.view.View.OnClickListener)null);
        this.rightArrow.setOnClickListener((android.view.View.OnClickListener)null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppLoggers.logger.tag("CUFragmentStandortSH..");
        AppLoggers.logger.log("onDestroy");
    }

    @Override
    public final void onSaveInstanceState(android.os.Bundle outState) {
        AppLoggers.logger.tag("CUFragmentStandortSH..");
        AppLoggers.logger.log("onSaveInstanceState");
        // Saves the original arguments unchanged, so onViewStateRestored reads the same "standort"
        // key back.
        outState.putAll(this.getArguments());
    }

    @Override
    public final void onViewStateRestored(android.os.Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        AppLoggers.logger.tag("CUFragmentStandortSH..");
        AppLoggers.logger.log("onViewStateRestored");
        LocationPagerFragment.readSavedState(savedInstanceState);
    }

    public static void readSavedState(android.os.Bundle param) {
        AppLoggers.logger.tag("CUFragmentStandortSH..");
        AppLoggers.logger.log("readSavedInstanceState");
        // A null bundle or missing key leaves both static fields untouched; the stored value must
        // be a String or the cast fails.
        if (!(param == null || param.getSerializable("standort") == null)) {
            LocationPagerFragment.selectedLocation = CampusLocations.locationFromName((String)param.getSerializable("standort"));
            // Example: entries on three distinct dates for this location give pageCount 3, so
            // valid pages are 0 to 2.
            LocationPagerFragment.pageCount = MenuRepository.getDatesForLocation(LocationPagerFragment.selectedLocation).size();
            AppLoggers.logger.tag("CUFragmentStandortSH..");
            AppLoggers.logger.log("Standort: ".concat(CampusLocations.locationName(LocationPagerFragment.selectedLocation)));
        }
    }
}
