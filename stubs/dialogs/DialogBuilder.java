// Stand-in for the dialog library's builder, under the name the login, recovery and settings code use.
package dialogs;

import android.content.Context;

/** dialog.AppDialogBuilder under another name. */
public class DialogBuilder extends dialog.AppDialogBuilder {

	public DialogBuilder(Context context) {
		super(context);
	}
}
