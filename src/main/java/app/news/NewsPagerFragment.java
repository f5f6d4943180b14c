/*
 * Shows the news of NewsRegistry in a ViewPager with previous and next arrows. When started for a
 * pushed news id, it jumps to that page and opens its detail. The lifecycle order matters:
 * onCreateView reads the id from the arguments and inflates rootView, onActivityCreated builds the
 * adapter and pager from that view, and onResume sets the arrows, handles the pushed id and
 * attaches the arrow listeners that onPause detaches. Static fields hold the main activity, the
 * page count and the last resumed instance, and every instance shares them.
 */
package app.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pritelor.android.team.cfm.CUActivityMain;
import com.pritelor.android.team.cfm.R;

import java.util.ArrayList;

import app.booking.NewsItem;
import registry.NewsRegistry;
import logging.AppLoggers;
import logging.Logger;
import androidx.core.content.ContextCompat;

public class NewsPagerFragment extends Fragment {
    /**
     * Static and set in both onCreateView and onResume, so it points at the activity of the
     * instance most recently created or resumed.
     */
    public static CUActivityMain mainActivity;
    /**
     * This is static and shared by all instances. newInstance sets it from the registry size, so
     * news added later is not counted until the next newInstance.
     */
    public static int pageCount = 1;
    /**
     * Written only in onResume, never in newInstance, so it names the instance that was resumed
     * last.
     */
    public static NewsPagerFragment instance;
    public NewsPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public View rootView;
    public ImageView previousButton;
    public ImageView nextButton;
    /**
     * Set from the arguments in onCreateView and cleared in onResume once the detail has opened,
     * so a pushed news is opened only once.
     */
    public Integer pushNewsId;
    /**
     * Created once per fragment, with direction 0 for previous and 1 for next.
     */
    public final PageNavListener previousListener = new PageNavListener(0);
    public final PageNavListener nextListener = new PageNavListener(1);

    public static final NewsPagerFragment newInstance(Integer pushNews) {
        pageCount = NewsRegistry.items.size();

        // This local hides the static instance field, which stays unchanged here.
        NewsPagerFragment instance = new NewsPagerFragment();

        Bundle arguments = new Bundle();

        Logger logger = AppLoggers.logger;
        logger.tag("FragmentNeuigkeitenHol.");
        logger.log("newInstance pushNeuigkeitId: " + pushNews);
        if (pushNews != null) {
            // Stored only when present. onCreateView reads the same key and leaves pushNewsId null
            // when the key is missing.
            arguments.putSerializable("neuigkeitId", pushNews);
        }
        // Arguments are set even when empty, so onCreateView always finds a non-null bundle.
        instance.setArguments(arguments);

        return instance;
    }

    @Override
    public final void onPause() {
        Logger logger = AppLoggers.logger;
        logger.tag("FragmentNeuigkeitenHol.");
        logger.log("onPause");

        super.onPause();

        logger.tag("FragmentNeuigkeitenHol.");
        logger.log("clearListener");
        // Detached here. onResume() attaches the same two listener objects again at its end.
        this.previousButton.setOnClickListener(null);
        this.nextButton.setOnClickListener(null);
    }

