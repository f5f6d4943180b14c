package app.news;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.canteen.LocationPagerFragment;
import pager.PageChangeCallback;
import androidx.core.content.ContextCompat;

/**
 * Variant 0 expects a NewsFragment2, and any other value expects a LocationPagerFragment. A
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
            switch (this.variant) {
                case 0:
                    NewsFragment2 fragment = (NewsFragment2) this.fragment;
                    // The first and last pages get their own arrow images. With pageCount 1 both
                    // checks match, so both arrows take their end-of-range image.
                    if (fragment.viewPager.getCurrentItem() == 0) {
                        fragment.previousButton.setImageResource(2131165348);
                    } else {
                        fragment.previousButton.setImageResource(2131165347);
                    }
                    if (fragment.viewPager.getCurrentItem() == NewsFragment2.pageCount - 1) {
                        fragment.nextButton.setImageResource(2131165350);
                        return;
                    } else {
                        fragment.nextButton.setImageResource(2131165349);
                        return;
                    }
                default:
                    LocationPagerFragment pager = (LocationPagerFragment) this.fragment;
                    if (pager.viewPager.getCurrentItem() == 0) {
                        pager.leftArrow.setImageDrawable(ContextCompat.getDrawable(pager.requireContext(), 2131165358));
                    } else {
                        pager.leftArrow.setImageDrawable(ContextCompat.getDrawable(pager.requireContext(), 2131165357));
                    }
                    if (pager.viewPager.getCurrentItem() == LocationPagerFragment.pageCount - 1) {
                        pager.rightArrow.setImageDrawable(ContextCompat.getDrawable(pager.requireContext(), 2131165360));
                        return;
                    } else {
                        pager.rightArrow.setImageDrawable(ContextCompat.getDrawable(pager.requireContext(), 2131165359));
                        return;
                    }
            }
        }
    }
