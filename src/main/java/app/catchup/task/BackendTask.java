/*
 * Runs one backend round trip off the main thread for one of six callers: the main activity,
 * login, password recovery, registration, and the two event-participation screens. Each
 * constructor records a kind code, the caller object and the endpoint, and clears the caller's
 * status fields. doInBackground calls performRequest, which posts the JSON params, copies the
 * response's "status" string (and, for participation, a "ticket" number) onto the caller, then
 * waits one second. onPostExecute calls handleResult, which switches on the same kind code and
 * uses that stored status, and sometimes the URL, to show a dialog, move to another page or
 * fragment, or load the main-screen data into static registries and calendar entries. The caller
 * object is the only state carried between the two phases.
 */
package app.catchup.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.booking.Contribution;
import app.booking.EventContribution;
import app.booking.Login;
import app.booking.NewsItem;
import app.canteen.MenuRepository;
import parser.ContributionParser;
import app.ui.compat.WrappedDelegate;
import parser.NewsParser;
import prefs.AppPreferences;
import dialog.AppDialog;
import dialog.AppDialogBuilder;
import dialog.DialogClickListener;
import event.EventBookedFragment;
import app.event.EventDetailFragment;
import app.event.EventAdapter;
import app.event.EventListFragment;
import app.event.EventParticipationFragment;
import app.event.EventParticipationLogic;
import event.EventRetryListener;
import app.event.PushBundleHelper;
import listener.DismissListener;
import logging.AppLoggers;
import logging.Logger;
import app.news.NewsPagerFragment;
import parser.EventParser;
import androidx.core.content.ContextCompat;
import registry.ContributionRegistry;
import registry.EventRegistry;
import registry.NewsRegistry;
import repository.NewsRepository;
import session.Session;
import app.support.CalendarManager;
import app.support.EncryptedEditor;
import text.StringHelper;

import com.pritelor.android.team.cfm.CUActivityLogin;
import com.pritelor.android.team.cfm.CUActivityMain;
import com.pritelor.android.team.cfm.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import parser.MenuParser;

import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task that posts a JSON request to the backend and handles the returned status
 * for the main screen, login, password recovery, registration and event participation.
 */
public final class BackendTask extends AsyncTask<Void, Void, Void> {
    /**
     * One of the KIND_* codes, fixed by the constructor. Both performRequest and handleResult
     * switch on it and cast target accordingly, so kind and target's type must always agree.
     */
    public final int kind;
    /**
     * The caller that started the request. The background step writes the parsed status into
     * public fields on this object, and handleResult reads them back on the main thread. It is
     * held as a strong reference for the task's whole lifetime.
     */
    public final Object target;
    /**
     * Raw response body from the POST. It stays null until performRequest runs. Only the
     * main-screen branch resets it to null when parsing fails. handleMainResult and the
     * password-recovery branch parse it a second time for fields other than "status".
     */
    public String resultJson = null;
    /**
     * Endpoint for the POST. For password recovery and registration, the caller supplies it, and
     * handleResult compares it by exact string equality against known endpoints to tell which step
     * of the flow just finished.
     */
    public final String url;
    /**
     * Request body passed unchanged to AppPreferences.getPostDataString. This class never reads or
     * changes it.
     */
    public final JSONObject params;

    /**
     * Branch selectors for the switch statements. Each value belongs to exactly one constructor,
     * so adding a caller means adding a constant, a constructor, and a case in both performRequest
     * and handleResult.
     */
    private static final int KIND_MAIN = 0;
    private static final int KIND_LOGIN = 1;
    private static final int KIND_PASSWORD_RECOVERY = 2;
    private static final int KIND_REGISTER = 3;
    private static final int KIND_EVENT_FEEDBACK_FULL = 4;
    private static final int KIND_EVENT_FEEDBACK_SMALL = 5;

    /**
     * Main-screen load against the fixed data endpoint. The activity's currentTitle field is
     * cleared here and later receives the response status, not a title; handleMainResult decides
     * everything from it.
     */
    public BackendTask(CUActivityMain activity, JSONObject params) {
        this.kind = KIND_MAIN;
        this.target = activity;
        this.url = "https://www.service.example/backend/app/cuma/getData.php";
        this.params = params;
        activity.currentTitle = "";
    }

    /**
     * Login request against the same data endpoint as the main screen. savedText on the fragment
     * is cleared here and later carries the response status that handleResult switches on.
     */
    public BackendTask(LoginFragment fragment, JSONObject params) {
        this.kind = KIND_LOGIN;
        this.target = fragment;
        this.url = "https://www.service.example/backend/app/cuma/getData.php";
        this.params = params;
        fragment.savedText = "";
    }

    /**
     * Password recovery with a caller-chosen URL. handleResult treats an "OK" differently
     * depending on whether this URL is the security-question endpoint or the password-update
     * endpoint. lastInput is cleared and later holds the response status.
     */
    public BackendTask(PasswordRecoveryFragment fragment, String url, JSONObject jsonParams) {
        this.kind = KIND_PASSWORD_RECOVERY;
        this.target = fragment;
        this.url = url;
        this.params = jsonParams;
        fragment.lastInput = "";
    }

    /**
     * Registration with a caller-chosen URL. An "OK" only advances the page when the URL is the
     * add-user or security-question-update endpoint; any other URL falls through to the error
     * dialog. status is cleared here.
     */
    public BackendTask(RegisterFragment fragment, String url, JSONObject jsonParams) {
        this.kind = KIND_REGISTER;
        this.target = fragment;
        this.url = url;
        this.params = jsonParams;
        fragment.status = "";
    }

    /**
     * Participation feedback from the full participation fragment. Both status and ticketId are
     * cleared so that a failed parse cannot leave a ticket from an earlier booking in place.
     */
    public BackendTask(EventParticipationFragment fragment, JSONObject jsonParams) {
        this.kind = KIND_EVENT_FEEDBACK_FULL;
        this.target = fragment;
        this.url = "https://www.service.example/backend/app/cuma/veranstaltungFeedback.php";
        this.params = jsonParams;
        fragment.status = "";
        fragment.ticketId = null;
    }

    /**
     * Participation feedback from the compact participation logic, using the same endpoint as the
     * full fragment. statusText and ticketId are cleared for the same reason as in the other
     * participation constructor.
     */
    public BackendTask(EventParticipationLogic logic, JSONObject jsonParams) {
        this.kind = KIND_EVENT_FEEDBACK_SMALL;
        this.target = logic;
        this.url = "https://www.service.example/backend/app/cuma/veranstaltungFeedback.php";
        this.params = jsonParams;
        logic.statusText = "";
        logic.ticketId = null;
    }

