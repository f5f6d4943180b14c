/*
 * Handles buttons of PasswordRecoveryFragment's dialogs. Action 0, from the retry dialog, passes a
 * tel: URI with the support number to loginActivity.dialNumber. Any other action, which the
 * pseudonym prompt passes as 1, reads the typed pseudonym, stores it on the fragment and asks the
 * backend for that user's security question.
 */
package app.catchup.task;

import android.net.Uri;
import android.widget.EditText;

import com.pritelor.android.team.cfm.R;

import java.util.ArrayList;

import dialogs.ButtonCallback;
import dialogs.ManagedDialog;

import json.JsonBuilder;

import org.json.JSONObject;

import pairs.NameValuePair;

public final class SecurityQuestionListener implements ButtonCallback {

	/**
	 * fields
	 */
	public final int action;
	public final PasswordRecoveryFragment fragment;
	
	/**
	 * constructor
	 * @param inUebergabe
	 * @param action
	 */
	public SecurityQuestionListener(PasswordRecoveryFragment inUebergabe,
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
			final String telephoneNumber = this.fragment.getResources().getString(R.string.support_phone);
			final String uriOfNumber = "tel:" + telephoneNumber;
			// loginActivity is set only when the host is CUActivityLogin, so this path needs that
			// host.
			this.fragment.loginActivity.dialNumber(Uri.parse(uriOfNumber));
			break;
		default:
			
			// user input
			this.fragment.showProgressDialog(this.fragment.getResources().getString(R.string.loading_securityQuestion));
			EditText et_Pseudonym = (EditText)dialog.builder.customView.findViewById(R.id.dialog_pseudonym_input);
			// The input is trimmed: "  u42 " becomes "u42". An empty value is still sent.
			this.fragment.pseudonym = et_Pseudonym.getText().toString().trim();
			
			// async request
			String url = "https://www.service.example/backend/app/cuma/getUserSecurityQuestion.php";
			ArrayList nvp = new ArrayList();
			nvp.add(new NameValuePair("userPseudonym", this.fragment.pseudonym));

			JSONObject payload = JsonBuilder.build(nvp, false);
			// The request carries the same single pair as the one built in
			// PasswordRecoveryFragment.onResume, so keep the two in step.
			new BackendTask(this.fragment, url, payload).execute();
			break;
		}
	}
}; // end class SecurityQuestionListener
