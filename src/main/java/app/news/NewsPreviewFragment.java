/*
 * Shows a short preview card of one news item and opens its detail on a tap. onCreateView only
 * inflates the layout, and all filling happens in onResume. There the item is resolved from the
 * Integer id stored in the arguments under "CUFragmentNeuigkeit", the banner, title, combined
 * description and date are set, and a statistics entry with isVolltext 0 is posted. A tap on the
 * content layout goes through ViewClickListener kind 0, which reads newsItem and activity from
 * this fragment. The listener is set on each resume and cleared on pause, and without an item the
 * activity is restarted instead.
 */
package app.news;

import app.booking.NewsItem;
import json.JsonBuilder;
import registry.NewsRegistry;
import repository.NewsRepository;
import app.statistics.StatisticsTask;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.pritelor.android.team.cfm.CUActivityMain;
import com.pritelor.android.team.cfm.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;

import logging.AppLoggers;

import org.json.JSONObject;

import pairs.NameValuePair;

public class NewsPreviewFragment extends Fragment {
    /**
     * Taken from getActivity() on each resume; it is used here for restartActivity and by
     * ViewClickListener to show the detail fragment.
     */
    public CUActivityMain activity;
    /**
     * Looked up again on every resume and read by ViewClickListener when the card is tapped.
     */
    public NewsItem newsItem;

    public View rootView;
    public TextView dateView;
    /**
     * The preview's tap target; it is assigned only once an item has been found, and onPause
     * clears its listener.
     */
    public LinearLayout contentLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLoggers.logger.setTag("FragmentNeuigkeitVor.");
        AppLoggers.logger.log("onCreateView");

        // Set activity
        activity = (CUActivityMain) getActivity();

        // Inflate layout
        rootView = inflater.inflate(R.layout.fragment_neuigkeit_vorschau, container, false);

