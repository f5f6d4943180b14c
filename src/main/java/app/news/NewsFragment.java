/*
 * Shows the full text of one news item and lets the reader switch between two text sizes. The item
 * travels as its Integer id in the fragment arguments under "Neuigkeit". readSavedInstanceState
 * resolves that id through NewsRepository, and setupUi then fills the banner, title, date,
 * category and body views and posts a statistics entry. setupUi runs in onCreateView and again on
 * each onResume, and onViewStateRestored may replace the item from saved state in between. Without
 * an item the activity is restarted and the views stay unassigned, which the null checks on
 * imageView rely on.
 */
package app.news;

import app.booking.NewsItem;
import json.JsonBuilder;
import registry.NewsRegistry;
import repository.NewsRepository;
import app.statistics.StatisticsTask;
import app.ui.compat.DispatchingListener;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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

public class NewsFragment extends Fragment {

    /**
     * Index handed to the IndexedTransformation listener for the banner load; the preview fragment
     * passes 1 instead.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Taken from getActivity() in onCreateView and onResume; setupUi calls restartActivity on it
     * when no item is found, so it must be set before setupUi runs.
     */
    public CUActivityMain activity;
    /**
     * Never passed in directly but resolved from the saved id; it stays null until
     * readSavedInstanceState finds a value under the key, and a later call without the key keeps
     * the old item.
     */
    public NewsItem newsItem;

    public View rootView;
    public TextView dateView;
    public TextView subtitleView;
    public TextView bodyView;
    public ImageView imageView;

    /**
     * Current text-size mode, read and flipped by toggleTextSize. It lives on the fragment
     * instance rather than the view, so each new view created for the same instance flips it once
     * more in onCreateView.
     */
    public boolean largeText = false;

    /**
     * Attached to the text-size icon in onResume and removed in onPause.
     */
    public final DispatchingListener clickListener =
            new DispatchingListener(6, this);

    /**
     * Only newsItem.id goes into the arguments, so the item is looked up again later, and a null
     * newsItem throws a NullPointerException here. Throughout this class the logger tag is set
     * again before every log call.
     */
    public static final NewsFragment newInstance(NewsItem newsItem) {
        AppLoggers.logger.setTag("CUFragmentNeuigkeit");
        AppLoggers.logger.log("CUFragmentNeuigkeit newInstance");

        NewsFragment fragment = new NewsFragment();

        Bundle args = new Bundle();
        args.putSerializable("Neuigkeit", newsItem.id);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        AppLoggers.logger.setTag("CUFragmentNeuigkeit");
        AppLoggers.logger.log("onSaveInstanceState");
        // Everything in the arguments is copied into outState, so a "Neuigkeit" id held there is
        // still found by readSavedInstanceState after recreation.
        outState.putAll(getArguments());
    }

