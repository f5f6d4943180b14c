/*
 * Loads the event named in the arguments from EventRegistry and shows its title and two count
 * fields. On the button's click it builds a progress dialog and a parameter list that BackendTask
 * posts. The two static references are not set in this class.
 */
package app.event;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.booking.EventContribution;
import app.catchup.task.BackendTask;

import com.pritelor.android.team.cfm.CUActivityMain;
import com.pritelor.android.team.cfm.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import dialog.AppDialog;
import dialog.AppDialogBuilder;

import json.JsonBuilder;

import logging.AppLoggers;

import pairs.NameValuePair;

import prefs.AppPreferences;

/**
 * Booking form of an event with more than one place (also called ParticipationFragment; argument
 * "VeranstaltungTeilnahme" = its eventId): number of adults and children, sent to the backend
 * with the stored e-mail and name. BackendTask handles the answer.
 */
public class EventParticipationFragment extends Fragment {

    /** The detail the sign-up was started from (null from the list). */
    public static WeakReference detailFragmentRef = new WeakReference<>(null);

    /** The list's adapter; BackendTask hands it on to EventBookedFragment. */
    public static WeakReference eventListRef = new WeakReference<>(null);

    public String status = "";
    public Integer ticketId;
    public AppDialog progressDialog;
    public Dialog dialog;
    public View participateButton;
    public CUActivityMain activity;
    public EventContribution event;
    public Fragment ownerFragment = this;
    public EditText adultsField;
    public EditText childrenField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLoggers.logger.setTag("f");
        AppLoggers.logger.log("onCreateView");
        activity = (CUActivityMain) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_event_participation, container, false);
        // The event must still be in the store; otherwise findEvent returns null and the title
        // line below throws.
        event = EventDetailFragment.findEvent((Integer) getArguments().getSerializable("VeranstaltungTeilnahme"));
        ((TextView) rootView.findViewById(R.id.participationTitle)).setText(event.title);
        adultsField = rootView.findViewById(R.id.participationAdults);
        childrenField = rootView.findViewById(R.id.participationChildren);
        participateButton = rootView.findViewById(R.id.participateButton);
        participateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                participate();
            }
        });
        return rootView;
    }

    /** Sends the booking; the button stays disabled and the progress shows until the answer. */
    public void participate() {
        AppLoggers.logger.setTag("f");
        AppLoggers.logger.log("teilnehmen: " + event.toString());
        participateButton.setEnabled(false);
        AppDialogBuilder builder = new AppDialogBuilder(getContext());
        builder.setMessage(R.string.dialog_progress);
        // Unlike the registration dialog, this one can be cancelled by the user; cancelling does
        // not enable the button again here.
        builder.progressColor = getResources().getColor(R.color.colorPrimary);
        builder.cancelable = true;
        builder.setIndeterminate();
        progressDialog = builder.build();
        List<NameValuePair> params = new ArrayList<>();
        // Each count is boxed as an Integer. The stored name and e-mail fall back to "-" when no
        // preference exists, so the request always carries all six values.
        params.add(new NameValuePair("beitragId", event.contributionId));
        params.add(new NameValuePair("anzahlErwachsene", Integer.valueOf(number(adultsField))));
        params.add(new NameValuePair("anzahlKinder", Integer.valueOf(number(childrenField))));
        params.add(new NameValuePair("email", AppPreferences.getPreferences().getString("prefemail", "-")));
        params.add(new NameValuePair("vorname", AppPreferences.getPreferences().getString("prefVorname", "-")));
        params.add(new NameValuePair("nachname", AppPreferences.getPreferences().getString("prefNachname", "-")));
        // This constructor takes no URL, unlike the registration one. The payload is built with
        // true as JsonBuilder's second argument, and execute gets an empty Void array.
        new BackendTask(this, JsonBuilder.build(params, true)).execute(new Void[0]);
    }

    /**
     * An empty field counts as 0 and "3" gives 3; text that is not a whole number, such as "2.5",
     * makes parseInt throw NumberFormatException.
     */
    private static int number(EditText field) {
        String text = field.getText().toString();
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }
}
