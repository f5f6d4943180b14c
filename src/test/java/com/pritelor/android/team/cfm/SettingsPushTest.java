/*
 * Robolectric tests for the settings and feedback screens and for the push messaging service. The
 * screen tests sign in, wait for the news pager, then open a drawer entry. Each switch change is
 * checked both on the switch and in AppPreferences. The push test calls the messaging service
 * directly with a built RemoteMessage and checks the notification, the app-internal broadcast and
 * the acknowledgement the stub backend counted.
 */
package com.pritelor.android.team.cfm;

import static com.pritelor.android.team.cfm.AccountTest.NEG;
import static com.pritelor.android.team.cfm.AccountTest.POS;
import static com.pritelor.android.team.cfm.AccountTest.str;
import static com.pritelor.android.team.cfm.NewsTest.drawerClick;
import static com.pritelor.android.team.cfm.NewsTest.top;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Switch;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.news.NewsPagerFragment;
import com.pritelor.android.team.cfm.push.CUFirebaseMessagingService;
import app.support.EncryptedEditor;
import prefs.AppPreferences;

/** Settings switches, the feedback mail and the push message. */
public class SettingsPushTest extends AppTestBase {

    /**
     * Opening the drawer entry only after the pager is on top makes sure start-up has finished
     * first.
     */
    private CUActivityMain screen(int drawerItem) {
        signInAs("testuser", "Passwort1");
        CUActivityMain a = startApp();
        waitUntil(() -> top(a) instanceof NewsPagerFragment);
        drawerClick(a, drawerItem);
        return a;
    }

    /**
     * A missing key reads as true, so a preference that was never stored counts as on.
     */
    private static boolean pref(String key) {
        return AppPreferences.getPrefs().getBoolean(key, true);
    }

    /**
     * Checks that the latest dialog has the expected title before pressing the button, so a wrong
     * dialog fails the test instead of being answered.
     */
    private void answer(int titleRes, int button) {
        assertEquals(str(titleRes), String.valueOf(shadowOf(latestDialog()).getTitle()));
        latestDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void settingsSwitchesAskBeforeTurningOffAndStoreTheChoice() {
        CUActivityMain a = screen(R.id.nav_settings);
        Switch push = a.findViewById(R.id.settings_push_switch);
        Switch calendar = a.findViewById(R.id.settings_calendar_switch);
        assertTrue(push.isChecked() && calendar.isChecked());

        // Turning push off asks first; POS keeps the switch and the preference on.
        push.setChecked(false);
        answer(R.string.dialog_pushOff_title, POS);
        assertTrue(push.isChecked() && pref("prefPush"));
        push.setChecked(false);
        // NEG confirms turning off: the switch stays off and false is stored.
        answer(R.string.dialog_pushOff_title, NEG);
        assertFalse(push.isChecked() || pref("prefPush"));
        // Turning on stores true at once, without a dialog.
        push.setChecked(true);
        assertTrue(pref("prefPush"));

        calendar.setChecked(false);
        answer(R.string.dialog_calendarOff_title, NEG);
        assertFalse(pref("prefCalendar"));
        // on without the permissions: they are requested, the switch waits off, no dialog
        AlertDialog before = latestDialog();
        // Without calendar permissions, turning on requests both read and write. The switch falls
        // back to off, and no dialog is created, as assertSame shows.
        calendar.setChecked(true);
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                request.requestedPermissions);
        assertFalse(calendar.isChecked() || before.isShowing());
        assertSame(before, latestDialog());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Both results are 0 (PERMISSION_GRANTED); only this callback stores the calendar
        // preference as on.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0});
        assertTrue(pref("prefCalendar"));

        // Back on, then off again: POS keeps the calendar switch on, just as for push.
        calendar.setChecked(true);
        calendar.setChecked(false);
        answer(R.string.dialog_calendarOff_title, POS);
        assertTrue(calendar.isChecked() && pref("prefCalendar"));

        // a preference changed meanwhile is shown on return, without asking
        AlertDialog asked = latestDialog();
        ((EncryptedEditor) AppPreferences.getPrefs().edit()).putBoolean("prefCalendar", false).commit();
        // On resume the screen reads the preferences again. The switch follows the stored false
        // without triggering the off dialog.
        pauseAndResume(top(a));
        assertFalse(calendar.isChecked());
        assertSame(asked, latestDialog());
    }

    @Test
    public void feedbackButtonWritesMailToSupport() {
        CUActivityMain a = screen(R.id.nav_feedback);
        // Clears earlier starts so that peek sees the feedback intent; the mail travels inside a
        // chooser as its EXTRA_INTENT.
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.feedbackButton).performClick();
        Intent mail = shadowOf(a).peekNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(str(R.string.feedback_mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(AccountTest.supportMail(a).contains("'testuser'"));
    }

    private static RemoteMessage message(String title, String pushKey) {
        Bundle data = new Bundle();
        // Key and value pairs, read two at a time into the message's data bundle.
        String[] keys = {"title", title, "body", "Heute neu", "url", "https://www.portal.example/n/1",
                "beitragKey", "VER-21", "pushKey", pushKey};
        for (int i = 0; i < keys.length; i += 2) data.putString(keys[i], keys[i + 1]);
        return new RemoteMessage(data);
    }

    @Test
    public void pushMessageShowsNotificationAndIsAcknowledged() {
        // The service is set up by Robolectric and called directly, not through the messaging
        // library.
        CUFirebaseMessagingService service = Robolectric.setupService(CUFirebaseMessagingService.class);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

        service.onMessageReceived(message("Neue Veranstaltung", "P-1"));
        // Each pushKey is acknowledged to the backend exactly once.
        assertEquals(1, backend.count("push:P-1"));
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(str(R.string.default_notification_channel_id), n.getChannelId());
        assertEquals("Neue Veranstaltung", n.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification opens the main activity with the item key taken from the
        // message.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(CUActivityMain.class.getName(), tap.getComponent().getClassName());
        assertEquals("VER-21", tap.getStringExtra("beitragKey"));
        // the message's url and key go to this app alone
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("VER-21", sent.getStringExtra("beitragKey"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.getPackage());

        // empty title: no notification, still acknowledged
        service.onMessageReceived(message("", "P-2"));
        // A message with an empty title is still acknowledged but adds no notification; the count
        // stays at one.
        assertEquals(1, backend.count("push:P-2"));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
