/*
 * Runs password recovery as a fragment. newInstance stores the pseudonym in the arguments under
 * "benutzername", and onCreateView reads it back and inflates the form. onResume binds the views
 * and then either shows a prompt for the pseudonym, when none is known, or shows progress and asks
 * the backend for the security question through BackendTask. submit checks the answer and the new
 * password typed twice, then posts them. The error and loading dialogs live in two shared fields,
 * and each show method first dismisses the dialog it replaces. The submit click listener is
 * attached in onResume and removed in onPause.
 */
package app.catchup.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pritelor.android.team.cfm.CUActivityLogin;
import com.pritelor.android.team.cfm.R;

import dialogs.DialogBuilder;
import dialogs.ManagedDialog;

import app.ui.compat.DispatchingListener;

import java.util.ArrayList;

import json.JsonBuilder;

import org.json.JSONObject;

import logging.AppLoggers;
import logging.Logger;

import pairs.NameValuePair;

/**
 * class PasswordRecoveryFragment extends Fragment
 */
public class PasswordRecoveryFragment extends Fragment {

	/**
	 * fields
	 */
	public static final int DEFAULT_MODE = 0;
	// BackendTask reads the same constant as DEFAULT_CODE.
	public static final int DEFAULT_CODE = DEFAULT_MODE;
	public String lastInput = "";
	/**
	 * An empty string means no pseudonym is known yet, and onResume branches on it. It is filled
	 * from the arguments or the saved bundle, or by SecurityQuestionListener from the prompt.
	 */
	public String pseudonym = "";
	public String securityQuestion = "";
	public String securityAnswer = "";
	/**
	 * This holds the trimmed new password. It is posted to the backend, handed to the login
	 * activity on close, and saved by the subclass.
	 */
	public String password = "";
	public String confirmPassword = "";
	/**
	 * Set only in onCreateView. setupUi, showProgressDialog and closeAndReturnToLogin dereference
	 * it, so they need the view to exist.
	 */
	public View rootView;
	public TextView titleText;
	public TextView subtitleText;
	public EditText pseudonymInput;
	public TextView questionLabel;
	public EditText answerInput;
	public TextView hintLabel;
	public EditText passwordInput;
	public TextView messageLabel;
	public Button submitButton;
	public CUActivityLogin loginActivity;
	public ManagedDialog errorDialog;
	/**
	 * Also holds the pseudonym prompt, so showProgressDialog and dismissLoadingDialog close that
	 * prompt as well.
	 */
	public ManagedDialog loadingDialog;
	public final DispatchingListener clickListener;
	
	/**
	 * constructor
	 */
	public PasswordRecoveryFragment() {
		super();
		// Created once, so the same listener instance is attached again on every resume.
		this.clickListener = new DispatchingListener(4 ,this);
	}
	
	/**
	 * onPause
	 */
	@Override
	public void onPause() {

		Logger logger = AppLoggers.logger;
		logger.tag("p"); logger.log("onPause");
		super.onPause();
		// Detaching the listener stops taps while paused from reaching submit.
		this.clearListener();
	}
	
