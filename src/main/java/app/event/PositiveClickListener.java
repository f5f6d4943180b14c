/*
 * Reacts to a positive click in a dialog owned by an EventParticipationLogic, chosen by the kind
 * number; only kind 1 does anything.
 */
package app.event;

import android.widget.EditText;

import app.support.EncryptedEditor;

import com.pritelor.android.team.cfm.R;

import dialogs.ButtonCallback;
import dialogs.ManagedDialog;

import prefs.AppPreferences;

/**
 * Positive button of a dialog of EventParticipationLogic, by kind. 1: confirm on the sign-in
 * dialog; the first name, last name and e-mail typed there are stored and the sign-up goes on
 * from the state before the click.
 */
public final class PositiveClickListener implements ButtonCallback {

	public final int kind;
	public final EventParticipationLogic logic;

	public PositiveClickListener(int kind, EventParticipationLogic logic) {
		this.kind = kind;
		this.logic = logic;
	}

	@Override
	public final void onClick(final ManagedDialog dialog) {
		switch (this.kind) {
		case 1:
			// The preferences editor is cast to EncryptedEditor, so edit() must return that type
			// here or the cast throws.
			EncryptedEditor editor = (EncryptedEditor) AppPreferences.getPreferences().edit();
			// The three inputs are looked up in the root view of the logic's progressDialog, so
			// that field must hold the sign-in dialog when the button is pressed.
			editor.putString("prefVorname", ((EditText) logic.progressDialog.binding.root.findViewById(R.id.editTextVorname)).getText().toString());
			editor.putString("prefNachname", ((EditText) logic.progressDialog.binding.root.findViewById(R.id.editTextNachname)).getText().toString());
			editor.putString("prefemail", ((EditText) logic.progressDialog.binding.root.findViewById(R.id.editTextEmail)).getText().toString());
			// commit() writes synchronously, so the values are stored before onStatusClicked()
			// runs below.
			editor.commit();
			// The click set the new state already; it is put back first so the click runs again
			// from the same state, now with the stored values.
			logic.revertStatus();
			logic.onStatusClicked();
			break;
		}
	}
}
