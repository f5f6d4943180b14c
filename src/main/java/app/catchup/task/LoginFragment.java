/*
 * Login screen that reads a pseudonym and password, checks that both are filled in, and sends them
 * with a messaging token as JSON to a BackendTask while a progress dialog is showing. onCreateView
 * reads the fragment arguments through restoreSavedState, which may set directLogin together with
 * stored credentials. onResume looks up the views again, prefills the saved pseudonym, and then
 * either logs in at once or checks Play services and shows a dialog when the check fails. It then
 * attaches the click listeners. onPause detaches only the login button's listener. Every dialog
 * goes into progressDialog, so one cancel path covers all of them.
 */
package app.catchup.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pritelor.android.team.cfm.CUActivityLogin;
import com.pritelor.android.team.cfm.R;
import com.google.firebase.messaging.FirebaseMessaging;

import dialogs.AppDialog;
import dialogs.DialogBuilder;

import java.util.ArrayList;

import json.JsonBuilder;

import logging.AppLoggers;
import logging.Logger;

import org.json.JSONObject;

import pairs.NameValuePair;
import playservices.AvailabilityChecker;
import prefs.AppPreferences;
import text.StringHelper;

public class LoginFragment extends androidx.fragment.app.Fragment {

	/**
	 * Read by LoginClickListener into locals when it handles a click.
	 */
	public static final int DEFAULT_FLAG = 0;

	public View rootView;
	public CUActivityLogin loginActivity;
	public EditText pseudonymInput;
	public EditText passwordInput;
	public Button loginButton;
	public TextView pseudonymError;
	public TextView passwordError;
	public FrameLayout googlePlayFrame;
	public FrameLayout registerFrame;

	/**
	 * pseudonym and password come either from the inputs, set by signIn, or from the arguments
	 * bundle, set by restoreSavedState. login reads these fields and never the inputs.
	 */
	public String pseudonym;
	public String password;
	public String savedText = "";

	/**
	 * Holds the dialog shown last: the login progress dialog or the Play services dialog.
	 * dismissProgressDialog cancels whichever one it is.
	 */
	public AppDialog progressDialog;

	/**
	 * Action codes 0, 1 and 2 select the register, forgot-password and sign-in branches of
	 * LoginClickListener. Code 2 reaches the sign-in branch through its default case.
	 */
	public final LoginClickListener registerListener = new LoginClickListener(this, 0);
	public final LoginClickListener forgotPasswordListener = new LoginClickListener(this, 1);
	public final LoginClickListener loginListener = new LoginClickListener(this, 2);
	public boolean directLogin = false;

	/**
	 * Reads and checks the entered credentials and logs in when both are present.
	 */
	public static void signIn(LoginFragment fragment) {
		Logger log = AppLoggers.logger;
		log.tag("i");
		log.log("anmelden");
		// Both checks below run independently, so two errors can show at once. For example, an
		// empty pseudonym with password "x" shows only the pseudonym error and does not log in.
		fragment.pseudonymError.setText("");
		fragment.passwordError.setText("");
		// Trimming makes input that is only whitespace count as empty, so "  " is rejected the
		// same way as "".
		fragment.pseudonym = fragment.pseudonymInput.getText().toString().trim();
		fragment.password = fragment.passwordInput.getText().toString().trim();
		if (fragment.pseudonym.isEmpty()) {
			fragment.pseudonymError.setText(R.string.login_error_pseudonym);
			fragment.pseudonymError.setVisibility(0);
		}
		if (fragment.password.isEmpty()) {
			fragment.passwordError.setText(R.string.login_error_password);
			fragment.passwordError.setVisibility(0);
		}
		if (!fragment.pseudonym.isEmpty() && !fragment.password.isEmpty()) {
			fragment.login();
		}
	}