    @Override
    public final void onPause() {
        AppLoggers.logger.setTag("CUFragmentNeuigkeit");
        AppLoggers.logger.log("onPause");
        super.onPause();

        AppLoggers.logger.setTag("CUFragmentNeuigkeit");
        AppLoggers.logger.log("clearListener");
        // Detached here and attached again on resume, so the text-size button only reacts while
        // the fragment is resumed. imageView stays null when setupUi found no news item.
        if (imageView != null) {
            imageView.setOnClickListener(null);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLoggers.logger.setTag("CUFragmentNeuigkeit");
        AppLoggers.logger.log("onCreateView");

        // Set activity
        activity = (CUActivityMain) getActivity();

        // Reads the id from the arguments rather than from savedInstanceState, so a fresh instance
        // has its item before setupUi needs it.
        readSavedInstanceState(getArguments());

        // Load main view
        rootView = inflater.inflate(R.layout.fragment_neuigkeit, container, false);

        // Setup UI
        setupUi();

        // Set text size, unless setupUi found no news item and left the views unassigned
        if (imageView != null) {
            // On the first call after construction largeText is false, so the large sizes and the
            // next-item icon are applied and largeText becomes true.
            toggleTextSize();
        }

        return rootView;
    }

    @Override
    public final void onResume() {
        AppLoggers.logger.setTag("CUFragmentNeuigkeit");
        AppLoggers.logger.log("onResume");
        // Everything in setupUi runs again on each resume, including the banner load and a new
        // statistics post, so a fresh fragment posts once from onCreateView and once more from
        // here.
        super.onResume();

        // Set activity
        activity = (CUActivityMain) getActivity();

        // Setup UI
        setupUi();

        AppLoggers.logger.setTag("CUFragmentNeuigkeit");
        AppLoggers.logger.log("setListener");
        if (imageView != null) {
            imageView.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void onDestroy() {
        AppLoggers.logger.setTag("CUFragmentNeuigkeit");
        AppLoggers.logger.log("onDestroy");
        super.onDestroy();
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        AppLoggers.logger.setTag("CUFragmentNeuigkeit");
        AppLoggers.logger.log("onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);

        // Runs after onCreateView has built the views, so an item restored here is shown once
        // onResume calls setupUi.
        readSavedInstanceState(savedInstanceState);
    }

    public final void readSavedInstanceState(Bundle savedInstanceState) {
        AppLoggers.logger.setTag("CUFragmentNeuigkeit");
        AppLoggers.logger.log("readSavedInstanceState");

        // Changes newsItem only when the bundle holds a non-null "Neuigkeit" value, and that value
        // must be an Integer or the cast fails. setupUi treats a null result from findById as a
        // missing item.
        if (savedInstanceState != null && savedInstanceState.getSerializable("Neuigkeit") != null) {
            LinkedList items = NewsRegistry.items;
            newsItem = NewsRepository.findById((Integer) savedInstanceState.getSerializable("Neuigkeit"));
        }
    }

    public final void setupUi() {
        AppLoggers.logger.setTag("CUFragmentNeuigkeit");
        AppLoggers.logger.log("setupUi");

        // Leave if no news item has been passed
        if (newsItem == null) {
            // The views are not touched on this path, so fields such as imageView keep their
            // earlier values, which are null on the first pass.
            activity.restartActivity();
            return;
        }

        // Setup image view
        ImageView headImageView = rootView.findViewById(R.id.imageViewNeuigkeitHead);

        // Load banner into view
        if (newsItem.imageUrl() != null) {
            // Exceptions thrown while building or starting the Glide request are recorded in
            // Crashlytics, and the head image is left as it was.
            try {
                // Create Glide
                com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(rootView.getContext());

                // Configure bitmap options
                com.bumptech.glide.request.BaseRequestOptions options = (RequestOptions) ((RequestOptions) new RequestOptions()
                        .fitCenter())
                        .dontAnimate();
                // These are set as default options on the request manager, so they apply to
                // requests built from it afterwards, including the Drawable request below:
                // fit-centre scaling, no animation, CENTER_OUTSIDE downsampling and high priority.
                DownsampleStrategy downsampleStrategy = DownsampleStrategy.CENTER_OUTSIDE;

                // Set Glide options
                requestManager.setDefaultRequestOptions((RequestOptions) ((RequestOptions) options
                        .downsample(downsampleStrategy))
                        .priority(com.bumptech.glide.Priority.HIGH));

                // Set drawable type
                com.bumptech.glide.RequestBuilder<Drawable> request = requestManager.as(
                        Drawable.class);
                request.load(newsItem.imageUrl());
                // The listeners are reset and then set to one IndexedTransformation with
                // DEFAULT_INDEX (0); the preview uses 1 here.
                request.listener(null);
                request.addListener(new IndexedTransformation(DEFAULT_INDEX));

                // Load image into view
                request.into(headImageView);
            } catch (Exception e) {
                // Log crash
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // Setup head label
        TextView headLabelView = rootView.findViewById(R.id.textViewNeuigkeitTitel);
        headLabelView.setText(newsItem.title);


        // Show date
        dateView = rootView.findViewById(R.id.textViewNeuigkeitDate);

        // The pattern gives a two-digit day and month and a four-digit year separated by dots,
        // using the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
        String dateString;

        try {
            // A failure while formatting is only printed, and the date view then keeps its
            // previous or layout text.
            dateString = formatter.format(newsItem.date.getTime());
            dateView.setText(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Setup title text view
        subtitleView = rootView.findViewById(R.id.neuigkeitSubtitleTextView);
        // A null category shows as empty text, and the check below hides the view in that case.
        subtitleView.setText(newsItem.category);

        // Hide category title if not defined
        if (newsItem.category == null || newsItem.category.isEmpty()) {
            // The view is never set back to visible, so on a repeat setupUi over the same root
            // view it stays hidden.
            subtitleView.setVisibility(View.GONE);
        }

        // Setup description text view
        bodyView = rootView.findViewById(R.id.neuigkeitBodyTextView);
        bodyView.setText(newsItem.subcategory);

        // Setup text size image view
        imageView = rootView.findViewById(R.id.textSizeImageView);

        // Add statistics entry
        try {
            // Get name value pairs
            final ArrayList nameValuePairs = new ArrayList<>();
            // isVolltext is 1 here, while the preview fragment sends 0 under the same key.
            nameValuePairs.add(
                    new NameValuePair("beitragId", newsItem.contributionId)
            );
            nameValuePairs.add(
                    new NameValuePair("isVolltext", Integer.valueOf(1))
            );

            // Create JSON object
            JSONObject json = JsonBuilder.build(nameValuePairs, false);

            // Start statistics tracking
            AsyncTask statistics = new StatisticsTask();
            // url and payload are static fields shared by every StatisticsTask, and they are
            // assigned just before execute starts this task.
            StatisticsTask.url = "https://www.team-news.example/backend/app/club/addToBeitragStatistik.php";
            StatisticsTask.payload = json;
            // An exception while building the pairs or the JSON, or while starting the task, is
            // only printed; the views set above stay as they are.
            statistics.execute();
        } catch (Exception e) {
            // Log crash
            e.printStackTrace();
        }
    }

    /**
     * Needs imageView, subtitleView and bodyView from setupUi, which is why callers check
     * imageView first. Each call flips largeText and swaps the icon and both sizes. getDimension
     * already returns pixels, so the PX unit keeps the sizes from being scaled a second time.
     */
    public final void toggleTextSize() {
        // Switch between text sizes
        if (largeText) {
            imageView.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_action_find));
            largeText = false;
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.neuigkeiten_titel_textsize_normal));
            bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.neuigkeiten_body_textsize_normal));
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_action_next_item));
            largeText = true;
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.neuigkeiten_titel_textsize_large));
            bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.neuigkeiten_body_textsize_large));
        }
    }
}
