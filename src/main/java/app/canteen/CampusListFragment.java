/*
 * Builds the campus selection screen: on view creation it fires a statistics request, then fills a
 * single-choice ListView with three hard-coded campuses through CampusAdapter. The host activity
 * is cached in a field on both view creation and resume, and the adapter keeps only a weak
 * reference to it.
 */
package app.canteen;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.pritelor.android.team.cfm.CUActivityMain;
import com.pritelor.android.team.cfm.R;

import json.JsonBuilder;

import logging.AppLoggers;
import pairs.NameValuePair;

import app.statistics.StatisticsTask;

public class CampusListFragment extends Fragment {
    public CUActivityMain activity;
    public View rootView;

    @Override
    public final void onResume() {
        AppLoggers.logger.tag("CUFragmentStAusw.");
        AppLoggers.logger.log("onResume");
        super.onResume();
        this.activity = (CUActivityMain)this.getActivity();

    }

    @Override
    public final View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        android.widget.ListView listView;
        this.activity = (CUActivityMain)this.getActivity();
        this.rootView = inflater.inflate(R.layout.fragment_standort_auswahl, container, false);
        try {
            final java.util.ArrayList<NameValuePair> nvp = new java.util.ArrayList<>();
            nvp.add(new NameValuePair("isBus", 0));
            final org.json.JSONObject json = JsonBuilder.build(nvp, false);
            // StatisticsTask takes its url and payload from static fields, so both must be set
            // before execute; any failure while building or starting the request is only printed,
            // and the list is still set up.
            final StatisticsTask task = new StatisticsTask();
            StatisticsTask.url = "https://www.app-backend.example/backend/app/cuma/addToBusSpeiseStatistik.php";
            StatisticsTask.payload = json;
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView = (android.widget.ListView)this.rootView.findViewById(R.id.listView_campus_stAusw);
        // 1 is ListView.CHOICE_MODE_SINGLE.
        listView.setChoiceMode(1);
        final Campus campus1 = new Campus("Campus Virchow Klinikum", 2);
        final Campus campus = new Campus("Campus Charité Mitte", 1);
        final Campus campus2 = new Campus("Campus Benjamin-Franklin", 3);
        // List order, not the ids, decides display order: id 2 is shown first, then 1, then 3.
        final java.util.LinkedList<Campus> linkedList = new java.util.LinkedList<Campus>();
        linkedList.add(campus1);
        linkedList.add(campus);
        linkedList.add(campus2);
        final CUActivityMain activity = this.activity;
        final androidx.fragment.app.FragmentActivity activity2 = this.getActivity();
        final CampusAdapter adapter = new CampusAdapter();
        adapter.activityRef = new java.lang.ref.WeakReference(null);
        // This static assignment replaces the list for every CampusAdapter, including ones already
        // attached to a view.
        CampusAdapter.campuses = linkedList;
        adapter.activityRef = new java.lang.ref.WeakReference(activity);
        adapter.inflater = android.view.LayoutInflater.from((android.content.Context)activity2);
        listView.setAdapter(adapter);
        return this.rootView;
    }


}
