/*
 * Drives the login screen under Robolectric against the stub backend from AppTestBase. A
 * signed-out start finishes the main activity and opens CUActivityLogin. Credentials typed into
 * the fields are sent with the login button, and the outcome is read from dialogs, stored
 * preferences, the stub's recorded requests and the next activity. The answer helper skips the
 * network: it sets the fragment's savedText and calls BackendTask.handleResult directly, so every
 * status branch can be reached without the stub producing it. The request-count assertions expect
 * the stub's recorded requests to start empty in each test.
 */
package com.pritelor.android.team.cfm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.catchup.task.BackendTask;
import app.catchup.task.LoginFragment;
import app.catchup.task.PasswordRecoveryFragment;
import app.news.NewsPagerFragment;
import prefs.AppPreferences;
import registry.NewsRegistry;
import session.Session;

/** Start signed out, login through the stub backend, and the login result's status branches. */
public class LoginTest extends AppTestBase {

    /**
     * Without stored credentials the main activity finishes at once. Checking that first makes a
     * wrong start fail here, rather than later when the login activity is looked up.
     */
    private CUActivityLogin loginScreen() {
        CUActivityMain main = startApp();
        assertTrue(main.isFinishing());
        return nextActivity(CUActivityLogin.class);
    }

    /**
     * The cast throws ClassCastException once another fragment, such as PasswordRecoveryFragment,
     * has replaced the login fragment in content_frame_login.
     */
    private LoginFragment fragment(CUActivityLogin login) {
        return (LoginFragment) login.getSupportFragmentManager().findFragmentById(R.id.content_frame_login);
    }

    /**
     * Only fills the two fields and never clicks, so the status-button test can prime the values
     * that the SF retry and the PLL recovery read later.
     */
    private void type(CUActivityLogin login, String pseudonym, String password) {
        ((EditText) login.findViewById(R.id.login_pseudonym)).setText(pseudonym);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
    }

    private void signIn(CUActivityLogin login, String pseudonym, String password) {
        type(login, pseudonym, password);
        login.findViewById(R.id.login_button).performClick();
    }

    /**
     * String.valueOf turns a missing title into "null" rather than throwing, so a comparison
     * against the expected text simply fails.
     */
    private String title(AlertDialog d) {
        return String.valueOf(shadowOf(d).getTitle());
    }

    /** Handles a login answer with that status, as the task does after its request. */
    private void answer(LoginFragment f, String status) {
        // The task gets an empty JSON body and only handleResult runs, so no request reaches the
        // stub.
        BackendTask task = new BackendTask(f, new JSONObject());
        // handleResult takes the status from savedText, so the field must be set before the call.
        f.savedText = status;
        task.handleResult();
    }

    /**
     * Reads strings from the app's resources, so the assertions follow the resource text rather
     * than literals copied into the test.
     */
    private String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    @Test
    public void signedOutStartOpensLoginScreen() {
        CUActivityLogin login = loginScreen();
        // isResumed proves the fragment has reached the resumed state, not just that it is
        // attached.
        assertTrue(fragment(login).isResumed());
        assertTrue(login.findViewById(R.id.login_button).isShown());
    }

    @Test
    public void wrongPasswordShowsWrongDataDialog() {
        CUActivityLogin login = loginScreen();
        // "falsch" is not the stub's password for testuser, so the stub answers with the
        // wrong-data status.
        signIn(login, "testuser", "falsch");
        String expected = text(R.string.dialog_wrongLoginData_title);
        // The login runs in the background, so the dialog is polled for. It is matched by title,
        // because latestDialog may briefly be some other dialog.
        waitUntil(() -> latestDialog() != null && expected.equals(title(latestDialog())));
        assertFalse(login.isFinishing());
        // A failed login must leave no password stored; the empty default makes the check pass
        // only if the key is absent or empty.
        assertEquals("", AppPreferences.getPrefs().getString("prefPasswort", ""));
    }

    @Test
    public void rightPasswordOpensMainScreenWithTheStubsNews() throws Exception {
        CUActivityLogin login = loginScreen();
        signIn(login, "testuser", "Passwort1");
        // The login activity finishing is the signal that the credentials were accepted.
        waitUntil(login::isFinishing);
        // The first recorded getData.php body must carry the pseudonym, the password and a token
        // field.
        JSONObject sent = backend.requests("getData.php").get(0);
        assertEquals("testuser", sent.getString("userPseudonym"));
        assertEquals("Passwort1", sent.getString("passwort"));
        assertTrue(sent.has("token"));
        assertEquals("testuser", AppPreferences.getPrefs().getString("prefUserPseudonym", ""));
        assertEquals("Passwort1", AppPreferences.getPrefs().getString("prefPasswort", ""));
        // The password is kept in preferences, but Session.user's string form must never contain
        // it.
        assertFalse(Session.user.toString().contains("Passwort1"));

        CUActivityMain main = nextActivity(CUActivityMain.class);
        waitUntil(() -> NewsTest.top(main) instanceof NewsPagerFragment);
        // The stub serves three news items, which the freshly opened news pager shows.
        assertEquals(3, NewsRegistry.items.size());
        assertEquals(text(R.string.menu_news_title), CUActivityMain.titleView.getText().toString());
    }

