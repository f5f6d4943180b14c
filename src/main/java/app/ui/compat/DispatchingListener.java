/*
 * Routes clicks from several screens by a kind number fixed at construction: each case casts
 * target to the screen it belongs to and calls into it. Kinds other than 3, 4 and 6 do nothing.
 */
package app.ui.compat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.catchup.task.PasswordChangeFragment;
import app.catchup.task.PasswordRecoveryFragment;
import app.catchup.task.SettingsFragment;
import app.news.NewsFragment;

import prefs.AppPreferences;

/**
 * One click listener for several screens; kind selects both the branch and the type that target is
 * cast to.
 */
public final class DispatchingListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; it must match the type of target, or the cast throws
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    public DispatchingListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 3: {
                // Kind 3: the settings entry opens the password change for the signed-in user, in
                // the main activity under the entry's own text.
                SettingsFragment settings = (SettingsFragment) this.target;
                PasswordChangeFragment fragment = new PasswordChangeFragment();
                Bundle args = new Bundle();
                // The pseudonym stored under prefUserPseudonym goes to the new fragment as
                // benutzername; it is an empty string when none is stored.
                args.putSerializable("benutzername", AppPreferences.getPrefs().getString("prefUserPseudonym", ""));
                fragment.setArguments(args);
                // The clicked view must be a TextView, since its text becomes the title the
                // activity shows.
                settings.activity.setActiveFragment(fragment, ((TextView) view).getText().toString());
                return;
            }
            case 4:
                // Kind 4: the submit button of the password recovery and change screens.
                ((PasswordRecoveryFragment) this.target).submit();
                return;
            case 6:
                // Kind 6: the news item's text-size button.
                ((NewsFragment) this.target).toggleTextSize();
                return;
        }
    }
}
