/*
 * Moves the news pager by one page per click and logs each attempt under a fixed tag. Moves are
 * held within 0..pageCount-1, so a click at either end leaves the page unchanged.
 */
package app.news;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import logging.AppLoggers;
import logging.Logger;

/**
 * Direction 0 moves the news pager back one page, and any other value moves it forward. Uses
 * NewsPagerFragment.instance, so onResume() must have run before the first click.
 */
public final class PageNavListener implements View.OnClickListener {
    public final int direction;

        public PageNavListener(int direction) {
            this.direction = direction;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            switch (this.direction) {
                case 0:
                    NewsPagerFragment newsFragment2 = NewsPagerFragment.instance;
                    // The result of getClass() is discarded. The call makes a null instance fail
                    // at once with a NullPointerException.
                    newsFragment2.getClass();
                    Logger logger = AppLoggers.logger;
                    logger.tag("FragmentNeuigkeitenHol.");
                    logger.log("setPreviousItem");
                    // At item 0 the click only logs; from item 2 it moves to 1.
                    if (newsFragment2.viewPager.getCurrentItem() > 0) {
                        ViewPager viewPager = newsFragment2.viewPager;
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                        break;
                    }
                    break;
                default:
                    NewsPagerFragment newsFragment22 = NewsPagerFragment.instance;
                    newsFragment22.getClass();
                    Logger logger2 = AppLoggers.logger;
                    logger2.tag("FragmentNeuigkeitenHol.");
                    logger2.log("setNextItem");
                    // With pageCount 4, a click at item 2 moves to 3, while a click at item 3 only
                    // logs. With pageCount 0 the bound is -1, so no move ever happens.
                    if (newsFragment22.viewPager.getCurrentItem() < NewsPagerFragment.pageCount - 1) {
                        ViewPager viewPager2 = newsFragment22.viewPager;
                        viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1);
                        break;
                    }
                    break;
            }
        }
    }
