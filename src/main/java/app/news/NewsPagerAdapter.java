package app.news;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.K_2;

import app.canteen.LocationPagerFragment;

public final class NewsPagerAdapter extends K_2 {
    public final int variant;

        public NewsPagerAdapter(FragmentManager fragmentManager, int variant) {
            super(fragmentManager);
            this.variant = variant;
        }

        /**
         * Uses the same variant pairing as PageIndicatorUpdater: 0 reads NewsFragment2.pageCount,
         * and anything else reads LocationPagerFragment.pageCount.
         */
        @Override
        public final int c() {
            switch (this.variant) {
                case 0:
                    return NewsFragment2.pageCount;
                default:
                    return LocationPagerFragment.pageCount;
            }
        }
    }
