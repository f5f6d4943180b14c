/*
 * Drives one screen of a multi-step sign-up. onCreateView reads the step from the arguments and
 * shows the matching input group, and the button calls submit(), which validates, keeps the
 * credentials in CUActivityLogin's static fields, shows a progress dialog and hands a JSON payload
 * to BackendTask. Each step is a new fragment instance, so the pseudonym and password live in
 * those static fields between steps until updateState clears them.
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

import dialog.AppDialog;
import dialog.AppDialogBuilder;

import java.util.ArrayList;

import json.JsonBuilder;

import logging.AppLoggers;
import logging.Logger;

import org.json.JSONObject;

import pairs.NameValuePair;

/**
 * Registration, one step per instance; CUActivityLogin.showPage(n) shows step n.
 *  step 1: pseudonym and password twice, posted to addUser.php
 *  step 2: security question and answer, posted to updateUserSecurityQuestion.php
 *  step 3: done, the button returns to login and signs in
 * BackendTask shows the next step on "OK" and the dialogs for the other statuses.
 */
public class RegisterFragment extends Fragment {

	public static final int DEFAULT_CODE = 0;

	/**
	 * Starts at 1, but onCreateView always replaces it with the "schritt" argument, which also
	 * defaults to 1.
	 */
	public Integer step = 1;
	public String status = "";
	public CUActivityLogin loginActivity;
	public EditText pseudonymInput;
	public EditText passwordInput;
	public EditText repeatInput;
	public EditText questionInput;
	public EditText answerInput;
	public TextView errorText;
	public Button submitButton;
	/**
	 * The progress dialog, then the result dialog BackendTask puts here.
	 */
	public AppDialog progressDialog;

