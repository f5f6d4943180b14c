/*
 * Reuses the recovery form, validation and backend request of PasswordRecoveryFragment inside
 * CUActivityMain, for changing the password of a signed-in user. It hides the title and replaces
 * the success and retry dialogs with ones wired to PhoneCallListener. On close it stores the new
 * password in the encrypted preferences and updates Session.user instead of restarting the login
 * activity. The host reference is taken in onCreateView and refreshed in onResume, before any
 * dialog button can need it.
 */
package app.catchup.task;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritelor.android.team.cfm.CUActivityMain;
import com.pritelor.android.team.cfm.R;

import dialogs.DialogBuilder;

import app.ui.compat.WrappedDelegate;

import logging.AppLoggers;
import logging.Logger;

import prefs.AppPreferences;

import app.support.EncryptedEditor;

import app.booking.Login;

import session.Session;

/**
 * class PasswordChangeFragment extends PasswordRecoveryFragment
 */
public class PasswordChangeFragment extends PasswordRecoveryFragment {
	
	/**
	 * fields
	 */
	public static final int DEFAULT_MODE2 = PasswordRecoveryFragment.DEFAULT_MODE;
	/**
	 * The host is cast to CUActivityMain, which fails if the fragment sits in another activity.
	 * closeAndReturnToLogin depends on this field.
	 */
	public CUActivityMain activity;
	
	/**
	 * onPause
	 */
	@Override
	public final void onPause() {

		Logger logger = AppLoggers.logger;
		logger.tag("k"); logger.log("onPause");
		super.onPause();
	}
	
	/**
	 * onResume
	 */
	@Override
	public final void onResume() {

		Logger logger = AppLoggers.logger;
		logger.tag("k"); logger.log("onResume");
		super.onResume();
		// The parent sets loginActivity only for a CUActivityLogin host, so this field is the only
		// host reference here.
		this.activity = (CUActivityMain)this.getActivity();
		// Must come after super.onResume(), because the parent's setupUi is what assigns titleText.
		this.titleText.setVisibility(View.GONE);
	}
	
	/**
	 * onViewCreated
	 */
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {

		Logger logger = AppLoggers.logger;
		logger.tag("k"); logger.log("onViewCreated");
	}
	
	/**
	 * showContactDialog
	 */
	@Override
	public final void showContactDialog() {

		// The old error dialog is closed first, so errorDialog only ever tracks the newest one.
		this.dismissErrorDialog();
		
		String message = this.getResources().getString(R.string.dialog_passwordChanged_text);
		String title = this.getResources().getString(R.string.dialog_passwordChanged_title);
		String ok = this.getResources().getString(R.string.dialog_passwordChanged_button);
		
		DialogBuilder builder = new DialogBuilder(this.requireContext());
		builder.title = title;
		builder.setContent(message);
		builder.positiveText = ok;
		// Action 0 makes PhoneCallListener call closeAndReturnToLogin below, which saves the
		// password.
		builder.positiveCallback = new PhoneCallListener(this, 0);
		
		this.errorDialog = builder.show();
	}
	
	/**
	 * onDestroy
	 */
	@Override
	public final void onDestroy() {

		Logger logger = AppLoggers.logger;
		logger.tag("k"); logger.log("onDestroy");
		// The parent's onDestroy also dismisses both the error and the loading dialog.
		this.dismissErrorDialog();
		super.onDestroy();
	}
	
	/**
	 * close
	 */
	@Override
	public final void closeAndReturnToLogin() {
		
		// save credentials
		SharedPreferences.Editor edit = AppPreferences.getPreferences().edit();
		// This assumes the preferences editor is an EncryptedEditor; any other editor throws
		// ClassCastException here.
		EncryptedEditor encryptedEdit = (EncryptedEditor)edit;
		encryptedEdit.putString("prefPasswort", this.password);
		// commit through the wrapped editor
		boolean done = encryptedEdit.delegate.commit();
		// If the commit fails, the session is not updated with the new password; the host logs out
		// instead.
		if (!done) {
			this.activity.logout();
		} else {
			// From now on the signed-in session sends the new password too.
			Session.user = new Login(this.pseudonym, this.password);
			this.activity.onBackPressed();
		}
	}
	
	/**
	 * showRetryDialog
	 */
	@Override
	public final void showRetryDialog() {

		this.dismissErrorDialog();
		
		String message = this.getResources().getString(R.string.dialog_retry_text);
		String title = this.getResources().getString(R.string.dialog_retry_title);
		
		DialogBuilder builder = new DialogBuilder(this.requireContext());
		builder.title = title;
		builder.setContent(message);
		builder.setPositiveText(R.string.dialog_button_callSupport);
		builder.setPositiveColor(this.getResources().getColor(R.color.dialog_accent));
		// Action 1 makes PhoneCallListener check the CALL_PHONE permission and then call support.
		builder.positiveCallback = new PhoneCallListener(this, 1);
		builder.setNegativeText(R.string.dialog_button_contactMail);
		builder.setNegativeColor(this.getResources().getColor(R.color.dialog_accent));
		builder.negativeCallback = new WrappedDelegate(29, this);
		
		this.errorDialog = builder.show();
	}
	
	/**
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Logger logger = AppLoggers.logger;
		logger.tag("k"); logger.log("onCreateView");
		super.onCreateView(inflater, container, savedInstanceState);
		// The host must be set here because the parent's onCreateView assigns only loginActivity.
		this.activity = (CUActivityMain)this.getActivity();
		
		// rootView was inflated by super.onCreateView, so the parent's layout is what this
		// returns.
		return this.rootView;
	}
}; // end class PasswordChangeFragment
