package app.news;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;

import app.canteen.LocationPagerFragment;
import app.canteen.MenuFragment;
import app.canteen.MenuRepository;
import registry.NewsRegistry;
import locations.CampusLocations;

public final class NewsPagerAdapter extends FragmentStatePagerAdapter {
    public final int variant;

        public NewsPagerAdapter(FragmentManager fragmentManager, int variant) {
            super(fragmentManager);
            this.variant = variant;
        }

        /**
         * Uses the same variant pairing as PageIndicatorUpdater: 0 reads NewsPagerFragment.pageCount,
         * and anything else reads LocationPagerFragment.pageCount.
         */
        @Override
        public final int getCount() {
            switch (this.variant) {
                case 0:
                    return NewsPagerFragment.pageCount;
                default:
                    return LocationPagerFragment.pageCount;
            }
        }

        /**
         * Variant 0: the preview of the news item at that place of the registry, by its id.
         * Otherwise: the menu of the selected location for the day at that place of its dates.
         */
        @Override
        public final Fragment getItem(int position) {
            Bundle args = new Bundle();
            Fragment page;
            switch (this.variant) {
                case 0:
                    page = new NewsPreviewFragment();
                    args.putSerializable("CUFragmentNeuigkeit", Integer.valueOf(NewsRegistry.items.get(position).id));
                    break;
                default:
                    LinkedList<Calendar> dates = MenuRepository.getDatesForLocation(LocationPagerFragment.selectedLocation);
                    page = new MenuFragment();
                    args.putSerializable("standort", CampusLocations.locationName(LocationPagerFragment.selectedLocation));
                    args.putSerializable("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dates.get(position).getTime()));
                    break;
            }
            page.setArguments(args);
            return page;
        }
    }