        // Nothing else is set up here; the views are filled in onResume once the item is known.
        return rootView;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        AppLoggers.logger.setTag("FragmentNeuigkeitVor.");
        AppLoggers.logger.log("onSaveInstanceState");
        // Copies all of the arguments into outState; the id read on resume is looked up in them.
        outState.putAll(getArguments());
    }

    @Override
    public final void onPause() {
        AppLoggers.logger.setTag("FragmentNeuigkeitVor.");
        AppLoggers.logger.log("onPause");
        super.onPause();

        AppLoggers.logger.setTag("FragmentNeuigkeitVor.");
        AppLoggers.logger.log("clearListener");
        // contentLayout stays null while no news item was found.
        if (contentLayout != null) {
            contentLayout.setOnClickListener(null);
        }
    }

    @Override
    public final void onDestroy() {
        AppLoggers.logger.setTag("FragmentNeuigkeitVor.");
        AppLoggers.logger.log("onDestroy");
        super.onDestroy();
    }

    /**
     * Logs readSavedInstanceState but reads nothing; the item id is taken from the arguments on each
     * resume instead.
     */
    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        AppLoggers.logger.setTag("FragmentNeuigkeitVor.");
        AppLoggers.logger.log("onViewStateRestored");

        AppLoggers.logger.setTag("FragmentNeuigkeitVor.");
        AppLoggers.logger.log("readSavedInstanceState");
    }

    @Override
    public final void onResume() {
        AppLoggers.logger.setTag("FragmentNeuigkeitVor.");
        AppLoggers.logger.log("onResume");
        super.onResume();

        // Set activity
        activity = (CUActivityMain) getActivity();

        // Setup UI
        AppLoggers.logger.setTag("FragmentNeuigkeitVor.");
        AppLoggers.logger.log("setupUi");

        LinkedList items = NewsRegistry.items;
        // getArguments() must be set and hold an Integer under "CUFragmentNeuigkeit"; this key
        // differs from the "Neuigkeit" key that NewsFragment uses.
        newsItem = NewsRepository.findById((Integer) getArguments().getSerializable("CUFragmentNeuigkeit"));

        // Nothing to show without a news item
        if (newsItem == null) {
            // No return follows, so execution goes on to the listener step, which is skipped
            // because newsItem is null.
            activity.restartActivity();
        } else {
            // Setup image view
            ImageView headImageView = rootView.findViewById(R.id.imageViewNeuigkeitVorschauHead);

            // Load banner into view
            if (newsItem.imageUrl() != null) {
                // Same Glide setup as the full view but with index 1 on the listener; failures are
                // recorded in Crashlytics and leave the head image unchanged.
                try {
                    // Create Glide
                    com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(rootView.getContext());

                    // Configure bitmap options
                    com.bumptech.glide.request.BaseRequestOptions options = (RequestOptions) ((RequestOptions) new RequestOptions()
                            .fitCenter())
                            .dontAnimate();
                    DownsampleStrategy downsampleStrategy = DownsampleStrategy.CENTER_OUTSIDE;

                    // Set Glide options
                    requestManager.setDefaultRequestOptions((RequestOptions) ((RequestOptions) options
                            .downsample(downsampleStrategy))
                            .priority(com.bumptech.glide.Priority.HIGH));

                    // Set drawable type
                    com.bumptech.glide.RequestBuilder<Drawable> request = requestManager.as(
                            Drawable.class);
                    request.load(newsItem.imageUrl());
                    request.listener(null);
                    request.addListener(new IndexedTransformation(1));

                    // Load image into view
                    request.into(headImageView);
                } catch (Exception e) {
                    // Log crash
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // Setup content layout
            contentLayout = rootView.findViewById(R.id.neuigkeitVorschauLayout);

            // Setup title
            TextView titleTextView = rootView.findViewById(R.id.neuigkeitVorschauTitel);
            titleTextView.setText(newsItem.title);

            TextView descriptionTextView = rootView.findViewById(R.id.neuigkeitVorschauBeschreibung);

            // Set actual description text
            if (newsItem.category != null) {
                if (newsItem.subcategory == null) {
                    descriptionTextView.setText(newsItem.category);
                } else {
                    descriptionTextView.setText(newsItem.category + "\n\n" + newsItem.subcategory);
                }
            } else {
                descriptionTextView.setText(newsItem.subcategory);
            }

            // Show date
            dateView = rootView.findViewById(R.id.textViewNeuigkeitVorschauDate);

            // Same dotted pattern as the full view. Here formatting sits outside any try, so an
            // exception from it leaves onResume before the statistics and listener steps.
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
            String dateString = formatter.format(newsItem.date.getTime());
            dateView.setText(dateString);

            // Add statistics entry
            try {
                // Get name value pairs
                final ArrayList nameValuePairs = new ArrayList<>();
                nameValuePairs.add(
                        new NameValuePair("beitragId", newsItem.contributionId)
                );
                // isVolltext is 0 for the preview and 1 in NewsFragment; otherwise the payload is
                // built the same way.
                nameValuePairs.add(
                        new NameValuePair("isVolltext", Integer.valueOf(0))
                );

                // Create JSON object
                JSONObject json = JsonBuilder.build(nameValuePairs, false);

                // Start statistics tracking
                AsyncTask statistics = new StatisticsTask();
                // Static fields shared by all StatisticsTask instances, assigned right before
                // execute.
                StatisticsTask.url = "https://www.team-news.example/backend/app/club/addToBeitragStatistik.php";
                StatisticsTask.payload = json;
                statistics.execute();
            } catch (Exception e) {
                // Log crash
                e.printStackTrace();
            }
        }

        AppLoggers.logger.setTag("FragmentNeuigkeitVor.");
        AppLoggers.logger.log("setListener");
        // Attached on every resume and cleared on pause, so taps only arrive while the preview is
        // resumed; without a news item there is nothing to open.
        if (newsItem != null) {
            // A new kind-0 ViewClickListener is created on each resume; on a tap it chooses
            // between the web view and the full news fragment.
            contentLayout.setOnClickListener(new ViewClickListener(0, this));
        }
    }
}