    @Override
    public final void onResume() {
        Logger logger = AppLoggers.logger;
        logger.tag("FragmentNeuigkeitenHol.");
        logger.log("onResume");

        super.onResume();

        mainActivity = (CUActivityMain) getActivity();

        logger = AppLoggers.logger;
        logger.tag("FragmentNeuigkeitenHol.");
        logger.log("setupUi");

        // remember the currently shown instance
        instance = this;

        // rootView is set in onCreateView, so these lookups need that to have run first.
        this.previousButton = (ImageView) rootView.findViewById(R.id.news_left);
        this.nextButton = (ImageView) rootView.findViewById(R.id.news_right);

        // do not show arrows if one or no news present
        if (NewsRegistry.items.size() <= 1) {
            this.previousButton.setVisibility(View.GONE);
            this.nextButton.setVisibility(View.GONE);

            if (NewsRegistry.items.size() == 0) {
                rootView.findViewById(R.id.news_no_data_error).setVisibility(View.VISIBLE);
            }
        } else {
            // Only the next arrow is made visible here. The previous arrow keeps the visibility it
            // has in the layout.
            nextButton.setVisibility(View.VISIBLE);
        }

        // go to the desired news
        if (this.pushNewsId != null) {
            // Stops at the first item whose id matches. pushNewsId is cleared only after the
            // detail fragment opens, so if no item matches or opening throws, the lookup runs
            // again on the next onResume().
            for (int i = 0; i < NewsRegistry.items.size(); i++) {
                // The news id is compared with the unboxed push id, so equal values match
                // regardless of Integer identity.
                if (NewsRegistry.items.get(i).id == this.pushNewsId.intValue()) {
                    // viewPager is assigned in onActivityCreated(), which has to run before this.
                    viewPager.setCurrentItem(i);

                    // we may need to show the arrow
                    if (i > 0) {
                        // Only the drawable changes; the previous arrow keeps its visibility.
                        this.previousButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.arrow_left));
                    }

                    // go directly there
                    try {
                        NewsItem cuNews = NewsRegistry.items.get(i);

                        NewsFragment newsDetailFragment = NewsFragment.newInstance(cuNews);
                        // The detail replaces this pager as the active fragment, titled with the
                        // news string resource.
                        mainActivity.setActiveFragment(newsDetailFragment, getResources().getString(R.string.news));

                        pushNewsId = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }
            }
        }

        // View setListener
        // the reference to the fragment becomes valid only after onResume()
        logger = AppLoggers.logger;
        logger.tag("FragmentNeuigkeitenHol.");
        logger.log("setListener");

        // Runs on every resume, even when the arrows are hidden.
        this.previousButton.setOnClickListener(this.previousListener);
        this.nextButton.setOnClickListener(this.nextListener);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

    }
    /**
     * Only logs; nothing is put into outState.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Logger logger = AppLoggers.logger;
        logger.tag("FragmentNeuigkeitenHol.");
        logger.log("onSaveInstanceState");
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        Logger logger = AppLoggers.logger;
        logger.tag("FragmentNeuigkeitenHol.");
        logger.log("onViewStateRestored");
    }

    // initialize data
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so getView() below returns the inflated rootView.
        super.onActivityCreated(savedInstanceState);

        Logger logger = AppLoggers.logger;
        logger.tag("FragmentNeuigkeitenHol.");
        logger.log("onActivityCreated");

        // Variant 0 ties the adapter and the indicator below to NewsPagerFragment.pageCount.
        this.pagerAdapter = new NewsPagerAdapter(this.getChildFragmentManager(), 0);

        // viewpager
        this.viewPager = (ViewPager) getView().findViewById(R.id.news_viewpager);
        this.viewPager.setAdapter(this.pagerAdapter);
        // addOnPageChangeListener creates the pager's listener list on first use.
        this.viewPager.addOnPageChangeListener(new PageIndicatorUpdater(0, this));
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger logger = AppLoggers.logger;
        logger.tag("FragmentNeuigkeitenHol.");
        logger.log("onCreateView");

        mainActivity = (CUActivityMain) getActivity();

        // get handed over arguments
        Bundle arguments = this.getArguments();
        logger.tag("FragmentNeuigkeitenHol.");
        logger.log("readSavedInstanceState");
        if (arguments != null) {
            logger.tag("FragmentNeuigkeitenHol.");
            logger.log("savedInstanceState != null");

            // Reset first so that only a present neuigkeitId key sets it.
            this.pushNewsId = null;

            // Read as a Serializable; any stored value is cast to Integer below.
            if (null != arguments.getSerializable("neuigkeitId")) {
                logger.tag("FragmentNeuigkeitenHol.");
                logger.log("pushNeuigkeitId != null");

                this.pushNewsId = (Integer) arguments.getSerializable("neuigkeitId");
            }
        }

        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        this.rootView = inflater.inflate(R.layout.fragment_neuigkeiten_hol, container, false);

        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        Logger logger = AppLoggers.logger;
        logger.tag("FragmentNeuigkeitenHol.");
        logger.log("onDestroy");

        super.onDestroy();
    }
}
