// Stand-in for the dialog library's builder (a MaterialDialogs-style library not usable with androidx here).
package dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Collects what a dialog shows; build() (= show()) makes the dialog and shows it. The callers
 * name several members differently for the same thing; each name is here. dialogs.DialogBuilder
 * and dialogs.LoadingDialogBuilder are this builder under other names.
 */
public class AppDialogBuilder {

	public final Context context;

	public CharSequence title;
	public int titleColor;
	public boolean titleColorSet;

	/** The message (setMessage / content / setContent / contentRes). */
	public CharSequence content;
	public int contentColor;
	public boolean contentColorSet;

	public int backgroundColor;
	public int accentColor;

	public CharSequence positiveText;
	public CharSequence negativeText;
	public CharSequence neutralText;
	public int positiveColor;
	public int negativeColor;
	public int neutralColor;
	public boolean positiveColorSet;
	public boolean negativeColorSet;
	public boolean neutralColorSet;
	/** Only the positive button is shown. */
	public boolean singleButton;

	public DialogClickListener positiveListener;
	public DialogClickListener positiveCallback;
	public DialogClickListener onPositive;
	public DialogClickListener negativeListener;
	public DialogClickListener negativeCallback;
	public DialogClickListener onNegative;
	public DialogClickListener neutralListener;

	public boolean cancelable = true;
	public boolean dismissOnBack = true;
	public boolean canceledOnTouchOutside = true;
	public boolean dismissOnTouchOutside = true;
	/** Off: a button press calls its callback and leaves the dialog open. */
	public boolean autoDismiss = true;

	/** Progress mode: a spinner instead of (or beside) the message. */
	public boolean progress;
	public boolean progressIndeterminate;
	public boolean indeterminate;
	public int widgetColor;
	public int progressColor;

	public View customView;

	public AppDialogBuilder(Context context) {
		this.context = context;
	}

	public void setMessage(CharSequence text) {
		content = text;
	}

	public void setMessage(int res) {
		content = context.getText(res);
	}

	public void content(String text) {
		content = text;
	}

	public void setContent(String text) {
		content = text;
	}

	public void contentRes(int res) {
		content = context.getText(res);
	}

	public void setPositiveText(int res) {
		positiveText = context.getText(res);
	}

	public void setNegativeText(int res) {
		negativeText = context.getText(res);
	}

	public void setPositiveColor(int color) {
		positiveColor = color;
		positiveColorSet = true;
	}

	public void positiveColor(int color) {
		setPositiveColor(color);
	}

	public void setNegativeColor(int color) {
		negativeColor = color;
		negativeColorSet = true;
	}

	public void negativeColor(int color) {
		setNegativeColor(color);
	}

	public void setNeutralColor(int color) {
		neutralColor = color;
		neutralColorSet = true;
	}

	public void enableProgress() {
		progress = true;
	}

	public void showProgress() {
		progress = true;
	}

	public void setProgressIndeterminate() {
		progress = true;
		progressIndeterminate = true;
	}

	public void setIndeterminate() {
		progress = true;
		indeterminate = true;
	}

	/** Inflates the layout as the dialog's custom view (binding.root / builder.customView). */
	public void setCustomView(int layout) {
		customView = LayoutInflater.from(context).inflate(layout, null, false);
	}

	public void setView(int layout) {
		setCustomView(layout);
	}

	/**
	 * Shows the dialog as well; MaterialDialogs' Builder.build() only creates it.
	 */
	public AppDialog build() {
		AppDialog dialog = new AppDialog(this);
		dialog.show();
		return dialog;
	}

	public AppDialog show() {
		return build();
	}
}
