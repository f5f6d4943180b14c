/*
 * Shows the events in EventRegistry.items in a single-choice ListView, and shows an empty view in
 * its place when the registry has none. onCreateView inflates the layout and copies an optional
 * event id from the arguments into pendingEventId. onResume then builds a fresh EventAdapter from
 * the registry, passing that id along. Permission results are forwarded to the activity's
 * activeCallback. The other lifecycle methods only log.
 */
package app.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pritelor.android.team.cfm.CUActivityMain;
import com.pritelor.android.team.cfm.R;

import logging.AppLoggers;

import registry.EventRegistry;

/**
 * Lists every event from EventRegistry. An event id passed in through the arguments is handed to the
 * adapter once, on the next setupUi.
 */
public class EventListFragment extends Fragment {

    public CUActivityMain activity;
    public ListView listView;
    public View rootView;
    /**
     * Null when the arguments carry no event id; readSavedInstanceState sets it and setupUi clears
     * it.
     */
    public Integer pendingEventId;

    /**
     * A null id leaves the "veranstaltungId" key out of the bundle, so readSavedInstanceState
     * later stores null in pendingEventId.
     */
    public static EventListFragment newInstance(Integer pushVeranstaltungsId) {
        AppLoggers.logger.setTag("CUFragmentVer.Holder");
        AppLoggers.logger.log("newInstance");

        EventListFragment fragmentFirst = new EventListFragment();
        Bundle b = new Bundle();

        AppLoggers.logger.setTag("CUFragmentVer.Holder");
        AppLoggers.logger.log("newInstance pushVeranstaltungsId: " + pushVeranstaltungsId);
        if (pushVeranstaltungsId != null) {
            b.putSerializable("veranstaltungId", pushVeranstaltungsId);
        }
        fragmentFirst.setArguments(b);
        return fragmentFirst;
    }

    @Override
    public void onPause() {
        AppLoggers.logger.setTag("CUFragmentVer.Holder");
        AppLoggers.logger.log("onPause");
        super.onPause();
        clearListener();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppLoggers.logger.setTag("CUFragmentVer.Holder");
        AppLoggers.logger.log("onRequestPermissionsResult");
        // The request code is not checked here; it is passed to whatever callback the activity
        // currently holds. For example, an EventParticipationLogic installed by a status click
        // acts on request code 5. activity.activeCallback must be set before a permission result
        // arrives.
        activity.activeCallback.handlePermissionResult(requestCode, grantResults);
    }

    @Override
    public void onResume() {
        AppLoggers.logger.setTag("CUFragmentVer.Holder");
        AppLoggers.logger.log("onResume");
        super.onResume();

        // setupUi runs on every resume, so the adapter is rebuilt from EventRegistry each time and
        // shows changes made while the fragment was paused.
        activity = (CUActivityMain)getActivity();
        setupUi();
        setListener();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        AppLoggers.logger.setTag("CUFragmentVer.Holder");
        AppLoggers.logger.log("onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        AppLoggers.logger.setTag("CUFragmentVer.Holder");
        AppLoggers.logger.log("onViewStateRestored");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLoggers.logger.setTag("CUFragmentVer.Holder");
        AppLoggers.logger.log("onCreateView");
        activity = (CUActivityMain)getActivity();
        rootView = inflater.inflate(R.layout.fragment_first_layout, container, false);

        Bundle bundle = this.getArguments();
        // Because this runs on every view creation, a fragment whose view is rebuilt reads the
        // same arguments again, so a stored event id is passed to the adapter again on the
        // following resume.
        readSavedInstanceState(bundle);
        return rootView;
    }

    @Override
    public void onDestroy() {
        AppLoggers.logger.setTag("CUFragmentVer.Holder");
        AppLoggers.logger.log("onDestroy");
        super.onDestroy();
    }

    private void setupUi() {
        AppLoggers.logger.setTag("CUFragmentVer.Holder");
        AppLoggers.logger.log("setupUi");

        // rootView is assigned in onCreateView, so setupUi depends on onCreateView having run
        // before onResume.
        this.listView = rootView.findViewById(R.id.listView);
        this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        final EventAdapter adapter = new EventAdapter(
                getActivity(),
                EventRegistry.items,
                activity,
                this,
                pendingEventId
        );
        listView.setAdapter(adapter);
        // Clearing the id here means a later resume that reuses the same view builds the adapter
        // with null instead of the id.
        pendingEventId = null;

        // Leeranzeige
        if (EventRegistry.items.isEmpty()) {
            // The empty view replaces the list; with events present the list is shown again.
            listView.setVisibility(View.GONE);
            TextView empty = rootView.findViewById(R.id.emptyView);
            empty.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.emptyView).setVisibility(View.GONE);
        }
    }

    /**
     * This and clearListener only log; onResume calls this one and onPause calls clearListener, so
     * they stay paired.
     */
    private void setListener() {
        AppLoggers.logger.setTag("CUFragmentVer.Holder");
        AppLoggers.logger.log("setListener");
    }

    private void clearListener() {
        AppLoggers.logger.setTag("CUFragmentVer.Holder");
        AppLoggers.logger.log("clearListener");
    }

    /**
     * Push-Kontext lesen und pendingEventId setzen.
     */
    private void readSavedInstanceState(Bundle argumentsBundle) {
        AppLoggers.logger.setTag("CUFragmentVer.Holder");
        AppLoggers.logger.log("readSavedInstanceState");
        // Null arguments leave pendingEventId as it was. Non-null arguments always overwrite it,
        // with null when the key is absent.
        if (argumentsBundle != null) {
            Integer pushVeranstaltungsId = null;
            if (argumentsBundle.getSerializable("veranstaltungId") != null) {
                AppLoggers.logger.setTag("CUFragmentVer.Holder");
                AppLoggers.logger.log("pushVeranstaltungsId != null");
                pushVeranstaltungsId = (Integer)argumentsBundle.getSerializable("veranstaltungId");
            }
            this.pendingEventId = pushVeranstaltungsId;
        }
    }

}
