/*
 * Sets a pager's back and forward arrow images to inactive at the first and last page and to
 * active otherwise. It works for either the news pager or the location pager. onPageChanged reads
 * the current item from the fragment's viewPager and the bound from the same static pageCount
 * fields that NewsPagerAdapter.getCount returns. It must be called after each page change for the
 * arrows to stay in step.
 */
package app.news;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.pritelor.android.team.cfm.R;

import app.canteen.LocationPagerFragment;
import pager.PageChangeCallback;
import androidx.core.content.ContextCompat;

/**
 * Variant 0 expects a NewsPagerFragment, and any other value expects a LocationPagerFragment. A
 * mismatched fragment fails the cast on the first page change.
 */
public final class PageIndicatorUpdater implements PageChangeCallback {
    public final int variant;
        public final Fragment fragment;

        public PageIndicatorUpdater(int variant, Fragment fragment) {
            this.variant = variant;
            this.fragment = fragment;
        }

        @Override
        public final void onPageChanged() {
            // The two checks are independent. With pageCount 3, item 0 gives left inactive and
            // right active, and item 2 gives left active and right inactive. With pageCount 1,
            // item 0 makes both arrows inactive. With pageCount 0 the bound is -1, so item 0 gives
            // left inactive and right active.
            switch (this.variant) {
                case 0:
                    NewsPagerFragment fragment = (NewsPagerFragment) this.fragment;
                    if (fragment.viewPager.getCurrentItem() == 0) {
                        fragment.previousButton.setImageResource(R.drawable.news_arrow_left_inactive);
                    } else {
                        fragment.previousButton.setImageResource(R.drawable.news_arrow_left_active);
                    }
                    if (fragment.viewPager.getCurrentItem() == NewsPagerFragment.pageCount - 1) {
                        fragment.nextButton.setImageResource(R.drawable.news_arrow_right_inactive);
                        return;
                    } else {
                        fragment.nextButton.setImageResource(R.drawable.news_arrow_right_active);
                        return;
                    }
                default:
                    // This branch loads drawables through requireContext(), which throws
                    // IllegalStateException if the fragment is not attached when the page changes.
                    LocationPagerFragment pager = (LocationPagerFragment) this.fragment;
                    if (pager.viewPager.getCurrentItem() == 0) {
                        pager.leftArrow.setImageDrawable(ContextCompat.getDrawable(pager.requireContext(), R.drawable.location_arrow_left_inactive));
                    } else {
                        pager.leftArrow.setImageDrawable(ContextCompat.getDrawable(pager.requireContext(), R.drawable.location_arrow_left_active));
                    }
                    if (pager.viewPager.getCurrentItem() == LocationPagerFragment.pageCount - 1) {
                        pager.rightArrow.setImageDrawable(ContextCompat.getDrawable(pager.requireContext(), R.drawable.location_arrow_right_inactive));
                        return;
                    } else {
                        pager.rightArrow.setImageDrawable(ContextCompat.getDrawable(pager.requireContext(), R.drawable.location_arrow_right_active));
                        return;
                    }
            }
        }
    }
