/*
 * Handles buttons of PasswordChangeFragment's dialogs. Action 0, from the success dialog, calls
 * closeAndReturnToLogin. Any other action, which the retry dialog passes as 1, tries to call the
 * support number. If CALL_PHONE is not yet granted, it only requests the permission with code 3
 * and places no call. Only when the permission is already granted does it start an ACTION_CALL
 * intent.
 */
package app.catchup.task;

import android.Manifest;
import android.content.pm.PackageManager;

import com.pritelor.android.team.cfm.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

import dialogs.ButtonCallback;
import dialogs.ManagedDialog;

import logging.AppLoggers;
import logging.Logger;

public final class PhoneCallListener implements ButtonCallback {

	/**
	 * fields
	 */
	public final int action;
	public final PasswordChangeFragment fragment;
	
	/**
	 * constructor
	 * @param inUebergabe
	 * @param action
	 */
	public PhoneCallListener(PasswordChangeFragment inUebergabe,
			int action) {
		this.action = action;
		this.fragment = inUebergabe;
	}
	
	/**
	 * do action
	 */
	@Override
	public final void onClick(final ManagedDialog dialog) {

		switch (this.action) {
		case 0:
			this.fragment.closeAndReturnToLogin();
			break;
		default:
			
			// create call intent
			final String uri = "tel:" + this.fragment.getResources().getString(R.string.support_phone);
			final android.net.Uri uriOfNumber = android.net.Uri.parse(uri);
			
			Logger logger = AppLoggers.logger;
			logger.tag("k"); logger.log("requestCallPermission");
			// The check runs on every click, so granting the permission takes effect the next time
			// the button is tapped.
			final int permissionPhone = ContextCompat.checkSelfPermission(this.fragment.requireContext(), Manifest.permission.CALL_PHONE);
			String[] permissions = new String[] {};
			List<String> list = new ArrayList<String>();
			
			if (permissionPhone != PackageManager.PERMISSION_GRANTED) {
				list.add(Manifest.permission.CALL_PHONE);
				logger.tag("k"); logger.log("Add callPermission: " + Manifest.permission.CALL_PHONE);
			}
			if (!list.isEmpty()) {
				// ask permissions
				permissions = list.toArray(new String[list.size()]);
				logger.tag("k"); logger.log("!permissions.isEmpty");
				this.fragment.requestPermissions(permissions, 3);
			} else {
				// do action
				try {
					android.content.Intent callIntent = new android.content.Intent(android.content.Intent.ACTION_CALL);
					callIntent.setData(uriOfNumber);
					// Permission is checked again right before the call, because ACTION_CALL
					// throws SecurityException without it. Any failure is reported to Crashlytics
					// instead of crashing.
					if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this.fragment.requireContext(),
							Manifest.permission.CALL_PHONE))
						this.fragment.startActivity(callIntent);
				} catch (Exception e) {
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			}
			
			break;
		}
	}
}; // end class PhoneCallListener
