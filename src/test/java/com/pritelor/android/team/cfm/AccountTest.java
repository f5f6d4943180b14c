/*
 * Drives the login activity and the settings screen through registration, password recovery and
 * password change. It checks what reaches the backend, the stored preferences and the session.
 * Helpers fill fields by id, wait for a dialog by its title and press its buttons. After each
 * happy path, the tests set a status code on a fragment and call BackendTask.handleResult
 * directly, reaching every error dialog without needing a server answer for it. Support mails are
 * read back from the chooser intent the activity started last.
 */
package com.pritelor.android.team.cfm;

import static com.pritelor.android.team.cfm.NewsTest.drawerClick;
import static com.pritelor.android.team.cfm.NewsTest.top;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.catchup.task.BackendTask;
import app.catchup.task.PasswordChangeFragment;
import app.catchup.task.PasswordRecoveryFragment;
import app.catchup.task.RegisterFragment;
import app.catchup.task.SettingsFragment;
import app.news.NewsPagerFragment;
import prefs.AppPreferences;
import session.Session;

/** Registration, password recovery and password change against the stub backend. */
public class AccountTest extends AppTestBase {

    /**
     * These are the AlertDialog button ids: BUTTON_POSITIVE is -1, BUTTON_NEGATIVE -2 and
     * BUTTON_NEUTRAL -3. So press(POS) clicks the positive button.
     */
    static final int POS = -1, NEG = -2, NEUTRAL = -3;
    /**
     * The security question the seed data holds for testuser. The recovery and change screens show
     * it once the lookup has returned.
     */
    private static final String Q = "Wie hiess Ihr erstes Haustier?";

    /** The login screen after a signed-out start, with that tap area clicked. */
    private CUActivityLogin open(int frame) {
        startApp();
        CUActivityLogin login = nextActivity(CUActivityLogin.class);
        login.findViewById(frame).performClick();
        // Runs the click's queued main-looper work, so the fragment for that frame is in place
        // before the caller looks for it.
        idle();
        return login;
    }

    private static Fragment shown(CUActivityLogin login) {
        // Returns whatever fragment sits in the login content frame; callers cast it to the screen
        // they expect.
        return login.getSupportFragmentManager().findFragmentById(R.id.content_frame_login);
    }

