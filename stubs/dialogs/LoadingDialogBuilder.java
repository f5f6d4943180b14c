// Stand-in for the dialog library's builder, under the name CUActivityMain uses.
package dialogs;

import android.content.Context;

/** dialog.AppDialogBuilder under another name. */
public class LoadingDialogBuilder extends dialog.AppDialogBuilder {

	public LoadingDialogBuilder(Context context) {
		super(context);
	}
}