	/**
	 * onResume
	 */
	@Override
	public void onResume() {

		Logger logger = AppLoggers.logger;
		logger.tag("p"); logger.log("onResume");
		super.onResume();
		// If the host is not a CUActivityLogin, loginActivity keeps its earlier value.
		if (this.getActivity() instanceof CUActivityLogin)
			this.loginActivity = (CUActivityLogin)this.getActivity();
		
		// setup UI components reference
		this.setupUi();
		
		// ask for the pseudonym or load the security question
		if (this.pseudonym.isEmpty()) {
			// The prompt goes into the loadingDialog slot, so any earlier progress dialog is
			// closed first.
			this.dismissLoadingDialog();
			
			String inputHint = this.getResources().getString(R.string.dialog_pseudonym_title);
			String abort = this.getResources().getString(R.string.dialog_pseudonym_button);
			
			DialogBuilder builder = new DialogBuilder(this.rootView.getContext());
			builder.backgroundColor = this.getResources().getColor(R.color.dialog_content);
			builder.setCustomView(R.layout.dialog_pseudonym);
			builder.titleColor = this.getResources().getColor(R.color.dialog_accent);
			builder.titleColorSet = true;
			builder.title = inputHint;
			builder.setPositiveColor(this.getResources().getColor(R.color.dialog_accent));
			builder.positiveText = abort;
			// Action 1 reads the typed pseudonym from the prompt's custom view and requests the
			// security question.
			builder.positiveCallback = new SecurityQuestionListener(this, 1);
			builder.cancelable = false;
			// The prompt cannot be cancelled and does not close on its own. It closes only when
			// the button's listener calls showProgressDialog.
			builder.autoDismiss = false;
			this.loadingDialog = builder.show();
		} else {
			String loadingMessage = this.getResources().getString(R.string.loading_securityQuestion);
			this.showProgressDialog(loadingMessage); 
			String url = "https://www.service.example/backend/app/cuma/getUserSecurityQuestion.php";
			ArrayList nvp = new ArrayList();
			nvp.add(new NameValuePair("userPseudonym", this.pseudonym));

			JSONObject payload = JsonBuilder.build(nvp, false);
			// The request runs asynchronously through execute(). The progress dialog shown above
			// stays open until someone dismisses it.
			new BackendTask(this, url, payload).execute();
		}
		
		// set button listener
		this.resetListener();
	}
	
	/**
	 * onDestroy
	 */
	@Override
	public void onDestroy() {

		Logger logger = AppLoggers.logger;
		logger.tag("p"); logger.log("onDestroy");
		this.dismissErrorDialog();
		this.dismissLoadingDialog();
		super.onDestroy();
	}
	
