/*
 * Settings screen with a password-change entry, a push switch and a calendar switch. onResume sets
 * both switches from prefPush and prefCalendar, which default to true, before attaching listeners.
 * Restoring the switch states therefore never triggers SwitchToggleListener, and onPause detaches
 * all three listeners again. SwitchToggleListener writes the preferences, shows confirmation
 * dialogs through the shared dialog field, and requests calendar permissions with code 5.
 * onRequestPermissionsResult answers that request by storing prefCalendar.
 */
package app.catchup.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.pritelor.android.team.cfm.CUActivityMain;
import com.pritelor.android.team.cfm.R;

import dialogs.AppDialog;
import app.ui.compat.DispatchingListener;
import logging.AppLoggers;
import logging.Logger;
import prefs.AppPreferences;
import app.support.EncryptedEditor;

public class SettingsFragment extends androidx.fragment.app.Fragment {

	/**
	 * Read by SwitchToggleListener into locals when it handles a change.
	 */
	public static final int DEFAULT_FLAG = 0;

	/**
	 * Set in both onCreateView and onResume, so it tracks the current host. The cast requires a
	 * CUActivityMain.
	 */
	public CUActivityMain activity;
	public View rootView;
	/**
	 * The view at settings_password_change. Its clicks go to clickListener.
	 */
	public TextView titleView;
	public Switch pushSwitch;
	public Switch calendarSwitch;

	/**
	 * Created once per fragment and reattached to freshly looked-up views on every onResume call.
	 */
	public final DispatchingListener clickListener = new DispatchingListener(3, this);
	/**
	 * Mode 0 handles the push switch and mode 1 the calendar switch.
	 */
	public final SwitchToggleListener pushListener = new SwitchToggleListener(this, 0);
	public final SwitchToggleListener calendarListener = new SwitchToggleListener(this, 1);
	/**
	 * Written by SwitchToggleListener whenever it shows a dialog, and cancelled by dismissDialog.
	 */
	public AppDialog dialog;

	@Override
	public final void onPause() {
		Logger log = AppLoggers.logger;
		log.tag("e");
		log.log("onPause");
		super.onPause();

		log.tag("e");
		log.log("clearListener");
		try {
			// While paused, switch changes are not handled. onResume attaches the same listener
			// objects again.
			titleView.setOnClickListener(null);
			pushSwitch.setOnCheckedChangeListener(null);
			calendarSwitch.setOnCheckedChangeListener(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Logger log = AppLoggers.logger;
		log.tag("e");
		log.log("onRequestPermissionsResult");

		switch (requestCode) {
			case 5: {
				log.tag("e");
				log.log("PERMISSION_WRITE_CALENDAR");
				// An empty result array, as when the request is interrupted, counts as denied and
				// stores false. Only the first result is checked, even when two permissions were
				// requested.
				if (grantResults.length > 0 && grantResults[0] == 0) {
					// The preferences editor must be an EncryptedEditor for this cast. commit
					// writes the value before returning.
					EncryptedEditor editor = (EncryptedEditor) AppPreferences.preferences().edit();
					editor.putBoolean("prefCalendar", true);
					editor.commit();
					log.tag("e");
					log.log("PERMISSION_GRANTED");
				} else {
					EncryptedEditor editor = (EncryptedEditor) AppPreferences.preferences().edit();
					editor.putBoolean("prefCalendar", false);
					editor.commit();
					log.tag("e");
					log.log("PERMISSION_DENIED");
				}
				break;
			}
			// Results for any other request code are ignored.
			default:
				break;
		}
	}

	@Override
	public final void onResume() {
		Logger log = AppLoggers.logger;
		log.tag("e");
		log.log("onResume");
		super.onResume();

		activity = (CUActivityMain) getActivity();

		log.tag("e");
		log.log("setupUi");
		titleView = (TextView) rootView.findViewById(R.id.settings_password_change);
		pushSwitch = (Switch) rootView.findViewById(R.id.settings_push_switch);
		calendarSwitch = (Switch) rootView.findViewById(R.id.settings_calendar_switch);
		// The states are set while no listeners are attached, so these calls do not open dialogs
		// or request permissions.
		pushSwitch.setChecked(AppPreferences.preferences().getBoolean("prefPush", true));
		calendarSwitch.setChecked(AppPreferences.preferences().getBoolean("prefCalendar", true));

		log.tag("e");
		log.log("setListener");
		try {
			titleView.setOnClickListener(clickListener);
			pushSwitch.setOnCheckedChangeListener(pushListener);
			calendarSwitch.setOnCheckedChangeListener(calendarListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		Logger log = AppLoggers.logger;
		log.tag("e");
		log.log("onSaveInstanceState");
		// Only the arguments are saved; the switch states live in the preferences.
		outState.putAll(getArguments());
	}

	@Override
	public final void onViewCreated(View view, Bundle savedState) {
		Logger log = AppLoggers.logger;
		log.tag("e");
		log.log("onViewCreated");
	}

	@Override
	public final void onViewStateRestored(Bundle savedState) {
		super.onViewStateRestored(savedState);
		Logger log = AppLoggers.logger;
		log.tag("e");
		log.log("onViewStateRestored");
	}

	/**
	 * Cancels the dialog if it is showing; exceptions are caught and printed.
	 */
	public final void dismissDialog() {
		try {
			// dialog is null until SwitchToggleListener first shows one.
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		Logger log = AppLoggers.logger;
		log.tag("e");
		log.log("onCreateView");

		activity = (CUActivityMain) getActivity();
		rootView = inflater.inflate(R.layout.fragment_settings, container, false);
		return rootView;
	}

	@Override
	public final void onDestroy() {
		Logger log = AppLoggers.logger;
		log.tag("e");
		log.log("onDestroy");
		// Any open confirmation dialog is cancelled before the fragment is destroyed.
		dismissDialog();
		super.onDestroy();
	}
}
