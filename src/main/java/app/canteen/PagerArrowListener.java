/*
 * Click handler for the location pager's arrows: direction 0 moves the pager back one page and any
 * other value moves it forward, each clamped at the ends. The upper end comes from the static
 * LocationPagerFragment.pageCount, not from the pager's adapter.
 */
package app.canteen;

import androidx.viewpager.widget.ViewPager;

import logging.AppLoggers;

public final class PagerArrowListener implements android.view.View.OnClickListener {

    public final LocationPagerFragment fragment;
    public final int direction;

    public PagerArrowListener(LocationPagerFragment fragment, int direction) {

        this.direction = direction;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(android.view.View view) {

        final LocationPagerFragment target = this.fragment;
        int direction = this.direction;
        switch (direction) {
            case 0: {
                AppLoggers.logger.tag("CUFragmentStandortSH..");
                AppLoggers.logger.log("pfeilLinksListener");
                AppLoggers.logger.tag("CUFragmentStandortSH..");
                AppLoggers.logger.log("setPreviousItem");
                // At page 0 a left click does nothing.
                if (target.viewPager.getCurrentItem() > 0) {
                    final ViewPager viewPager = target.viewPager;
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
                return;
            }
            default: {
                AppLoggers.logger.tag("CUFragmentStandortSH..");
                AppLoggers.logger.log("pfeilRechtsListener");
                AppLoggers.logger.tag("CUFragmentStandortSH..");
                AppLoggers.logger.log("setNextItem");
                // Example: with pageCount 5 the last index is 4, so from page 4 a right click does
                // nothing; a pageCount of 0 blocks every forward step.
                if (target.viewPager.getCurrentItem() < LocationPagerFragment.pageCount - 1) {
                    final ViewPager viewPager = target.viewPager;
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                return;
            }
        }
    }
}