    /** Types each text into the view with the id before it, then clicks the button. */
    static void fill(Activity a, int button, Object... idText) {
        // Reads the arguments two at a time, so idText needs an even length. An odd count ends in
        // ArrayIndexOutOfBoundsException on idText[i + 1]; for example, fill(a, b, id1, "x") sets
        // one field and clicks b.
        for (int i = 0; i < idText.length; i += 2) {
            ((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
        }
        a.findViewById(button).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    private String title() {
        // String.valueOf turns a null title into "null", so the comparison in waitForDialog fails
        // quietly instead of throwing.
        return String.valueOf(shadowOf(latestDialog()).getTitle());
    }

    private void waitForDialog(int titleRes) {
        // Waits for the expected title, not just any showing dialog. latestDialog can still return
        // an earlier dialog while the backend answer is on its way.
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing() && str(titleRes).equals(title()));
    }

    private void press(int button) {
        // Clicks on whichever dialog was shown last, so it must follow the waitForDialog or call
        // that showed the intended one.
        latestDialog().getButton(button).performClick();
        idle();
    }

    /** The chooser started last must hold a mail to the support address; returns its text. */
    static String supportMail(Activity a) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each supportMail
        // call consumes one started activity. The chooser carries the mail itself as EXTRA_INTENT.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {str(R.string.support_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        return mail.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static void register(Activity a, String pseudonym, String password, String repeat) {
        fill(a, R.id.registerButton, R.id.registerPseudonym, pseudonym, R.id.registerPassword, password,
                R.id.registerPasswordRepeat, repeat);
    }

    private static void newPassword(Activity a, String answer, String password, String repeat) {
        fill(a, R.id.recovery_submit, R.id.recovery_answer_input, answer, R.id.recovery_password_input, password,
                R.id.recovery_repeat_input, repeat);
    }

    @Test
    public void registrationStepsEndSignedIn() throws Exception {
        CUActivityLogin login = open(R.id.login_register_frame);
        register(login, "neuling", "Geheim9", "Geheim9");
        // Polls the fragment's step because the request completes off the main thread. Step 2
        // follows the credentials page and step 3 the security question page.
        waitUntil(() -> ((RegisterFragment) shown(login)).step == 2);
        fill(login, R.id.registerButton, R.id.registerQuestion, "Lieblingsfarbe?", R.id.registerAnswer, "Blau");
        waitUntil(() -> ((RegisterFragment) shown(login)).step == 3);
        // Checks that the answer typed reached the backend's user record, not only the screen.
        assertEquals("Blau", backend.user("neuling").getString("sicherheitsantwort"));

        // A third click on the same button starts a new login activity, and the test waits until
        // it finishes itself.
        login.findViewById(R.id.registerButton).performClick();
        CUActivityLogin signIn = nextActivity(CUActivityLogin.class);
        waitUntil(signIn::isFinishing);
        // Both the stored password and the pseudonym sent in the first getData.php request show
        // that the new account is the one signed in.
        assertEquals("Geheim9", AppPreferences.getPrefs().getString("prefPasswort", ""));
        assertEquals("neuling", backend.requests("getData.php").get(0).getString("userPseudonym"));
    }

    @Test
    public void registrationChecksInputsAndHandlesEachStatus() {
        CUActivityLogin login = open(R.id.login_register_frame);
        // A mismatched repeat fails on the form without a request. The final count of three
        // addUser.php requests depends on this.
        register(login, "testuser", "Passwort1", "x");
        assertEquals(str(R.string.register_error_repeat), text(login, R.id.registerError));

        // taken pseudonym with its password: BBR; mail support, then back to step 1
        register(login, "testuser", "Passwort1", "Passwort1");
        waitForDialog(R.string.dialog_registeredButNotLoggedIn_title);
        press(NEG);
        assertTrue(supportMail(login).contains("'testuser'"));
        press(NEUTRAL);
        assertEquals(1, (int) ((RegisterFragment) shown(login)).step);
        // with another password: RD, whose mail names pseudonym and login detail
        register(login, "testuser", "anders1", "anders1");
        waitForDialog(R.string.dialog_verificationRequired_title);
        press(NEG);
        assertTrue(supportMail(login).contains("'anders1'"));

        RegisterFragment f = (RegisterFragment) shown(login);
        Object[][] cases = {{"AVA", R.string.dialog_ava_title}, {"", R.string.dialog_missingInput_title},
                {"SF", R.string.dialog_unknownError_title}};
        for (Object[] c : cases) {
            // Each case only constructs a task, sets the fragment's status and calls handleResult,
            // which shows the dialog chosen from that status. None of these sends a request, which
            // keeps the count below at 3.
            BackendTask task = new BackendTask(f, "https://www.service.example/backend/app/cuma/addUser.php", new JSONObject());
            f.status = (String) c[0];
            task.handleResult();
            assertEquals(str((Integer) c[1]), title());
        }
        // The SF case ran last, so its dialog is the one showing. Its positive button sends the
        // last form input again, and the backend answers it with RD once more. That makes 3
        // addUser.php requests: two from the form and one from the retry.
        press(POS); // retry sends again
        waitForDialog(R.string.dialog_verificationRequired_title);
        assertEquals(3, backend.requests("addUser.php").size());
    }

    @Test
    public void passwordRecoveryAsksQuestionAndSetsNewPassword() throws Exception {
        CUActivityLogin login = open(R.id.login_forgot_frame);
        // Clicking the forgot frame first shows a dialog asking for the pseudonym.
        assertEquals(str(R.string.dialog_pseudonym_title), title());
        ((EditText) latestDialog().findViewById(R.id.dialog_pseudonym_input)).setText(" testuser ");
        // Confirms a pseudonym padded with spaces. The question still appears for testuser, so the
        // spaces do not stop the lookup.
        press(POS);
        waitUntil(() -> Q.equals(text(login, R.id.recovery_question)));

        newPassword(login, "Bello", "Neu12345", "Neu12345");
        waitForDialog(R.string.dialog_passwordReset_title);
        assertEquals("Neu12345", backend.user("testuser").getString("passwort"));
        press(POS);
        // Confirming the reset finishes this login activity and starts a new one; nextActivity
        // fails if that intent is missing.
        assertTrue(login.isFinishing());
        nextActivity(CUActivityLogin.class);
    }

    @Test
    public void passwordRecoveryChecksInputsAndHandlesEachStatus() {
        startApp();
        CUActivityLogin login = nextActivity(CUActivityLogin.class);
        // fill types the pseudonym into the login form and uses the forgot frame as its button.
        // The question for testuser still appears.
        fill(login, R.id.login_forgot_frame, R.id.login_pseudonym, "testuser");
        waitUntil(() -> Q.equals(text(login, R.id.recovery_question)));
        // An empty answer and an empty password each set their own error text. The repeat check
        // follows with the unequal pair a and b.
        newPassword(login, "", "", "");
        assertEquals(str(R.string.passwordRecovery_error_answer), text(login, R.id.recovery_answer_error));
        assertEquals(str(R.string.passwordRecovery_error_password), text(login, R.id.recovery_password_error));
        newPassword(login, "Bello", "a", "b");
        assertEquals(str(R.string.passwordRecovery_error_repeat), text(login, R.id.recovery_repeat_error));
        // A wrong answer reaches the backend and is refused, leaving the stored password at the
        // seed value Passwort1.
        newPassword(login, "Mieze", "Neu12345", "Neu12345");
        waitForDialog(R.string.dialog_wrongSecurityQuestion_title);
        assertEquals("Passwort1", backend.user("testuser").optString("passwort"));

        PasswordRecoveryFragment f = (PasswordRecoveryFragment) shown(login);
        String url = "https://www.service.example/backend/app/cuma/getUserSecurityQuestion.php";
        Object[][] cases = {{"SF", R.string.dialog_serverError_title}, {"", R.string.dialog_missingInput_title},
                {"BNV", R.string.dialog_unknownError_title}, {"SFLL", R.string.dialog_retry_title}};
        for (Object[] c : cases) {
            BackendTask task = new BackendTask(f, url, new JSONObject());
            // Setting lastInput to each code makes handleResult show the dialog listed beside it.
            // SFLL runs last, so its retry dialog is the one pressed below.
            f.lastInput = (String) c[0];
            task.handleResult();
            assertEquals(str((Integer) c[1]), title());
        }
        press(NEG); // retry dialog: mail or call support
        assertTrue(supportMail(login).contains("'testuser'"));
        // Reopens the retry dialog so that its other button can be tried.
        f.showRetryDialog();
        press(POS);
        // Without CALL_PHONE granted, the positive button asks for that permission rather than
        // starting a call.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);

        BackendTask lookup = new BackendTask(f, url, new JSONObject()); // no question set: mail support
        // resultJson is set by hand to status OK with an empty sicherheitsfrage. That leads to the
        // dialog saying no security question is set.
        lookup.resultJson = "{\"status\":\"OK\",\"sicherheitsfrage\":\"\"}";
        f.lastInput = "OK";
        lookup.handleResult();
        assertEquals(str(R.string.dialog_securityQuestionsNotSet_title), title());
        press(NEG);
        assertTrue(supportMail(login).contains("'testuser'"));
    }

    @Test
    public void passwordChangeFromSettingsStoresNewPasswordOrCallsSupport() throws Exception {
        // Credentials are stored before startApp, so the launch goes straight to the main activity
        // and its news pager.
        signInAs("testuser", "Passwort1");
        CUActivityMain a = startApp();
        waitUntil(() -> top(a) instanceof NewsPagerFragment);
        drawerClick(a, R.id.nav_settings);
        a.findViewById(R.id.settings_password_change).performClick();
        waitUntil(() -> top(a) instanceof PasswordChangeFragment && Q.equals(text(a, R.id.recovery_question)));
        PasswordChangeFragment f = (PasswordChangeFragment) top(a);
        // Clears the intents started so far, so supportMail below reads the mail chooser rather
        // than an earlier start.
        shadowOf(a).clearNextStartedActivities();

        f.showRetryDialog(); // SFLL: mail, or call after the permission
        press(NEG);
        assertTrue(supportMail(a).contains("'testuser'"));
        // Once CALL_PHONE is granted, the same positive button starts a tel: intent to the support
        // number instead of requesting the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        f.showRetryDialog();
        press(POS);
        assertEquals("tel:" + str(R.string.support_phone), shadowOf(a).getNextStartedActivity().getDataString());

        newPassword(a, "Bello", "Neu12345", "Neu12345");
        waitForDialog(R.string.dialog_passwordChanged_title);
        press(POS);
        // The new password must reach all three places: the preferences, the in-memory session and
        // the backend record.
        assertEquals("Neu12345", AppPreferences.getPrefs().getString("prefPasswort", ""));
        assertEquals("Neu12345", Session.user.password);
        assertEquals("Neu12345", backend.user("testuser").getString("passwort"));
        waitUntil(() -> top(a) instanceof SettingsFragment);
    }
}
