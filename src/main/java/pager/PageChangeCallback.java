/*
 * Lets a caller follow page changes by writing only onPageChanged: the selected position is
 * dropped, and the scroll events are empty defaults.
 */
package pager;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager.OnPageChangeListener that only cares about the page selected: onPageChanged runs on
 * onPageSelected.
 */
public interface PageChangeCallback extends ViewPager.OnPageChangeListener {

    void onPageChanged();

    @Override
    default void onPageSelected(int position) {
        onPageChanged();
    }

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    default void onPageScrollStateChanged(int state) {
    }
}