	@Override
	public final void onPause() {
		Logger log = AppLoggers.logger;
		log.tag("i");
		log.log("onPause");
		super.onPause();

		log.tag("i");
		log.log("clearListener");
		try {
			// Only the login button is detached here. The forgot-password and register frames keep
			// their listeners until onResume sets them again.
			loginButton.setOnClickListener(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onResume() {
		Logger log = AppLoggers.logger;
		log.tag("i");
		log.log("onResume");
		super.onResume();

		log.tag("i");
		log.log("setupUi");
		// The views are looked up on every resume, so the fields always refer to views inside the
		// current rootView.
		pseudonymInput = (EditText) rootView.findViewById(R.id.login_pseudonym);
		passwordInput = (EditText) rootView.findViewById(R.id.login_password);
		pseudonymInput.requestFocus();
		loginButton = (Button) rootView.findViewById(R.id.login_button);
		pseudonymError = (TextView) rootView.findViewById(R.id.login_pseudonym_error);
		passwordError = (TextView) rootView.findViewById(R.id.login_password_error);
		TextView forgotPassword = (TextView) rootView.findViewById(R.id.login_forgot_text);
		googlePlayFrame = (FrameLayout) rootView.findViewById(R.id.login_forgot_frame);
		TextView register = (TextView) rootView.findViewById(R.id.login_register_text);
		registerFrame = (FrameLayout) rootView.findViewById(R.id.login_register_frame);
		try {
			// The stored pseudonym is prefilled and the password is always cleared. Focus moves to
			// the password field only when a pseudonym was found. An exception here is caught, so
			// the listeners below are still attached.
			pseudonymInput.setText(AppPreferences.preferences().getString("prefUserPseudonym", ""));
			passwordInput.setText("");
			if (!pseudonymInput.getText().toString().isEmpty()) {
				passwordInput.requestFocus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		log = AppLoggers.logger;
		log.log(StringHelper.startMessage(log, "i", "direktAnmelden: ").append(directLogin).toString());
		// With directLogin set, the restored credentials replace the inputs and login starts
		// without a click. The flag is cleared, so a later resume does not log in again.
		if (directLogin) {
			directLogin = false;
			// These are the values restoreSavedState read from the bundle, and login reads the
			// same fields.
			pseudonymInput.setText(pseudonym);
			passwordInput.setText(password);
			pseudonymInput.clearFocus();
			try {
				((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(rootView.getWindowToken(), 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			login();
		} else {
			androidx.fragment.app.FragmentActivity activity = getActivity();
			// Any nonzero result from the check shows the dialog. The dialog is stored in
			// progressDialog, so a later login or onDestroy cancels it.
			if (AvailabilityChecker.instance.check(activity, AvailabilityChecker.requiredVersion) != 0) {
				log = AppLoggers.logger;
				log.tag("i");
				log.log("zeigeGooglePlayDialog");
				// The old dialog is cancelled before progressDialog is overwritten, so it is not
				// left on screen without a reference.
				dismissProgressDialog();
				String message = rootView.getContext().getResources().getString(R.string.dialog_playServices_text);
				DialogBuilder builder = new DialogBuilder(rootView.getContext());
				builder.title = rootView.getResources().getString(R.string.dialog_playServices_title);
				builder.content(message);
				builder.contentColor = rootView.getContext().getResources().getColor(R.color.dialog_content);
				builder.positiveText = rootView.getResources().getString(R.string.dialog_playServices_button);
				builder.positiveColor(rootView.getContext().getResources().getColor(R.color.dialog_accent));
				builder.cancelable = true;
				builder.canceledOnTouchOutside = true;
				progressDialog = builder.show();
			}
		}

		log = AppLoggers.logger;
		log.tag("i");
		log.log("setListener");
		try {
			// The listeners are attached even after a direct login has started. login disables the
			// button only when a request actually goes out.
			loginButton.setOnClickListener(loginListener);
			googlePlayFrame.setOnClickListener(forgotPasswordListener);
			registerFrame.setOnClickListener(registerListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		Logger log = AppLoggers.logger;
		log.tag("i");
		log.log("onSaveInstanceState");
		// Only the arguments are copied out, not the current fields. directLogin is cleared in the
		// field but not in the arguments, so a recreated fragment reads the original value again.
		outState.putAll(getArguments());
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		Logger log = AppLoggers.logger;
		log.tag("i");
		log.log("onViewCreated");
	}

	@Override
	public final void onViewStateRestored(Bundle savedState) {
		Logger log = AppLoggers.logger;
		log.tag("i");
		log.log("onViewStateRestored");
		super.onViewStateRestored(savedState);
		restoreSavedState(savedState);
	}

	/**
	 * Cancels the current dialog if it is showing; exceptions are caught and printed.
	 */
	public final void dismissProgressDialog() {
		try {
			// progressDialog is null until the first dialog has been shown.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the progress dialog and starts the login request when both credentials are set.
	 */
	public final void login() {
		// The non-cancellable progress dialog appears before the credentials are checked.
		// BackendTask starts only when both pseudonym and password are non-null and non-empty.
		Logger log = AppLoggers.logger;
		log.tag("i");
		log.log("login");
		log.tag("i");
		log.log("showProgressDialog");
		dismissProgressDialog();
		DialogBuilder builder = new DialogBuilder(rootView.getContext());
		builder.contentRes(R.string.login_progress);
		builder.widgetColor = getResources().getColor(R.color.dialog_accent);
		builder.progressIndeterminate = true;
		builder.enableProgress();
		builder.cancelable = false;
		builder.canceledOnTouchOutside = false;
		progressDialog = builder.show();
		String pseudonym = this.pseudonym;
		if (pseudonym != null && !pseudonym.isEmpty()) {
			String password = this.password;
			if (password != null && !password.isEmpty()) {
				// Disabling the button keeps a second click from sending another request while
				// this one is running.
				loginButton.setEnabled(false);
				ArrayList<NameValuePair> params = new ArrayList<>();
				params.add(new NameValuePair("userPseudonym", this.pseudonym));
				params.add(new NameValuePair("passwort", this.password));
				try {
					// If fetching the token throws, an empty token is sent instead, so the login
					// request still goes out.
					params.add(new NameValuePair("token", FirebaseMessaging.getInstance().getToken().result()));
				} catch (Exception e) {
					params.add(new NameValuePair("token", ""));
				}
				JSONObject payload = JsonBuilder.build(params, false);
				// The task receives this fragment, and the dialog listeners reach it again through
				// host.target.
				new BackendTask(this, payload).execute(new Void[0]);
			}
		}
	}

	public final void restoreSavedState(Bundle bundle) {
		Logger log = AppLoggers.logger;
		log.tag("i");
		log.log("readSavedInstanceState");
		// Nothing changes unless the key direktAnmelden is present. When it is, its value must be
		// a Boolean and the two credential keys must hold Strings or null, or the casts throw
		// ClassCastException.
		if (bundle != null && bundle.getSerializable("direktAnmelden") != null) {
			directLogin = (Boolean) bundle.getSerializable("direktAnmelden");
			pseudonym = (String) bundle.getSerializable("direktAnmeldenPseudonym");
			password = (String) bundle.getSerializable("direktAnmeldenPasswort");
			log.log(StringHelper.startMessage(log, "i", "direktAnmelden: ").append(directLogin).toString());
			log.tag("i");
			log.log("benutzername: " + pseudonym);
			log.tag("i");
			// Only whether a password exists is logged, never its value.
			log.log("passwort: " + (password == null ? "null" : "***"));
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		Logger log = AppLoggers.logger;
		log.tag("i");
		log.log("onCreateView");

		// The host activity must be a CUActivityLogin, or this cast throws.
		this.loginActivity = (CUActivityLogin) getActivity();
		// The arguments are read before the layout is inflated, so directLogin is already set when
		// onResume runs.
		restoreSavedState(getArguments());
		rootView = inflater.inflate(R.layout.fragment_login, container, false);
		return rootView;
	}

	@Override
	public final void onDestroy() {
		Logger log = AppLoggers.logger;
		log.tag("i");
		log.log("onDestroy");
		// Any dialog still showing is cancelled before the fragment is destroyed.
		dismissProgressDialog();

		super.onDestroy();
	}
}
