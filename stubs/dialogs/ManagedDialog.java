// Stand-in for the dialog library's dialog (a MaterialDialogs-style library not usable with androidx here), over android.app.AlertDialog.
package dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import dialog.AppDialogBuilder;
import dialog.DialogClickListener;

/**
 * A dialog made from a builder: title, message, custom view or an indeterminate progress spinner,
 * up to three buttons with colours and callbacks, and the cancel flags. A button calls its
 * callback with the dialog, then closes the dialog unless the builder's autoDismiss is off.
 * Built as dialog.AppDialog.
 */
public class ManagedDialog extends AlertDialog {

	/** The inflated custom view (or the progress spinner) as {@code binding.root}. */
	public static final class Binding {
		public final View root;

		public Binding(View root) {
			this.root = root;
		}
	}

	public final AppDialogBuilder builder;
	public final Binding binding;

	public ManagedDialog(AppDialogBuilder builder) {
		super(builder.context);
		this.builder = builder;
		if (builder.title != null) {
			setTitle(colored(builder.title, builder.titleColor, builder.titleColorSet));
		}
		if (builder.content != null) {
			setMessage(colored(builder.content, builder.contentColor, builder.contentColorSet));
		}
		View view = builder.customView;
		if (builder.progress) {
			ProgressBar bar = new ProgressBar(builder.context);
			bar.setIndeterminate(builder.progressIndeterminate || builder.indeterminate);
			int color = builder.widgetColor != 0 ? builder.widgetColor
					: builder.progressColor != 0 ? builder.progressColor : builder.accentColor;
			if (color != 0) {
				bar.setIndeterminateTintList(ColorStateList.valueOf(color));
			}
			view = bar;
		}
		if (view != null) {
			setView(view);
		}
		binding = new Binding(view);
		if (builder.positiveText != null) {
			setButton(BUTTON_POSITIVE, builder.positiveText, (DialogInterface.OnClickListener) null);
		}
		if (builder.negativeText != null && !builder.singleButton) {
			setButton(BUTTON_NEGATIVE, builder.negativeText, (DialogInterface.OnClickListener) null);
		}
		if (builder.neutralText != null && !builder.singleButton) {
			setButton(BUTTON_NEUTRAL, builder.neutralText, (DialogInterface.OnClickListener) null);
		}
		// Outside touches first: Dialog.setCanceledOnTouchOutside(true) also makes it cancelable.
		setCanceledOnTouchOutside(builder.canceledOnTouchOutside && builder.dismissOnTouchOutside);
		setCancelable(builder.cancelable && builder.dismissOnBack);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (builder.backgroundColor != 0 && getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
		}
		wire(BUTTON_POSITIVE, builder.positiveColorSet ? builder.positiveColor : builder.accentColor,
				first(builder.positiveListener, builder.positiveCallback, builder.onPositive));
		wire(BUTTON_NEGATIVE, builder.negativeColorSet ? builder.negativeColor : builder.accentColor,
				first(builder.negativeListener, builder.negativeCallback, builder.onNegative));
		wire(BUTTON_NEUTRAL, builder.neutralColorSet ? builder.neutralColor : builder.accentColor,
				builder.neutralListener);
	}

	private void wire(int which, int color, final DialogClickListener callback) {
		Button button = getButton(which);
		if (button == null) {
			return;
		}
		if (color != 0) {
			button.setTextColor(color);
		}
		button.setOnClickListener(v -> {
			if (callback != null) {
				callback.onClick(this);
			}
			if (builder.autoDismiss) {
				dismiss();
			}
		});
	}

	private static DialogClickListener first(DialogClickListener a, DialogClickListener b, DialogClickListener c) {
		return a != null ? a : b != null ? b : c;
	}

	private static CharSequence colored(CharSequence text, int color, boolean set) {
		if (!set && color == 0) {
			return text;
		}
		SpannableString s = new SpannableString(text);
		s.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}
}