    /**
     * Sends the request and stores the returned status on the target.
     */
    public final void performRequest() {
        // Runs on the AsyncTask worker thread, so no branch touches views. Every branch follows
        // the same pattern: log, post, parse "status" into the target, reset fields on
        // JSONException, then sleep. A JSONException never escapes; other exceptions from the
        // network helper would end the task.
        switch (kind) {
            case KIND_MAIN:
                CUActivityMain activity = (CUActivityMain) target;
                // AppLoggers.logger is a single shared instance, so its tag is set immediately
                // before each log call. Otherwise the line could carry whatever tag another caller
                // left on it.
                Logger logger = AppLoggers.logger;
                logger.setTag("CUActivityMain");
                logger.log("doInBackground");
                try {
                    // Example: a body of {"status":"OK",...} sets currentTitle to "OK". A body
                    // that is not JSON or has no "status" key throws JSONException, and the catch
                    // below turns it into an empty status. handleMainResult then shows the
                    // missing-input dialog.
                    resultJson = AppPreferences.getPostDataString(url, params);
                    activity.currentTitle = new JSONObject(resultJson).getString("status");
                } catch (JSONException e) {
                    // Clearing resultJson here means handleMainResult never works from a
                    // half-valid body. The "OK" path it would need cannot be reached anyway once
                    // currentTitle is empty.
                    resultJson = null;
                    activity.currentTitle = "";
                }
                try {
                    // Holds the worker thread for one second after the response. onPostExecute,
                    // and therefore dismissing the progress dialog, always happens at least that
                    // long after the reply arrives. An interrupt only prints the trace and the
                    // branch continues.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case KIND_LOGIN:
                LoginFragment loginFragment = (LoginFragment) target;
                logger = AppLoggers.logger;
                logger.setTag("i");
                logger.log("doInBackground");
                try {
                    resultJson = AppPreferences.getPostDataString(url, params);
                    // Tag is reset because the shared logger may have been retagged between the
                    // two log calls. The raw response is logged in full at this point.
                    logger.setTag("i");
                    logger.log("Result: " + resultJson);
                    // The login status lands in savedText. handleResult compares it against "OK",
                    // "AVA", "SFLL", "PLL", "AD", "BNV" and "SF", and treats an empty string as a
                    // failed request.
                    loginFragment.savedText = new JSONObject(resultJson).getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginFragment.savedText = "";
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case KIND_PASSWORD_RECOVERY:
                PasswordRecoveryFragment passwordRecoveryFragment = (PasswordRecoveryFragment) target;
                logger = AppLoggers.logger;
                logger.setTag("p");
                logger.log("doInBackground");
                try {
                    resultJson = AppPreferences.getPostDataString(url, params);
                    // For password recovery, the status is stored in lastInput. On success, the
                    // security question itself is not read here. handleResult parses resultJson
                    // again for it, and only when the URL is the question endpoint.
                    passwordRecoveryFragment.lastInput = new JSONObject(resultJson).getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                    passwordRecoveryFragment.lastInput = "";
                    // On a parse failure, the security question is also cleared, so the handler
                    // never shows a question from an earlier request.
                    passwordRecoveryFragment.securityQuestion = "";
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case KIND_REGISTER:
                RegisterFragment registerFragment = (RegisterFragment) target;
                logger = AppLoggers.logger;
                logger.setTag("s");
                logger.log("doInBackground");
                try {
                    resultJson = AppPreferences.getPostDataString(url, params);
                    // The registration status goes to status on the fragment. The registration
                    // branch of handleResult interprets "AVA", "OK", "BBR", "RD" and "SF", and an
                    // empty value.
                    registerFragment.status = new JSONObject(resultJson).getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                    registerFragment.status = "";
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case KIND_EVENT_FEEDBACK_FULL:
                EventParticipationFragment participationFragment = (EventParticipationFragment) target;
                WeakReference ignored = EventParticipationFragment.detailFragmentRef;
                logger = AppLoggers.logger;
                logger.setTag("f");
                logger.log("doInBackground");
                try {
                    // The body is parsed once and reused. "status" is mandatory: a missing status
                    // is caught by the outer catch, which clears both fields.
                    resultJson = AppPreferences.getPostDataString(url, params);
                    JSONObject jsonResult = new JSONObject(resultJson);
                    participationFragment.status = jsonResult.getString("status");
                    try {
                        // The ticket number is optional. Example: {"status":"OK","ticket":17}
                        // stores 17. {"status":"OK"} makes getInt throw, and the inner catch
                        // leaves status "OK" with ticketId null, which is then passed to
                        // onParticipationConfirmed.
                        participationFragment.ticketId = jsonResult.getInt("ticket");
                    } catch (Exception ignored1) {
                        participationFragment.ticketId = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Both fields are cleared together, so handleResult sees an empty status with
                    // no ticket and takes the missing-input path.
                    participationFragment.status = "";
                    participationFragment.ticketId = null;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case KIND_EVENT_FEEDBACK_SMALL:
                EventParticipationLogic participationLogic = (EventParticipationLogic) target;
                WeakReference ignored2 = EventParticipationLogic.activityRef;
                logger = AppLoggers.logger;
                logger.setTag("j");
                logger.log("doInBackground");
                try {
                    resultJson = AppPreferences.getPostDataString(url, params);
                    JSONObject jsonResult = new JSONObject(resultJson);
                    // Same parsing as the full participation branch, but the status goes to
                    // statusText. In handleResult, a null ticketId with "OK" is passed on to
                    // refresh.
                    participationLogic.statusText = jsonResult.getString("status");
                    try {
                        participationLogic.ticketId = jsonResult.getInt("ticket");
                    } catch (Exception ignored1) {
                        participationLogic.ticketId = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    participationLogic.statusText = "";
                    participationLogic.ticketId = null;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Shows the outcome of the request on the target.
     */
    public final void handleResult() {
        // Runs on the main thread from onPostExecute. It reads only what performRequest stored on
        // the target, so calling it without a completed performRequest would see the constructor's
        // empty status.
        switch (kind) {
            case KIND_MAIN:
                handleMainResult();
                return;
            case KIND_LOGIN: {
                LoginFragment loginFragment = (LoginFragment) target;
                int n = LoginFragment.DEFAULT_FLAG;
                // The progress dialog is dismissed and the login button re-enabled before any
                // status check. Every outcome, including a successful navigation away, leaves the
                // form usable.
                loginFragment.dismissProgressDialog();
                loginFragment.loginButton.setEnabled(true);
                // Only an exact "OK" logs the user in. Every other status, including an empty one,
                // falls through to Session.setUser(null) and a dialog.
                if (loginFragment.savedText.contentEquals("OK")) {
                    Logger logger5 = AppLoggers.logger;
                    logger5.setTag("i");
                    logger5.log("Status: ok - Benutzer setzen");
                    try {
                        // Deletes the calendar through CalendarManager's content resolver before
                        // the new user is stored. Any failure, including missing calendar
                        // permission, is swallowed, so login never stops here.
                        CalendarManager calendarManager =
                                CalendarManager.getInstance(((LoginFragment) target).loginActivity);
                        logger5.setTag("CUCalendar");
                        logger5.log("deleteCalendar");
                        calendarManager.resolver.delete(calendarManager.buildCalendarUri(), null, null);
                        CalendarManager.getInstance(((LoginFragment) target).loginActivity);
                        // Clearing the static instance forces the next getInstance call, such as
                        // the calendar sync in handleMainResult, to build a fresh manager after
                        // the calendar was deleted.
                        CalendarManager.instance = null;
                    } catch (Exception ignored) {
                    }
                    // The session user is built from the pseudonym and password the fragment still
                    // holds. The main activity started next relies on it.
                    Session.setUser(new Login(loginFragment.pseudonym, loginFragment.password));
                    CUActivityLogin loginActivity = loginFragment.loginActivity;
                    Intent intent = new Intent(loginActivity, CUActivityMain.class);
                    // CLEAR_TOP is set and the login activity is finished before the main activity
                    // starts. pendingBeitragId is passed on as "beitragKey" only when it is
                    // non-null.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    String beitragId = loginActivity.pendingBeitragId;
                    if (beitragId != null) {
                        intent.putExtra("beitragKey", beitragId);
                    }
                    loginActivity.finish();
                    loginActivity.startActivity(intent);
                    return;
                }

                // Any non-OK login clears the session user first, so a previously stored user does
                // not survive a failed attempt.
                Session.setUser(null);

                // "AVA" shows a single-button dialog that can be closed neither by Back nor by
                // touching outside. The only way out is the positive button and its
                // DialogActionListener.
                if (loginFragment.savedText.contentEquals("AVA")) {
                    String titleText = loginFragment.getResources().getString(R.string.dialog_ava_title);
                    String messageText = loginFragment.getResources().getString(R.string.dialog_ava_text);
                    AppDialogBuilder appDialogBuilder = new AppDialogBuilder(loginFragment.requireContext());
                    appDialogBuilder.title = titleText;
                    appDialogBuilder.setMessage(messageText);
                    appDialogBuilder.accentColor =
                            loginFragment.getResources().getColor(R.color.co_bl_button);
                    appDialogBuilder.singleButton = true;
                    appDialogBuilder.positiveText = "OK";
                    appDialogBuilder.setPositiveColor(
                            loginFragment.getResources().getColor(R.color.co_bl_button));
                    appDialogBuilder.positiveListener = new DialogActionListener(this, 0);
                    appDialogBuilder.cancelable = false;
                    appDialogBuilder.canceledOnTouchOutside = false;

                    // The built dialog is stored in the fragment's progressDialog field, which
                    // dismissProgressDialog clears on the next result.
                    loginFragment.progressDialog = appDialogBuilder.build();
                } else if (loginFragment.savedText.contentEquals("SFLL")) {
                    String titleText = loginFragment.getResources().getString(R.string.dialog_serverFailedLoginTooOften_title);
                    String messageText = loginFragment.getResources().getString(R.string.dialog_serverFailedLoginTooOften_text);
                    AppDialogBuilder appDialogBuilder2 = new AppDialogBuilder(loginFragment.requireContext());
                    appDialogBuilder2.title = titleText;
                    appDialogBuilder2.setMessage(messageText);
                    appDialogBuilder2.setPositiveText(R.string.dialog_button_passwordRecovery);
                    appDialogBuilder2.setPositiveColor(
                            loginFragment.getResources().getColor(R.color.co_bl_button));
                    appDialogBuilder2.positiveListener = new DialogActionListener(this, 1);
                    appDialogBuilder2.setNegativeText(R.string.dialog_button_contactMail);
                    appDialogBuilder2.setNegativeColor(
                            loginFragment.getResources().getColor(R.color.co_bl_button));
                    appDialogBuilder2.negativeListener = new SupportDialogListener(this, 0);

                    loginFragment.progressDialog = appDialogBuilder2.build();
                } else if (loginFragment.savedText.contentEquals("PLL")) {
                    String titleText = loginFragment.getResources().getString(R.string.dialog_passwordlistLocked_title);
                    String messageText = loginFragment.getResources().getString(R.string.dialog_passwordlistLocked_text);
                    AppDialogBuilder appDialogBuilder3 = new AppDialogBuilder(loginFragment.requireContext());
                    appDialogBuilder3.title = titleText;
                    appDialogBuilder3.setMessage(messageText);
                    appDialogBuilder3.accentColor =
                            loginFragment.getResources().getColor(R.color.co_bl_button);
                    appDialogBuilder3.singleButton = true;
                    appDialogBuilder3.positiveText = "OK";
                    appDialogBuilder3.setPositiveColor(
                            loginFragment.getResources().getColor(R.color.co_bl_button));
                    appDialogBuilder3.positiveListener = new SupportDialogListener(this, 1);
                    appDialogBuilder3.cancelable = false;
                    appDialogBuilder3.canceledOnTouchOutside = false;

                    loginFragment.progressDialog = appDialogBuilder3.build();
                } else if (loginFragment.savedText.contentEquals("AD")
                        || loginFragment.savedText.contentEquals("BNV")) {
                    String titleText = loginFragment.getResources().getString(R.string.dialog_wrongLoginData_title);
                    String messageText = loginFragment.getResources().getString(R.string.dialog_wrongLoginData_text);
                    AppDialogBuilder appDialogBuilder3 = new AppDialogBuilder(loginFragment.requireContext());
                    appDialogBuilder3.title = titleText;
                    appDialogBuilder3.setMessage(messageText);
                    appDialogBuilder3.accentColor =
                            loginFragment.getResources().getColor(R.color.co_bl_button);
                    appDialogBuilder3.singleButton = true;
                    appDialogBuilder3.positiveText = "OK";
                    appDialogBuilder3.setPositiveColor(
                            loginFragment.getResources().getColor(R.color.co_bl_button));
                    loginFragment.progressDialog = appDialogBuilder3.build();
                } else {
                    // Fallback for every other login status. Only the title and message strings
                    // differ between cases; the button text and its DialogActionListener are the
                    // same for all three.
                    String titleText;
                    String messageText;
                    String positiveText;
                    // An empty status is what performRequest leaves after a JSONException, so this
                    // branch covers unreadable responses and ones without "status".
                    if (loginFragment.savedText.isEmpty()) {
                        titleText = loginFragment.getResources().getString(R.string.dialog_missingInput_title);
                        messageText = loginFragment.getResources().getString(R.string.dialog_missingInput_message);
                        positiveText = loginFragment.getResources().getString(R.string.dialog_button_missingInput);
                    } else if (loginFragment.savedText.contentEquals("SF")) {
                        Log.e("i", "AbmeldenTask - Serverfehler");
                        titleText = loginFragment.getResources().getString(R.string.dialog_unknownError_title);
                        messageText = loginFragment.getResources().getString(R.string.dialog_serverError_messageSF);
                        positiveText = loginFragment.getResources().getString(R.string.dialog_button_missingInput);
                    } else {
                        Log.e("i", "AbmeldenTask - unbekannter Fehler");
                        titleText = loginFragment.getResources().getString(R.string.dialog_unknownError_title);
                        messageText = loginFragment.getResources().getString(R.string.dialog_serverError_messageSF);
                        positiveText = loginFragment.getResources().getString(R.string.dialog_button_missingInput);
                    }
                    String buttonText = positiveText;
                    AppDialogBuilder appDialogBuilder4 = new AppDialogBuilder(loginFragment.requireContext());
                    appDialogBuilder4.title = titleText;
                    appDialogBuilder4.setMessage(messageText);
                    appDialogBuilder4.positiveText = buttonText;
                    appDialogBuilder4.setPositiveColor(
                            loginFragment.getResources().getColor(R.color.co_bl_button));
                    appDialogBuilder4.positiveListener = new DialogActionListener(this, 2);

                    loginFragment.progressDialog = appDialogBuilder4.build();
                }
                return;
            }
            case KIND_PASSWORD_RECOVERY: {
                PasswordRecoveryFragment passwordRecoveryFragment = (PasswordRecoveryFragment) target;
                // The error and loading dialogs are dismissed and the submit button re-enabled
                // before branching, so each outcome starts with no dialog of this fragment
                // showing.
                passwordRecoveryFragment.dismissErrorDialog();
                passwordRecoveryFragment.dismissLoadingDialog();
                passwordRecoveryFragment.submitButton.setEnabled(true);
                // An "OK" means different things per step. This branch handles the
                // security-question lookup, identified by exact URL equality with that endpoint.
                if (passwordRecoveryFragment.lastInput.contentEquals("OK")
                        && url.equals(
                        "https://www.service.example/backend/app/cuma/getUserSecurityQuestion.php")) {
                    // The question is read from the stored body under "sicherheitsfrage". If that
                    // fails, the trace is printed and the check below sees whatever
                    // securityQuestion held before.
                    try {
                        ((PasswordRecoveryFragment) target).securityQuestion = new JSONObject(
                                resultJson).getString("sicherheitsfrage");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The literal text "null" counts as unset as well as an empty string, for
                    // example when the server sends a JSON null that getString turns into text.
                    // Either case opens the contact dialog instead of showing a question.
                    if (passwordRecoveryFragment.securityQuestion.isEmpty()
                            || passwordRecoveryFragment.securityQuestion.contentEquals("null")) {
                        AppDialogBuilder appDialogBuilder5 = new AppDialogBuilder(passwordRecoveryFragment.requireContext());
                        appDialogBuilder5.title =
                                passwordRecoveryFragment.getResources().getString(R.string.dialog_securityQuestionsNotSet_title);
                        appDialogBuilder5.setMessage(
                                passwordRecoveryFragment.getResources().getString(R.string.dialog_securityQuestionsNotSet_text));
                        appDialogBuilder5.setNegativeText(R.string.dialog_button_contactMail);
                        appDialogBuilder5.setNegativeColor(
                                passwordRecoveryFragment.getResources().getColor(R.color.co_bl_button));
                        appDialogBuilder5.negativeListener = new ContactEmailListener(this, 0);
                        appDialogBuilder5.neutralListener = new RecoveryDialogActionListener(this, 0);
                        passwordRecoveryFragment.errorDialog = appDialogBuilder5.build();
                    } else {
                        // A usable question replaces the subtitle text, so the user can answer it
                        // in the next request.
                        passwordRecoveryFragment.subtitleText.setText(
                                passwordRecoveryFragment.securityQuestion);
                    }
                } else {
                    // "OK" from the password-update endpoint ends the flow by calling
                    // showContactDialog and returns before any error dialog is built.
                    if (passwordRecoveryFragment.lastInput.contentEquals("OK")
                            && url.equals(
                            "https://www.service.example/backend/app/cuma/updateUserPassword.php")) {
                        passwordRecoveryFragment.showContactDialog();
                        return;
                    }

                    String msgText;
                    String titleText4;
                    String msg2;
                    DialogClickListener clickListener;
                    AppDialogBuilder appDialogBuilder4b;
                    // "AD" builds a retry dialog for a wrong security answer. Its listener is set
                    // after the if-chain, together with the other branches that reach that point.
                    if (passwordRecoveryFragment.lastInput.contentEquals("AD")) {
                        titleText4 =
                                passwordRecoveryFragment.getResources().getString(R.string.dialog_wrongSecurityQuestion_title);
                        msg2 =
                                passwordRecoveryFragment.getResources().getString(R.string.dialog_wrongSecurityQuestion_text);
                        msgText =
                                passwordRecoveryFragment.getResources().getString(R.string.dialog_button_passwordRecoveryRetry);
                        appDialogBuilder4b = new AppDialogBuilder(passwordRecoveryFragment.requireContext());
                        appDialogBuilder4b.title = titleText4;
                        appDialogBuilder4b.setMessage(msg2);
                        appDialogBuilder4b.positiveText = msgText;
                        appDialogBuilder4b.setPositiveColor(
                                passwordRecoveryFragment.getResources().getColor(R.color.co_bl_button));
                        clickListener = new RecoveryDialogActionListener(this, 1);
                    } else if (passwordRecoveryFragment.lastInput.contentEquals("SFLL")) {
                        passwordRecoveryFragment.showRetryDialog();
                        return;
                    } else {
                        // "SF" only gets the dedicated server-error dialog with a mail-contact
                        // button when it came from the security-question endpoint. "SF" from other
                        // URLs reaches the generic branch below.
                        if (passwordRecoveryFragment.lastInput.contentEquals("SF")
                                && url.equals(
                                "https://www.service.example/backend/app/cuma/getUserSecurityQuestion.php")) {
                            titleText4 =
                                    passwordRecoveryFragment.getResources().getString(R.string.dialog_serverError_title);
                            msg2 =
                                    passwordRecoveryFragment.getResources().getString(R.string.dialog_serverError_messageRLPW);
                            msgText =
                                    passwordRecoveryFragment.getResources().getString(R.string.dialog_serverError_button);
                            appDialogBuilder4b = new AppDialogBuilder(passwordRecoveryFragment.requireContext());
                            appDialogBuilder4b.title = titleText4;
                            appDialogBuilder4b.setMessage(msg2);
                            appDialogBuilder4b.positiveText = msgText;
                            appDialogBuilder4b.setPositiveColor(
                                    passwordRecoveryFragment.getResources().getColor(R.color.co_bl_button));
                            clickListener = new ContactEmailListener(this, 1);
                        } else {
                            // Generic fallback. An empty status gets the missing-input strings;
                            // "SF" from other URLs and any unknown status share the unknown-error
                            // strings and differ only in the Log.e text.
                            if (passwordRecoveryFragment.lastInput.isEmpty()) {
                                titleText4 =
                                        passwordRecoveryFragment.getResources().getString(R.string.dialog_missingInput_title);
                                msg2 =
                                        passwordRecoveryFragment.getResources().getString(R.string.dialog_missingInput_message);
                            } else if (passwordRecoveryFragment.lastInput.contentEquals("SF")) {
                                int t0 = PasswordRecoveryFragment.DEFAULT_CODE;
                                Log.e("p", "AbmeldenTask - Serverfehler");
                                titleText4 =
                                        passwordRecoveryFragment.getResources().getString(R.string.dialog_unknownError_title);
                                msg2 =
                                        passwordRecoveryFragment.getResources().getString(R.string.dialog_serverError_messageSF);
                            } else {
                                int t0 = PasswordRecoveryFragment.DEFAULT_CODE;
                                Log.e("p", "AbmeldenTask - unbekannter Fehler");
                                titleText4 =
                                        passwordRecoveryFragment.getResources().getString(R.string.dialog_unknownError_title);
                                msg2 =
                                        passwordRecoveryFragment.getResources().getString(R.string.dialog_serverError_messageSF);
                            }
                            msgText = passwordRecoveryFragment.getResources().getString(R.string.dialog_button_missingInput);
                            appDialogBuilder4b = new AppDialogBuilder(passwordRecoveryFragment.requireContext());
                            appDialogBuilder4b.title = titleText4;
                            appDialogBuilder4b.setMessage(msg2);
                            appDialogBuilder4b.positiveText = msgText;
                            appDialogBuilder4b.setPositiveColor(
                                    passwordRecoveryFragment.getResources().getColor(R.color.co_bl_button));
                            clickListener = new RecoveryDialogActionListener(this, 2);
                        }
                    }
                    // Every path that reaches this point has assigned both the builder and
                    // clickListener, so the listener is attached in one place for the "AD",
                    // question-"SF" and fallback dialogs.
                    appDialogBuilder4b.positiveListener = clickListener;
                    passwordRecoveryFragment.errorDialog = appDialogBuilder4b.build();
                }
                return;
            }
            case KIND_REGISTER: {
                RegisterFragment registerFragment = (RegisterFragment) target;
                int n = RegisterFragment.DEFAULT_CODE;
                // Same preamble as login: dismiss the progress dialog and re-enable the submit
                // button before looking at the status.
                registerFragment.dismissProgressDialog();
                registerFragment.submitButton.setEnabled(true);
                // "AVA" is checked before "OK", so it wins regardless of URL. It shows a
                // non-dismissable single-button dialog handled by AppMenuListener.
                if (registerFragment.status.contentEquals("AVA")) {
                    String titleText = registerFragment.getResources().getString(R.string.dialog_ava_title);
                    String messageText = registerFragment.getResources().getString(R.string.dialog_ava_text);
                    AppDialogBuilder appDialogBuilder = new AppDialogBuilder(registerFragment.requireContext());
                    appDialogBuilder.title = titleText;
                    appDialogBuilder.setMessage(messageText);
                    appDialogBuilder.accentColor =
                            registerFragment.getResources().getColor(R.color.co_bl_button);
                    appDialogBuilder.singleButton = true;
                    appDialogBuilder.positiveText = "OK";
                    appDialogBuilder.setPositiveColor(
                            registerFragment.getResources().getColor(R.color.co_bl_button));
                    appDialogBuilder.positiveListener = new AppMenuListener(this, 0);
                    registerFragment.progressDialog = appDialogBuilder.build();
                    return;
                }
                // "OK" from add-user advances the login activity one page without animation flag.
                // Example: step 2 makes showPage(3, false).
                if (registerFragment.status.contentEquals("OK")
                        && url.equals("https://www.service.example/backend/app/cuma/addUser.php")) {
                    CUActivityLogin loginActivity = registerFragment.loginActivity;
                    loginActivity.showPage(registerFragment.step.intValue() + 1, false);
                    return;
                }
                // "OK" from the security-question update advances exactly like add-user. An "OK"
                // from any other URL continues down to the generic unknown-error dialog.
                if (registerFragment.status.contentEquals("OK")
                        && url.equals(
                        "https://www.service.example/backend/app/cuma/updateUserSecurityQuestion.php")) {
                    CUActivityLogin loginActivity2 = registerFragment.loginActivity;
                    loginActivity2.showPage(registerFragment.step.intValue() + 1, false);
                    return;
                }
                // "BBR" builds a three-button dialog: two FeedbackEmailListener actions on the
                // positive and negative buttons, and an AppMenuListener on the neutral one.
                if (registerFragment.status.contentEquals("BBR")) {
                    Context requireContext = registerFragment.requireContext();
                    AppDialogBuilder appDialogBuilder6 = new AppDialogBuilder(requireContext);
                    appDialogBuilder6.title = requireContext.getText(R.string.dialog_registeredButNotLoggedIn_title);
                    appDialogBuilder6.setMessage(R.string.dialog_registeredButNotLoggedIn_text);
                    appDialogBuilder6.setPositiveText(R.string.dialog_bbr_positive);
                    appDialogBuilder6.setPositiveColor(
                            registerFragment.getResources().getColor(R.color.co_bl_button));
                    appDialogBuilder6.positiveListener = new FeedbackEmailListener(this, 1);
                    appDialogBuilder6.neutralText =
                            requireContext.getText(R.string.dialog_bbr_neutral);
                    appDialogBuilder6.setNeutralColor(
                            registerFragment.getResources().getColor(R.color.co_bl_button));
                    appDialogBuilder6.neutralListener = new AppMenuListener(this, 1);
                    appDialogBuilder6.setNegativeText(R.string.dialog_button_contactMail);
                    appDialogBuilder6.setNegativeColor(
                            registerFragment.getResources().getColor(R.color.co_bl_button));
                    appDialogBuilder6.negativeListener = new FeedbackEmailListener(this, 0);
                    registerFragment.progressDialog = appDialogBuilder6.build();
                    return;
                }
                // "RD" builds a two-button dialog with a FeedbackEmailListener on the positive
                // button and an AppMenuListener on the negative one.
                if (registerFragment.status.contentEquals("RD")) {
                    Context requireContext3 = registerFragment.requireContext();
                    AppDialogBuilder builder3 = new AppDialogBuilder(requireContext3);
                    builder3.title = requireContext3.getText(R.string.dialog_verificationRequired_title);
                    builder3.setMessage(R.string.dialog_verificationRequired_text);
                    builder3.setPositiveText(R.string.dialog_rd_positive);
                    builder3.setPositiveColor(
                            registerFragment.getResources().getColor(R.color.co_bl_button));
                    builder3.positiveListener = new FeedbackEmailListener(this, 2);
                    builder3.setNegativeText(R.string.dialog_rd_negative);
                    builder3.setNegativeColor(
                            registerFragment.getResources().getColor(R.color.co_bl_button));
                    builder3.negativeListener = new AppMenuListener(this, 2);
                    registerFragment.progressDialog = builder3.build();
                    return;
                }
                // Fallback for empty, "SF" and unknown statuses. Only title and message vary; the
                // button and its AppMenuListener are the same for each.
                String titleText;
                String messageText;
                if (registerFragment.status.isEmpty()) {
                    titleText = registerFragment.getResources().getString(R.string.dialog_missingInput_title);
                    messageText = registerFragment.getResources().getString(R.string.dialog_missingInput_message);
                } else if (registerFragment.status.contentEquals("SF")) {
                    Log.e("s", "AbmeldenTask - Serverfehler");
                    titleText = registerFragment.getResources().getString(R.string.dialog_unknownError_title);
                    messageText = registerFragment.getResources().getString(R.string.dialog_serverError_messageSF);
                } else {
                    Log.e("s", "AbmeldenTask - unbekannter Fehler");
                    titleText = registerFragment.getResources().getString(R.string.dialog_unknownError_title);
                    messageText = registerFragment.getResources().getString(R.string.dialog_serverError_messageSF);
                }
                String buttonText = registerFragment.getResources().getString(R.string.dialog_button_missingInput);
                AppDialogBuilder appDialogBuilder6b = new AppDialogBuilder(registerFragment.requireContext());
                appDialogBuilder6b.title = titleText;
                appDialogBuilder6b.setMessage(messageText);
                appDialogBuilder6b.positiveText = buttonText;
                appDialogBuilder6b.setPositiveColor(
                        registerFragment.getResources().getColor(R.color.co_bl_button));
                appDialogBuilder6b.positiveListener = new AppMenuListener(this, 3);
                registerFragment.progressDialog = appDialogBuilder6b.build();
                return;
            }
            case KIND_EVENT_FEEDBACK_FULL: {
                EventParticipationFragment participationFragment = (EventParticipationFragment) target;
                // The progress dialog and the earlier result dialog are closed first. Because
                // failures store their dialog in the dialog field at the end of this branch, the
                // next result cancels it here.
                AppDialog progressDialog = participationFragment.progressDialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Dialog bottomDialog = participationFragment.dialog;
                if (bottomDialog != null) {
                    bottomDialog.cancel();
                }
                // The participate button is re-enabled on every outcome before the status is
                // examined.
                participationFragment.participateButton.setEnabled(true);
                // Only logs when the activity has no active callback. The calls below still run
                // and their resulting exceptions are caught.
                if (participationFragment.activity.activeCallback == null) {
                    WeakReference ignored = EventParticipationFragment.detailFragmentRef;
                    Log.e("f", "weakReferenceTeilnehmenLogik.get() == null");
                }
                // On "OK", the callback hears about the booking first, with the possibly null
                // ticket, and then the screen switches to the booked-confirmation fragment.
                if (participationFragment.status.contentEquals("OK")) {
                    try {
                        ((EventParticipationFragment) target).activity.activeCallback.onParticipationConfirmed(
                                ((EventParticipationFragment) target).ticketId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventContribution veranstaltung = participationFragment.event;
                    // The confirmation fragment receives the event id under the key
                    // "VeranstaltungTeilnahmeErfolgreich", which EventBookedFragment must read
                    // under the same key.
                    Fragment oFragment = new EventBookedFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("VeranstaltungTeilnahmeErfolgreich", veranstaltung.eventId);
                    oFragment.setArguments(bundle);
                    // The detail fragment and list adapter are passed to EventBookedFragment
                    // through its static weak references. Either may be null when the
                    // participation fragment's own references were already cleared.
                    EventDetailFragment detailFragment = null;
                    if (EventParticipationFragment.detailFragmentRef.get() != null) {
                        detailFragment = (EventDetailFragment) EventParticipationFragment.detailFragmentRef.get();
                    }
                    EventAdapter listenAdapter = null;
                    EventBookedFragment.detailRef = new WeakReference<>(detailFragment);
                    if (EventParticipationFragment.eventListRef.get() != null) {
                        listenAdapter = (EventAdapter) EventParticipationFragment.eventListRef.get();
                    }
                    EventBookedFragment.listRef = new WeakReference<>(listenAdapter);
                    // The title is taken from ownerFragment's resources, not from the
                    // participation fragment's own.
                    participationFragment.activity.setActiveFragment(
                            oFragment, participationFragment.ownerFragment.getResources().getString(R.string.menu_mBooked_title));
                } else {
                    // The failure callback runs before the error dialog. An exception from it,
                    // such as a missing callback, is only printed.
                    try {
                        ((EventParticipationFragment) target).activity.activeCallback.onParticipationFailed();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    AppDialog dialog3;
                    // An empty status, meaning an unreadable reply or one without "status", gets
                    // the missing-input dialog with a PushBundleHelper on its button. Any
                    // non-empty status gets the unknown-error dialog with a plain OK button.
                    if (participationFragment.status.isEmpty()) {
                        String title4 = participationFragment.ownerFragment.getResources().getString(R.string.dialog_missingInput_title);
                        String msg3 = participationFragment.ownerFragment.getResources().getString(R.string.dialog_missingInput_message);
                        String btn7 = participationFragment.ownerFragment.getResources().getString(R.string.dialog_button_missingInput);
                        AppDialogBuilder builder7 = new AppDialogBuilder(participationFragment.ownerFragment.getContext());
                        builder7.title = title4;
                        builder7.setMessage(msg3);
                        builder7.positiveText = btn7;
                        builder7.setPositiveColor(participationFragment.ownerFragment.getContext().getResources().getColor(R.color.co_bl_button));
                        builder7.positiveListener = new PushBundleHelper(0, this);
                        dialog3 = builder7.build();
                    } else {
                        Log.e("f", "VeranstaltungTeilnahmeTask - unbekannter Fehler");

                        String title5 = participationFragment.ownerFragment.getResources().getString(R.string.dialog_unknownError_title);
                        // The message is built by plain concatenation: VTF1, then the event title,
                        // then VTF2. Any spaces or punctuation around the title must therefore be
                        // in the two string resources.
                        String msg4 = participationFragment.ownerFragment.getResources().getString(R.string.dialog_unknownError_messageVTF1)
                                + participationFragment.event.title
                                + participationFragment.ownerFragment.getContext().getResources().getString(R.string.dialog_unknownError_messageVTF2);
                        String btn8 = "OK";

                        AppDialogBuilder builder8 = new AppDialogBuilder(participationFragment.ownerFragment.getContext());
                        builder8.title = title5;
                        builder8.setMessage(msg4);
                        builder8.positiveText = btn8;
                        builder8.setPositiveColor(
                                participationFragment.ownerFragment.getContext().getResources().getColor(R.color.co_bl_button));
                        dialog3 = builder8.build();
                    }
                    // Keeping the dialog in the fragment's dialog field lets the next result for
                    // this fragment cancel it at the top of this case.
                    participationFragment.dialog = dialog3;
                }
                return;
            }
            case KIND_EVENT_FEEDBACK_SMALL: {
                EventParticipationLogic participationLogic = (EventParticipationLogic) target;
                // The compact variant dismisses its progress dialog and re-enables its container
                // view instead of a button.
                participationLogic.dismissProgressDialog();
                participationLogic.container.setEnabled(true);
                if (participationLogic.statusText.contentEquals("OK")) {
                    // On "OK", refresh receives the ticket, which may be null when the reply had
                    // no usable "ticket". The shared list adapter is then reloaded if its weak
                    // reference still holds one.
                    participationLogic.refresh(participationLogic.ticketId);
                    if (EventParticipationLogic.adapterRef.get() != null) {
                        ((EventAdapter) EventParticipationLogic.adapterRef.get()).reload();
                    }
                } else {
                    // On failure, revertStatus runs before the error dialog is built.
                    participationLogic.revertStatus();

                    AppDialog dialog4;
                    // Same split as the full fragment: an empty status gets the missing-input
                    // dialog with an EventRetryListener, and any other status gets the
                    // unknown-error text built around the event title.
                    if (participationLogic.statusText.isEmpty()) {
                        String title4 = participationLogic.context.getResources().getString(R.string.dialog_missingInput_title);
                        String msg3 = participationLogic.context.getResources().getString(R.string.dialog_missingInput_message);
                        String btn = participationLogic.context.getResources().getString(R.string.dialog_button_missingInput);

                        AppDialogBuilder builder = new AppDialogBuilder(participationLogic.context);
                        builder.title = title4;
                        builder.setMessage(msg3);
                        builder.positiveText = btn;
                        builder.setPositiveColor(participationLogic.context.getResources().getColor(R.color.co_bl_button));
                        builder.positiveListener = new EventRetryListener(this);
                        dialog4 = builder.build();
                    } else {
                        Log.e("j", "VeranstaltungTeilnahmeTask - unbekannter Fehler");

                        String title5 = participationLogic.context.getResources().getString(R.string.dialog_unknownError_title);
                        String msg4 = participationLogic.context.getResources().getString(R.string.dialog_unknownError_messageVTF1)
                                + participationLogic.event.title
                                + participationLogic.context.getResources().getString(R.string.dialog_unknownError_messageVTF2);
                        String btn2 = "OK";

                        AppDialogBuilder builder2 = new AppDialogBuilder(participationLogic.context);
                        builder2.title = title5;
                        builder2.setMessage(msg4);
                        builder2.positiveText = btn2;
                        builder2.setPositiveColor(participationLogic.context.getResources().getColor(R.color.co_bl_button));
                        dialog4 = builder2.build();
                    }
                    // The failure dialog is kept in progressDialog, the field that
                    // dismissProgressDialog works on at the start of the next result.
                    participationLogic.progressDialog = dialog4;
                }
                return;
            }
        }
    }

    /**
     * Stores the loaded data of the main screen and opens the matching start fragment.
     */
    private void handleMainResult() {
        // Handles the main-screen result. "AVA" shows a blocking dialog, "OK" loads data and picks
        // the start fragment, "AD"/"BNV" log out, and everything else shows an error dialog.
        CUActivityMain activity = (CUActivityMain) target;
        TextView titleView = CUActivityMain.titleView;
        // The progress dialog is dismissed before any branch, so even the logout and navigation
        // paths clear it.
        activity.dismissProgressDialog();
        // As in login, "AVA" shows a single-button dialog that cannot be cancelled by Back or by
        // touching outside. Its positive button is handled by a WrappedDelegate.
        if (activity.currentTitle.contentEquals("AVA")) {
            AppDialogBuilder appDialogBuilder = new AppDialogBuilder(activity.toolbar.getContext());
            appDialogBuilder.title =
                    activity.getResources().getString(R.string.dialog_ava_title);
            appDialogBuilder.setMessage(
                    activity.getResources().getString(R.string.dialog_ava_text));
            appDialogBuilder.accentColor =
                    activity.getResources().getColor(R.color.co_bl_button);
            appDialogBuilder.singleButton = true;
            appDialogBuilder.positiveText = "OK";
            appDialogBuilder.setPositiveColor(
                    activity.getResources().getColor(R.color.co_bl_button));
            appDialogBuilder.positiveListener = new WrappedDelegate(26, this);
            appDialogBuilder.cancelable = false;
            appDialogBuilder.canceledOnTouchOutside = false;

            activity.progressDialog = appDialogBuilder.build();
        } else {
            if (activity.currentTitle.contentEquals("OK")) {
                Logger logger1 = AppLoggers.logger;
                // The full response body is logged before parsing, with the tag set through
                // StringHelper.startMessage.
                logger1.log(StringHelper.startMessage(logger1, "CUActivityMain", "resultJson: ")
                        .append(resultJson).toString());

                Context context = activity.getApplicationContext();

                String resultJson1 = resultJson;
                try {
                    JSONObject jsonObj = new JSONObject(
                            resultJson1);

                    // The menu is parsed from "speiseplan" and replaces the repository contents in
                    // full. If parsing throws, the clear never happens and the old menu stays.
                    LinkedList parsedMenu = MenuParser.parseMenu(jsonObj.getJSONArray("speiseplan"));
                    // The parsed menu replaces what MenuRepository.items held before.
                    MenuRepository.items.clear();
                    MenuRepository.items.addAll(parsedMenu);

                    // Contributions are merged, not replaced. Each parsed item removes an equal
                    // existing one, as judged by equals, and is appended. Example: registry [A, B,
                    // C] and parsed [B'] equal to B give [A, C, B']. Items missing from the
                    // response are kept.
                    LinkedList parsedContributions = ContributionParser.parseContributions(jsonObj.getJSONArray("beitraege"));
                    Iterator iterator =
                            parsedContributions.iterator();
                    Contribution contribution;
                    while (iterator.hasNext()) {
                        contribution = (Contribution) iterator.next();
                        LinkedList existingItems =
                                ContributionRegistry.items;
                        int index =
                                existingItems.indexOf(contribution);
                        if (index != -1) {
                            existingItems.remove(index);
                        }
                        existingItems.add(contribution);
                    }

                    LinkedList parsedNews = NewsParser.parseNews(jsonObj.getJSONArray("neuigkeiten"));
                    // News items from "neuigkeiten" are handed to NewsRepository.update, which
                    // decides how they combine with what is stored.
                    NewsRepository.update(parsedNews);

                    // Events are merged the same way as contributions: an equal existing event is
                    // removed and the parsed one appended, so updated events move to the end of
                    // EventRegistry.items.
                    AbstractCollection parsedEvents = EventParser.parseEvents(jsonObj.getJSONArray("veranstaltungen"));
                    Iterator iterator1 = parsedEvents.iterator();
                    EventContribution parsedEvent;
                    while (iterator1.hasNext()) {
                        parsedEvent = (EventContribution) iterator1.next();
                        LinkedList eventList =
                                EventRegistry.items;
                        int index = eventList.indexOf(parsedEvent);
                        if (index != -1) {
                            eventList.remove(index);
                        }
                        eventList.add(parsedEvent);
                    }
                } catch (Exception e) {
                    // One catch covers all four steps, so a failure in a later key leaves the
                    // earlier steps applied. For example, a missing "neuigkeiten" keeps the new
                    // menu and contributions but skips news and events. The code then continues
                    // with whatever the registries hold.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                // With no menu items, after the replacement or from before, the canteen section is
                // hidden. Nothing here makes it visible again.
                if (MenuRepository.items.isEmpty()) {
                    activity.findViewById(R.id.layContentCanteen).setVisibility(View.GONE);
                }
                try {
                    ArrayList<String> permissionsList = new ArrayList<>();
                    // Calendar entries are written only when both calendar permissions pass. A
                    // nonzero result from ContextCompat.checkSelfPermission counts as missing, and
                    // nothing is requested here.
                    if (ContextCompat.checkSelfPermission(
                            ((Context) activity).getApplicationContext(),
                            "android.permission.READ_CALENDAR")
                            != 0) {
                        permissionsList.add("android.permission.READ_CALENDAR");
                    }
                    if (ContextCompat.checkSelfPermission(
                            ((Context) activity).getApplicationContext(),
                            "android.permission.WRITE_CALENDAR")
                            != 0) {
                        permissionsList.add("android.permission.WRITE_CALENDAR");
                    }
                    // Only with both permissions present does the loop walk
                    // EventRegistry.getEvents() and add calendar entries.
                    if (permissionsList.isEmpty()) {
                        Iterator iterator =
                                EventRegistry.getEvents().iterator();
                        EventContribution event;
                        while (iterator.hasNext()) {
                            event = (EventContribution) iterator.next();
                            // Only events flagged fullyBooked, or whose getState() returns 1, are
                            // written to the calendar.
                            if (event.fullyBooked || event.getState() == 1) {
                                SharedPreferences prefs =
                                        AppPreferences.getPreferences();
                                String key = event.calendarKey();
                                // The stored id per event doubles as a "done" marker: -1, the
                                // default for a missing key, means no entry was created yet.
                                // Events already recorded are skipped, so repeated loads do not
                                // duplicate calendar entries.
                                if (prefs.getLong(key, -1L) == -1L) {
                                    long calId =
                                            CalendarManager.getInstance(((Context) activity).getApplicationContext()).createEvent(event);
                                    SharedPreferences.Editor prefsEditor = AppPreferences.getPreferences().edit();
                                    String eventCalendarKey = event.calendarKey();
                                    // The editor from AppPreferences is cast to EncryptedEditor,
                                    // and the value is committed through its delegate. If the
                                    // editor were of another type, the ClassCastException would be
                                    // caught below and recorded.
                                    EncryptedEditor editor = (EncryptedEditor) prefsEditor;
                                    editor.putLong(eventCalendarKey, calId);
                                    // The commit is synchronous and its failure is only logged, so
                                    // the calendar entry exists without its stored id and would be
                                    // created again on the next load.
                                    if (!editor.delegate.commit()) {
                                        Log.e("CUActivityMain", "updateCalendar secure save error");
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                EventContribution matchingEvent = null;
                NewsItem matchingNewsItem = null;

                // A pending contribution key, for example one passed from login as "beitragKey",
                // is looked up first among events and then among news. Both searches stop at the
                // first match.
                if (activity.pendingBeitragKey != null) {
                    String key2 = activity.pendingBeitragKey;
                    int i = 0;
                    while (i < EventRegistry.items.size()) {
                        // Here the event's contributionKey is the receiver of equals, so an event
                        // with a null key would throw. The news search below calls equals on the
                        // pending key instead.
                        if (((EventContribution) EventRegistry.items.get(i)).contributionKey.equals(key2)) {
                            matchingEvent = (EventContribution) EventRegistry.items.get(i);
                            break;
                        }
                        i++;
                    }
                    String newsKey = activity.pendingBeitragKey;
                    int size = NewsRegistry.items.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        NewsItem newsItem = (NewsItem) NewsRegistry.items.get(i2);
                        if (newsKey.equals(newsItem.contributionKey)) {
                            matchingNewsItem = newsItem;
                            break;
                        }
                    }
                }

                // An event match takes priority over a news match. The news pager is set first and
                // then replaced by the event list opened at that event's id.
                if (matchingEvent != null) {
                    Logger logger2 = AppLoggers.logger;
                    logger2.setTag("CUActivityMain");
                    logger2.log("pushVeranstaltung gefunden");

                    Fragment newsFragment = NewsPagerFragment.newInstance(null);
                    activity.setActiveFragment(newsFragment, activity.getResources().getString(R.string.menu_news_title));

                    Fragment pushFragment = EventListFragment.newInstance(matchingEvent.eventId);
                    activity.setActiveFragment(pushFragment, activity.getResources().getString(R.string.menu_mEvents_title));
                } else {
                    Fragment pushFragment;
                    // Without a matching event, the news pager opens at the matching item's id, or
                    // with null when neither search found anything.
                    if (matchingNewsItem != null) {
                        Logger logger3 = AppLoggers.logger;
                        logger3.setTag("CUActivityMain");
                        logger3.log("pushNeuigkeit gefunden");
                        pushFragment = NewsPagerFragment.newInstance(matchingNewsItem.id);
                    } else {
                        Logger logger4 = AppLoggers.logger;
                        logger4.setTag("CUActivityMain");
                        logger4.log("nichts gefunden");
                        pushFragment = NewsPagerFragment.newInstance(null);
                    }
                    activity.setActiveFragment(pushFragment, activity.getResources().getString(R.string.menu_news_title));
                }
                return;
            }
            // "AD" and "BNV" log the user out with no dialog.
            if (activity.currentTitle.contentEquals("AD")
                    || activity.currentTitle.contentEquals("BNV")) {
                activity.logout();
                return;
            }
            String titleText;
            String messageText;
            // An empty status gets the missing-input strings. "SF" and unknown statuses share the
            // unknown-error strings, and only the log line differs.
            if (activity.currentTitle.isEmpty()) {
                titleText =
                        activity.getResources().getString(R.string.dialog_missingInput_title);
                messageText =
                        activity.getResources().getString(R.string.dialog_missingInput_message);
            } else {
                if (!activity.currentTitle.contentEquals("SF")) {
                    Log.e("CUActivityMain", "AbmeldenTask - unbekannter Fehler");
                } else {
                    Log.e("CUActivityMain", "AbmeldenTask - Serverfehler");
                }
                titleText =
                        activity.getResources().getString(R.string.dialog_unknownError_title);
                messageText =
                        activity.getResources().getString(R.string.dialog_serverError_messageSF);
            }
            String buttonText = activity.getResources().getString(R.string.dialog_button_missingInput);

            AppDialogBuilder appDialogBuilder2 = new AppDialogBuilder(activity.toolbar.getContext());
            appDialogBuilder2.title = titleText;
            appDialogBuilder2.setMessage(messageText);
            appDialogBuilder2.positiveText = buttonText;
            appDialogBuilder2.setPositiveColor(
                    activity.getResources().getColor(R.color.co_bl_button));
            // This error dialog is also non-cancelable, so its DismissListener on the positive
            // button is the only way to close it. The built dialog replaces
            // activity.progressDialog.
            appDialogBuilder2.positiveListener = new DismissListener(26, this);
            appDialogBuilder2.cancelable = false;
            appDialogBuilder2.canceledOnTouchOutside = false;
            activity.progressDialog = appDialogBuilder2.build();
        }
    }

    @Override
    public final Void doInBackground(Void... voids) {
        // The whole background phase. The task has no cancellation check, so once started, the
        // request, parse and sleep always run to the end.
        performRequest();
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        // AsyncTask calls this on the main thread after doInBackground returns, which is what
        // makes handleResult's view and dialog work valid.
        handleResult();
    }

    /**
     * Kept empty: the task never calls publishProgress, so progress is shown only through the
     * callers' own dialogs.
     */
    @Override
    public final void onProgressUpdate(Void... values) {
    }
}
