/*
 * Handles changes to the two settings switches and keeps the stored preferences in step with them.
 * For push, switching on writes prefPush at once, while switching off only shows a confirmation
 * dialog. For calendar, switching on stores prefCalendar directly when both calendar permissions
 * are already granted, and otherwise requests the missing ones and turns the switch back off until
 * the result arrives. Each confirmation dialog gets button actions built with 27 for push or 28
 * for calendar together with this listener. The dialog is stored in SettingsFragment.dialog, so a
 * later dismissDialog can cancel it.
 */
package app.catchup.task;

import actions.ButtonAction;

import android.widget.CompoundButton;

import com.pritelor.android.team.cfm.R;

import androidx.core.content.ContextCompat;

import dialogs.DialogBuilder;

import app.ui.compat.WrappedDelegate;

import java.util.ArrayList;

import logging.AppLoggers;
import logging.Logger;

import prefs.AppPreferences;
import app.support.EncryptedEditor;

/**
 * Switch checked-change listeners for {@link SettingsFragment}.
 *
 *  mode=0 — push switch (store the setting, or ask before turning it off)
 *  other  — calendar switch (request permission, or ask before turning it off)
 */
public final class SwitchToggleListener implements CompoundButton.OnCheckedChangeListener {

	public final SettingsFragment settingsFragment;
	/**
	 * Mode 0 handles the push switch, and any other value handles the calendar switch.
	 */
	public final int mode;

	public SwitchToggleListener(SettingsFragment fragment, int mode) {
		this.settingsFragment = fragment;
		this.mode = mode;
	}

	@Override
	public final void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
		switch (mode) {
			case 0: {
				SettingsFragment fragment = settingsFragment;
				int flag = SettingsFragment.DEFAULT_FLAG;

				// Any dialog already showing is cancelled before a new one can replace it.
				fragment.dismissDialog();

				// prefPush is written here only when the switch is turned on. Turning it off only
				// opens the dialog.
				if (!isChecked) {
					DialogBuilder builder = new DialogBuilder(fragment.requireContext());
					builder.title = fragment.getResources().getString(R.string.dialog_pushOff_title);
					builder.content(fragment.getResources().getString(R.string.dialog_pushOff_text));
					builder.positiveText = fragment.getResources().getString(R.string.dialog_pushOff_positive);
					builder.positiveCallback = new ButtonAction(27, this);
					builder.negativeText = fragment.getResources().getString(R.string.dialog_pushOff_negative);
					builder.negativeColor(fragment.getResources().getColor(R.color.dialog_negative));
					builder.negativeCallback = new WrappedDelegate(27, this);
					// The dialog cannot be dismissed by back or by an outside tap, so it closes
					// only through one of its buttons.
					builder.cancelable = false;
					builder.canceledOnTouchOutside = false;
					fragment.dialog = builder.show();
				} else {
					EncryptedEditor editor = (EncryptedEditor) AppPreferences.preferences().edit();
					// isChecked is always true in this branch, so the stored value is true.
					editor.putBoolean("prefPush", isChecked);
					editor.commit();
				}
				break;
			}
			default: {
				SettingsFragment fragment = settingsFragment;
				if (isChecked) {
					// Only permissions not yet granted are collected. If READ_CALENDAR is granted
					// but WRITE_CALENDAR is not, the request asks for WRITE_CALENDAR alone.
					ArrayList<String> neededPerms = new ArrayList<>();
					if (ContextCompat.checkSelfPermission(fragment.rootView.getContext(), "android.permission.READ_CALENDAR") != 0) {
						neededPerms.add("android.permission.READ_CALENDAR");
					}
					if (ContextCompat.checkSelfPermission(fragment.rootView.getContext(), "android.permission.WRITE_CALENDAR") != 0) {
						neededPerms.add("android.permission.WRITE_CALENDAR");
					}

					if (!neededPerms.isEmpty()) {
						Logger log = AppLoggers.logger;
						log.tag("e");
						log.log("isCalendarPermissionGranted: false");
						log.tag("e");
						log.log("isCalendarPermissionGranted: Request permissions");
						// The array is sized to the list so toArray fills it in place.
						String[] permArray = new String[neededPerms.size()];
						// Request code 5 must match the case in SettingsFragment.onRequestPermissionsResult, which stores
						// prefCalendar from the result; the switch stays off until then.
						fragment.requestPermissions((String[]) neededPerms.toArray(permArray), 5);
						// Turned off without this listener, which would ask to turn the calendar off.
						fragment.calendarSwitch.setOnCheckedChangeListener(null);
						fragment.calendarSwitch.setChecked(false);
						// The same listener is attached again, so later user toggles are still
						// handled.
						fragment.calendarSwitch.setOnCheckedChangeListener(this);
					} else {
						Logger log = AppLoggers.logger;
						log.tag("e");
						log.log("isCalendarPermissionGranted: true");
						// Both permissions are already granted, so no request is made and
						// prefCalendar is set to true at once.
						EncryptedEditor editor = (EncryptedEditor) AppPreferences.preferences().edit();
						editor.putBoolean("prefCalendar", true);
						editor.commit();
					}
				} else {
					int flag = SettingsFragment.DEFAULT_FLAG;
					// Any dialog already showing is cancelled before the calendar-off dialog
					// replaces it in fragment.dialog.
					fragment.dismissDialog();
					DialogBuilder builder = new DialogBuilder(fragment.requireContext());
					builder.title = fragment.getResources().getString(R.string.dialog_calendarOff_title);
					builder.content(fragment.getResources().getString(R.string.dialog_calendarOff_text));
					builder.positiveText = fragment.getResources().getString(R.string.dialog_calendarOff_positive);
					builder.positiveColor(fragment.getResources().getColor(R.color.dialog_accent));
					builder.positiveCallback = new ButtonAction(28, this);
					builder.negativeText = fragment.getResources().getString(R.string.dialog_calendarOff_negative);
					builder.negativeColor(fragment.getResources().getColor(R.color.dialog_negative));
					builder.negativeCallback = new WrappedDelegate(28, this);
					// Like the push dialog, this one closes only through its buttons.
					builder.cancelable = false;
					builder.canceledOnTouchOutside = false;
					fragment.dialog = builder.show();
				}
				break;
			}
		}
	}
}
