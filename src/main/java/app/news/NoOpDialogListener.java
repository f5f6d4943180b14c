/*
 * Dialog button handler whose click adds nothing to the dialog's usual dismissal.
 */
package app.news;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