	/**
	 * onSaveInstanceState
	 */
	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState) {

		Logger logger = AppLoggers.logger;
		logger.tag("p"); logger.log("onSaveInstanceState");
		
		// save state
		savedInstanceState.putAll(this.getArguments());
	}
	
	/**
	 * onViewCreated
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		Logger logger = AppLoggers.logger;
		logger.tag("p"); logger.log("onViewCreated");
	}
	
	/**
	 * onViewStateRestored
	 */
	@Override
	public final void onViewStateRestored(Bundle savedInstanceState) {

		super.onViewStateRestored(savedInstanceState);
		Logger logger = AppLoggers.logger;
		logger.tag("p"); logger.log("onViewStateRestored");
		// On first creation the bundle is null. The resulting exception is swallowed inside
		// readSavedInstanceState, and the pseudonym stays as it was.
		this.readSavedInstanceState(savedInstanceState);
	}
	
	/**
	 * create for security question dialog
	 * @param pseudonym
	 * @return
	 */
	public static PasswordRecoveryFragment newInstance(String pseudonym) {
		
		Logger logger = AppLoggers.logger;
		logger.tag("p"); logger.log("newInstance");
		PasswordRecoveryFragment fragment = new PasswordRecoveryFragment();
		Bundle args = new Bundle();
		// readSavedInstanceState reads this same key.
		args.putSerializable("benutzername", pseudonym);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	/**
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Logger logger = AppLoggers.logger;
		logger.tag("p"); logger.log("onCreateView");
		if (this.getActivity() instanceof CUActivityLogin)
			this.loginActivity = (CUActivityLogin)this.getActivity();
		
		// read the pseudonym from the arguments
		this.readSavedInstanceState(this.getArguments());
		
		// attachToRoot is false because the fragment manager adds the view to the container
		// itself.
		this.rootView = inflater.inflate(R.layout.fragment_password_recovery, container, false);
		return this.rootView;
	}
	
	/**
	 * initialize ui components
	 */
	private void setupUi() {
		
		Logger logger = AppLoggers.logger;
		logger.tag("p"); logger.log("setupUi");
		// titleText is assigned only here, during onResume, which is why the subclass hides it
		// after calling super.onResume.
		this.titleText = (TextView)this.rootView.findViewById(R.id.recovery_title);
		// looked up but not kept
		TextView headerText = (TextView)this.rootView.findViewById(R.id.recovery_header);
		this.subtitleText = (TextView)this.rootView.findViewById(R.id.recovery_question);
		// The field names do not match the view ids. pseudonymInput is bound to
		// recovery_answer_input, answerInput to recovery_password_input and passwordInput to
		// recovery_repeat_input. submit reads them as the answer, the password and the repeat.
		this.pseudonymInput = (EditText)this.rootView.findViewById(R.id.recovery_answer_input);
		this.pseudonymInput.requestFocus();
		// The same shift applies to the labels: questionLabel shows answer errors, hintLabel shows
		// password errors and messageLabel shows repeat errors.
		this.questionLabel = (TextView)this.rootView.findViewById(R.id.recovery_answer_error);
		this.answerInput = (EditText)this.rootView.findViewById(R.id.recovery_password_input);
		this.hintLabel = (TextView)this.rootView.findViewById(R.id.recovery_password_error);
		this.passwordInput = (EditText)this.rootView.findViewById(R.id.recovery_repeat_input);
		this.messageLabel = (TextView)this.rootView.findViewById(R.id.recovery_repeat_error);
		this.submitButton = (Button)this.rootView.findViewById(R.id.recovery_submit);
	}
	
	/**
	 * clearListeners
	 */
	private void clearListener() {
		
		Logger logger = AppLoggers.logger;
		logger.tag("p"); logger.log("clearListener");
		try {
			// If onPause runs before setupUi, submitButton is still null; the exception is caught
			// and printed.
			this.submitButton.setOnClickListener(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * reload listeners
	 */
	private void resetListener() {
		
		Logger logger = AppLoggers.logger;
		logger.tag("p"); logger.log("setListener");
		try {
			this.submitButton.setOnClickListener(this.clickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Submit button (DispatchingListener kind 4): the answer and the new password, typed twice,
	 * each with its error label below, then updateUserPassword.php.
	 */
	public final void submit() {
		// All labels are cleared first, so only errors from this attempt remain visible.
		this.questionLabel.setText("");
		this.hintLabel.setText("");
		this.messageLabel.setText("");
		this.securityAnswer = this.pseudonymInput.getText().toString().trim();
		this.password = this.answerInput.getText().toString().trim();
		this.confirmPassword = this.passwordInput.getText().toString().trim();
		boolean valid = true;
		// Every check runs before the return, so all failing fields show their message together.
		// The repeat is compared only when the password is non-empty. Example: answer "", password
		// "abc", repeat "abd" sets both the answer error and the repeat error, and nothing is
		// sent.
		if (this.securityAnswer.isEmpty()) {
			this.questionLabel.setText(R.string.passwordRecovery_error_answer);
			valid = false;
		}
		if (this.password.isEmpty()) {
			this.hintLabel.setText(R.string.passwordRecovery_error_password);
			valid = false;
		} else if (!this.password.equals(this.confirmPassword)) {
			this.messageLabel.setText(R.string.passwordRecovery_error_repeat);
			valid = false;
		}
		if (!valid)
			return;
		
		// Disabling the button blocks a second submission while the request runs; nothing here
		// enables it again.
		this.submitButton.setEnabled(false);
		this.showProgressDialog(this.getResources().getString(R.string.passwordRecovery_progress));
		String url = "https://www.service.example/backend/app/cuma/updateUserPassword.php";
		ArrayList nvp = new ArrayList();
		nvp.add(new NameValuePair("userPseudonym", this.pseudonym));
		nvp.add(new NameValuePair("sicherheitsantwort", this.securityAnswer));
		// Only these three pairs are sent; confirmPassword never leaves the device.
		nvp.add(new NameValuePair("passwort", this.password));
		
		JSONObject payload = JsonBuilder.build(nvp, false);
		new BackendTask(this, url, payload).execute();
	}
	
	/**
	 * showRetryDialog
	 */
	public void showRetryDialog() {

		this.dismissErrorDialog();
		
		String message = this.getResources().getString(R.string.dialog_retry_text);
		String title = this.getResources().getString(R.string.dialog_retry_title);
		
		DialogBuilder builder = new DialogBuilder(this.requireContext());
		builder.title = title;
		builder.setContent(message);
		builder.setPositiveText(R.string.dialog_button_callSupport);
		builder.setPositiveColor(this.getResources().getColor(R.color.dialog_accent));
		// Action 0 dials support through loginActivity, so the fragment needs a CUActivityLogin
		// host.
		builder.positiveCallback = new SecurityQuestionListener(this, 0);
		builder.setNegativeText(R.string.dialog_button_contactMail);
		builder.setNegativeColor(this.getResources().getColor(R.color.dialog_accent));
		builder.negativeCallback = new EmailListener(this, 0);
		
		this.errorDialog = builder.show();
	}
	
	/**
	 * showProgressDialog
	 * @param message
	 */
	public final void showProgressDialog(String message) {

		// Closes any current loading dialog, including the pseudonym prompt, before replacing it.
		this.dismissLoadingDialog();
		
		DialogBuilder builder = new DialogBuilder(this.rootView.getContext());
		builder.setContent(message);
		builder.contentColor = this.getResources().getColor(R.color.dialog_accent);
		builder.contentColorSet = true;
		builder.setProgressIndeterminate();
		this.loadingDialog = builder.show();
	}
	
	/**
	 * showContactDialog
	 */
	public void showContactDialog() {

		this.dismissErrorDialog();
		
		String message = this.getResources().getString(R.string.dialog_passwordReset_text);
		String title = this.getResources().getString(R.string.dialog_passwordReset_title);
		String email = this.getResources().getString(R.string.dialog_passwordReset_button);
		
		DialogBuilder builder = new DialogBuilder(this.requireContext());
		builder.title = title;
		builder.setContent(message);
		builder.positiveText = email;
		builder.setPositiveColor(this.getResources().getColor(R.color.dialog_accent));
		// Action 1 makes EmailListener call closeAndReturnToLogin, so the subclass's override runs
		// there.
		builder.positiveCallback = new EmailListener(this, 1);
		
		this.errorDialog = builder.show();
	}
	
	/**
	 * readInstanceState
	 * @param savedInstanceState
	 */
	public final void readSavedInstanceState(Bundle savedInstanceState) { 
		Logger logger = AppLoggers.logger;
		logger.tag("p"); logger.log("readSavedInstanceState");
		
		// read the pseudonym from the bundle
		try {
			// Any exception, such as one from a null bundle, is swallowed and leaves pseudonym
			// unchanged.
			this.pseudonym = (String)savedInstanceState.getSerializable("benutzername");
			logger.tag("p"); logger.log("benutzername:" + this.pseudonym);
		} catch (Exception e) {}
	}
	
	/**
	 * close and return to login activity
	 */
	public void closeAndReturnToLogin() {

		Logger logger = AppLoggers.logger;
		logger.tag("p"); logger.log("close - direktAnmelden: false");
		// CLEAR_TOP together with SINGLE_TOP reuses an existing CUActivityLogin in the task and
		// removes the activities above it, instead of stacking a new one.
		Intent intent = new Intent(this.rootView.getContext(), CUActivityLogin.class);
		int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
		flags = flags | Intent.FLAG_ACTIVITY_SINGLE_TOP;
		intent.addFlags(flags);
		
		boolean direktAnmelden = false;
		// The extras copy the static pseudonym and the password before the clearing lines below
		// reset them. The pseudonym comes from CUActivityLogin's static field, not this.pseudonym.
		intent.putExtra("direktAnmelden", direktAnmelden);
		intent.putExtra("direktAnmeldenPseudonym", CUActivityLogin.pseudonym);
		intent.putExtra("direktAnmeldenPasswort", this.password);
		this.securityQuestion = "";
		this.securityAnswer = "";
		CUActivityLogin.loginDetail = "";
		CUActivityLogin.pseudonym = "";
		this.password = "";
		this.confirmPassword = "";
		// loginActivity must be set here; for other hosts it can be null.
		this.loginActivity.finish();
		this.startActivity(intent);
	}
	
	/**
	 * dismissDialog
	 */
	public final void dismissErrorDialog() {
		
		// The null and isShowing checks skip absent or closed dialogs. Any other failure is
		// printed, not thrown.
		try {
			if (this.errorDialog != null
				&&
				this.errorDialog.isShowing()) { 
				this.errorDialog.cancel(); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * dismissDialog
	 */
	public final void dismissLoadingDialog() {

		try {
			// Warte-Dialog abrüsten
			if (this.loadingDialog != null
				&&
				this.loadingDialog.isShowing()) { 
				this.loadingDialog.cancel(); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}; // end class PasswordRecoveryFragment