	/**
	 * The step goes into the arguments bundle under "schritt", the key onCreateView reads, so it
	 * is kept when the fragment is re-created.
	 */
	public static RegisterFragment newInstance(int step) {
		RegisterFragment fragment = new RegisterFragment();
		Bundle args = new Bundle();
		args.putInt("schritt", step);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Returns to the login screen with the registered credentials; with direct set it signs in
	 * at once. The credentials carried between the steps are cleared.
	 */
	public static void updateState(RegisterFragment fragment, boolean direct) {
		Logger log = AppLoggers.logger;
		log.tag("s");
		log.log("close - direktAnmelden: " + direct);
		Intent intent = new Intent(fragment.loginActivity, CUActivityLogin.class);
		// CLEAR_TOP with SINGLE_TOP closes every activity above an existing login screen and hands
		// the intent to that instance instead of starting a second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("direktAnmelden", direct);
		// The credentials are copied into the extras before the static fields are cleared; in the
		// reverse order the login screen would receive the cleared values.
		intent.putExtra("direktAnmeldenPseudonym", CUActivityLogin.pseudonym);
		intent.putExtra("direktAnmeldenPasswort", CUActivityLogin.loginDetail);
		CUActivityLogin.pseudonym = "";
		CUActivityLogin.loginDetail = "";
		fragment.loginActivity.finish();
		fragment.startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		Logger log = AppLoggers.logger;
		log.tag("s");
		log.log("onCreateView");
		loginActivity = (CUActivityLogin) getActivity();
		// Needs the arguments that newInstance sets; without them getArguments() returns null and
		// this line throws.
		step = getArguments().getInt("schritt", 1);
		View rootView = inflater.inflate(R.layout.fragment_register, container, false);
		TextView stepText = (TextView) rootView.findViewById(R.id.registerText);
		View accountGroup = rootView.findViewById(R.id.registerStep1);
		pseudonymInput = (EditText) rootView.findViewById(R.id.registerPseudonym);
		passwordInput = (EditText) rootView.findViewById(R.id.registerPassword);
		repeatInput = (EditText) rootView.findViewById(R.id.registerPasswordRepeat);
		View questionGroup = rootView.findViewById(R.id.registerStep2);
		questionInput = (EditText) rootView.findViewById(R.id.registerQuestion);
		answerInput = (EditText) rootView.findViewById(R.id.registerAnswer);
		errorText = (TextView) rootView.findViewById(R.id.registerError);
		submitButton = (Button) rootView.findViewById(R.id.registerButton);

		// Step 1 shows only the account inputs and step 2 only the question inputs. Any other
		// value, such as 3, shows neither and relabels the button for login.
		accountGroup.setVisibility(step == 1 ? View.VISIBLE : View.GONE);
		questionGroup.setVisibility(step == 2 ? View.VISIBLE : View.GONE);
		if (step == 1) {
			stepText.setText(R.string.register_step1_text);
		} else if (step == 2) {
			stepText.setText(R.string.register_step2_text);
		} else {
			stepText.setText(R.string.register_step3_text);
			submitButton.setText(R.string.register_button_login);
		}
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submit();
			}
		});
		return rootView;
	}

	/**
	 * Checks the inputs of this step and posts them; the last step goes to login.
	 */
	public final void submit() {
		Logger log = AppLoggers.logger;
		log.tag("s");
		log.log("submit: " + step);
		errorText.setText("");
		// Any step above 2 sends no request; it returns to login with direct sign-in.
		if (step > 2) {
			updateState(this, true);
			return;
		}
		ArrayList<NameValuePair> params = new ArrayList<>();
		String url;
		if (step == 1) {
			// Inputs are trimmed, so a password typed as "  abc " is checked and sent as "abc",
			// and input made only of spaces counts as empty.
			String pseudonym = pseudonymInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			if (pseudonym.isEmpty() || password.isEmpty()) {
				errorText.setText(R.string.register_error_input);
				return;
			}
			if (!password.equals(repeatInput.getText().toString().trim())) {
				errorText.setText(R.string.register_error_repeat);
				return;
			}
			// Kept in static fields so that step 2, a different fragment instance, can send them
			// with the security question, and updateState can pass them to login.
			CUActivityLogin.pseudonym = pseudonym;
			CUActivityLogin.loginDetail = password;
			url = "https://www.service.example/backend/app/cuma/addUser.php";
		} else {
			String question = questionInput.getText().toString().trim();
			String answer = answerInput.getText().toString().trim();
			if (question.isEmpty() || answer.isEmpty()) {
				errorText.setText(R.string.register_error_input);
				return;
			}
			params.add(new NameValuePair("sicherheitsfrage", question));
			params.add(new NameValuePair("sicherheitsantwort", answer));
			url = "https://www.service.example/backend/app/cuma/updateUserSecurityQuestion.php";
		}
		// Both steps send the pseudonym and password. In step 2 they come from the static fields,
		// so they are whatever step 1 or the last updateState left there.
		params.add(new NameValuePair("userPseudonym", CUActivityLogin.pseudonym));
		params.add(new NameValuePair("passwort", CUActivityLogin.loginDetail));
		// Disabled so that a second tap cannot post twice; nothing in this class enables it again.
		submitButton.setEnabled(false);
		// An older dialog that is still showing is cancelled before the field is overwritten with
		// the new one.
		dismissProgressDialog();
		AppDialogBuilder builder = new AppDialogBuilder(requireContext());
		builder.setMessage(getResources().getString(R.string.register_progress));
		builder.setProgressIndeterminate();
		builder.cancelable = false;
		builder.canceledOnTouchOutside = false;
		progressDialog = builder.build();
		JSONObject payload = JsonBuilder.build(params, false);
		// The task receives this fragment, the URL chosen above and the payload.
		new BackendTask(this, url, payload).execute();
	}

	/**
	 * Cancels the dialog if it is showing; exceptions are caught and printed.
	 */
	public final void dismissProgressDialog() {
		// Any exception from the check or the cancel is printed and swallowed, so submit() still
		// goes on to build the new dialog.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