    @Test
    public void emptyInputsShowErrorsAndSendNothing() {
        CUActivityLogin login = loginScreen();
        // A pseudonym made only of a space counts as empty, so both field errors appear.
        signIn(login, " ", "");
        idle();
        assertEquals(text(R.string.login_error_pseudonym),
                ((TextView) login.findViewById(R.id.login_pseudonym_error)).getText().toString());
        assertEquals(text(R.string.login_error_password),
                ((TextView) login.findViewById(R.id.login_password_error)).getText().toString());
        // No getData.php request is recorded when the input checks fail.
        assertTrue(backend.requests("getData.php").isEmpty());
    }

    @Test
    public void directLoginAndPushKeyGoThroughToMainScreen() {
        // The direct-login extras carry the credentials, so no typing or click is needed.
        // beitragKey must be passed on to the main screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CUActivityLogin.class)
                .putExtra("beitragKey", "VER-21")
                .putExtra("direktAnmelden", true)
                .putExtra("direktAnmeldenPseudonym", "testuser")
                .putExtra("direktAnmeldenPasswort", "Passwort1");
        // setup() runs create, start and resume, which is enough for the screen to sign itself in.
        CUActivityLogin login = Robolectric.buildActivity(CUActivityLogin.class, intent).setup().get();
        waitUntil(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CUActivityMain.class.getName(), next.getComponent().getClassName());
        assertEquals("VER-21", next.getStringExtra("beitragKey"));
        // coming back to the screen does not sign in again
        AlertDialog shown = latestDialog();
        pauseAndResume(fragment(login));
        // assertSame compares identity, so even a fresh dialog with the same title would fail
        // here.
        assertSame(shown, latestDialog());
    }

    @Test
    public void eachLoginStatusShowsItsDialog() {
        CUActivityLogin login = loginScreen();
        LoginFragment f = fragment(login);
        // Each row pairs a status with its expected dialog title. The empty status gives the
        // missing-input title, while SF and the unmatched XY both fall to the unknown-error title.
        String[][] cases = {
                {"AVA", text(R.string.dialog_ava_title)},
                {"SFLL", text(R.string.dialog_serverFailedLoginTooOften_title)},
                {"PLL", text(R.string.dialog_passwordlistLocked_title)},
                {"BNV", text(R.string.dialog_wrongLoginData_title)},
                {"", text(R.string.dialog_missingInput_title)},
                {"SF", text(R.string.dialog_unknownError_title)},
                {"XY", text(R.string.dialog_unknownError_title)}};
        for (String[] c : cases) {
            answer(f, c[0]);
            // The status is the assertion message, so a failing row names its code.
            assertEquals(c[0], c[1], title(latestDialog()));
        }
        // None of these statuses finishes the login activity.
        assertFalse(login.isFinishing());
    }

    @Test
    public void statusDialogButtonsRetryCallSupportAndOpenRecovery() {
        CUActivityLogin login = loginScreen();
        LoginFragment f = fragment(login);
        // Fields are filled without a click, so no request exists before the SF retry below.
        type(login, "testuser", "falsch");

        // SF: the button signs in again
        answer(f, "SF");
        // The SF button signs in again with the typed "falsch". The stub answers with wrong data,
        // and that retry is the only getData.php request made.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String wrong = text(R.string.dialog_wrongLoginData_title);
        waitUntil(() -> wrong.equals(title(latestDialog())));
        assertEquals(1, backend.requests("getData.php").size());

        // SFLL: the positive button calls support, asking for the phone permission first
        answer(f, "SFLL");
        // Calling support goes through a runtime request for CALL_PHONE, recorded as the last
        // requested permission.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(android.Manifest.permission.CALL_PHONE,
                shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        // SFLL: the negative button opens a support mail addressed to the support address
        answer(f, "SFLL");
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT, the way a chooser does, so the
        // recipients are read from the inner intent.
        Intent mail = shadowOf(login).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {text(R.string.support_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // PLL: the button opens password recovery for the entered pseudonym
        answer(f, "PLL");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.content_frame_login)
                instanceof PasswordRecoveryFragment);
        // The recovery fragment goes onto the back stack under the name "20", as the first entry.
        assertEquals("20", login.getSupportFragmentManager().getBackStackEntryAt(0).getName());
    }
}
