/*
 * Holds the participation state of one EventContribution and keeps a row's container, icon and
 * label in step with it. A status click saves the current state in lastStatus and picks the next
 * status to show. If the state flips between 1 and 2, it sends a request through BackendTask,
 * opens EventParticipationFragment or shows a sign-in dialog. refresh redraws the list and detail
 * views through the shared static weak references. Once calendar permission is granted it also
 * syncs the event into the device calendar via CalendarManager. The entry id is kept in
 * AppPreferences under event.calendarKey(), with -1 meaning none. Callers set the static
 * references before onStatusClicked or refresh run, because both read them.
 */
package app.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.booking.EventContribution;
import app.catchup.task.BackendTask;
import app.support.CalendarManager;
import app.support.EncryptedEditor;

import com.pritelor.android.team.cfm.CUActivityMain;
import com.pritelor.android.team.cfm.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import callbacks.NegativeClickListener;
import androidx.core.content.ContextCompat;

import json.JsonBuilder;

import status.StatusMapper;

import dialog.AppDialog;
import dialog.AppDialogBuilder;

import prefs.AppPreferences;

import text.StringHelper;

import pairs.NameValuePair;

import logging.AppLoggers;


import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Teilnahme-Logik für eine Veranstaltung.
 *
 * <p>Verwaltet Statusübergänge, Kalenderberechtigungen und -synchronisation,
 * An- und Abmeldeanfragen sowie die Statusfarben einer Veranstaltungszeile.</p>
 *
 * <p>Die statischen Referenzen (activityRef, eventFragmentRef, adapterRef,
 * detailFragmentRef) werden zwischen den Instanzen geteilt.</p>
 */
public final class EventParticipationLogic {

    public final Context context;
    public final EventContribution event;
    public Integer ticketId;

    public final LinearLayout container;
    public final TextView statusLabel;
    public final ImageView statusIcon;

    /** Statischer Verweis auf die CUActivityMain-Instanz. */
    public static WeakReference activityRef = new WeakReference<>(null);

    /** Statischer Verweis auf die EventListFragment-Instanz. */
    public static WeakReference eventFragmentRef = new WeakReference<>(null);

    /** Statischer Verweis auf die EventAdapter-Instanz (für refresh()). */
    public static WeakReference adapterRef = new WeakReference<>(null);

    /** Statischer Verweis auf die EventDetailFragment-Instanz (für refresh()). */
    public static WeakReference detailFragmentRef = new WeakReference<>(null);

    /**
     * Holds either the indeterminate progress dialog or the sign-in dialog built in
     * onStatusClicked. Whichever was built last is the one dismissProgressDialog cancels.
     */
    public AppDialog progressDialog;

    /**
     * The event state from before the latest status click. 0 means there is nothing to restore, so
     * revertStatus does nothing; the constructor and refresh reset it to 0.
     */
    public int lastStatus;

    public String statusText = "";

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    /**
     * Konstruktor.
     *
     * @param context    Android-Context
     * @param event      die Veranstaltung
     * @param container  LinearLayout-Container für Hintergrundfarbe
     * @param statusIcon ImageView für das Status-Symbol
     * @param statusLabel TextView für den Status-Text
     */
    public EventParticipationLogic(Context context, EventContribution event, LinearLayout container, ImageView statusIcon, TextView statusLabel) {
        // The row is drawn from event.computeStatus() as soon as the object is built, so
        // container, icon and label must already be non-null views.
        AppLoggers.logger.log(StringHelper.startMessage(AppLoggers.logger, "j", "CUVeranstaltungTeilnehmenLogik: ").append(event.toString()).toString());
        this.context = context;
        this.event = event;
        this.container = container;
        this.statusIcon = statusIcon;
        this.statusLabel = statusLabel;
        this.lastStatus = 0;
        this.setEventStatus(event.computeStatus());
    }

    /**
     * Exceptions from isShowing or cancel are printed and ignored, so this may be called when no
     * dialog exists or one was already closed.
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // -------------------------------------------------------------------------
    // Berechtigungen
    // -------------------------------------------------------------------------

    /**
     * Verarbeitet das Berechtigungsdialog-Ergebnis.
     * Bei Erteilung wird die Kalendersynchronisation ausgelöst.
     *
     * @param requestCode  der Anforderungscode (PERMISSION_WRITE_CALENDAR = 5)
     * @param grantResults die Ergebnisse
     */
    public void handlePermissionResult(final int requestCode, int[] grantResults) {
        AppLoggers.logger.setTag("j");
        AppLoggers.logger.log("onRequestPermissionsResult: requestCode: " + requestCode);
        // Only request code 5, the code refresh uses, is handled; any other code is only logged.
        switch (requestCode) {
            case 5:
                AppLoggers.logger.setTag("j");
                AppLoggers.logger.log("PERMISSION_WRITE_CALENDAR");
                // An empty result array counts as denied, and only the first result is checked.
                // When refresh asked for both calendar permissions, READ_CALENDAR comes first, so
                // its result alone decides whether the sync runs.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // The cast requires AppPreferences to hand out an EncryptedEditor.
                    // prefCalendar is saved before updateCalendar, whose first step returns early
                    // when that preference is false.
                    EncryptedEditor editor = (EncryptedEditor) AppPreferences.getPreferences().edit();
                    editor.putBoolean("prefCalendar", true);
                    editor.commit();
                    AppLoggers.logger.setTag("j");
                    AppLoggers.logger.log("PERMISSION_GRANTED");
                    this.updateCalendar();
                } else {
                    AppLoggers.logger.setTag("j");
                    AppLoggers.logger.log("PERMISSION_DENIED");
                }
        }
    }

    // -------------------------------------------------------------------------
    // Öffentliche Aktualisierungs-API
    // -------------------------------------------------------------------------

    /**
     * Aktualisiert Status, Liste, Detailansicht (falls vorhanden) und Kalender
     * für diese Veranstaltung.
     * Fordert ggf. Berechtigungen vor der Kalendersynchronisation an.
     *
     * @param ticketId wird nur protokolliert
     */
    public void refresh(Integer ticketId) {
        AppLoggers.logger.setTag("j");
        AppLoggers.logger.log("refresh - ticket: " + ticketId);

        // Resetting lastStatus means a revertStatus after a refresh does nothing until the next
        // status click records a state again.
        this.lastStatus = 0;
        this.setEventStatus(event.computeStatus());

        AppLoggers.logger.setTag("j");
        AppLoggers.logger.log("veranstaltung.getVeranstaltungsstatus: ".concat(StringHelper.statusName(event.computeStatus())));
        AppLoggers.logger.setTag("j");
        AppLoggers.logger.log("veranstaltung.getVeranstaltungTeilnahmeStatus: ".concat(StringHelper.participationName(event.getState())));

        // Each redraw is skipped when its weak reference is empty. ParticipationClickListener
        // clears detailFragmentRef, so after a list click only the adapter is refreshed.
        if (adapterRef.get() != null) {
            ((EventAdapter)adapterRef.get()).refresh();
        }
        // Detailansicht aktualisieren, falls sichtbar
        if (detailFragmentRef.get() != null) {
            ((EventDetailFragment)detailFragmentRef.get()).refresh();
        }

        AppLoggers.logger.setTag("j");
        AppLoggers.logger.log("isCalendarPermissionGranted");
        List<String> permissionsList = new ArrayList<>();
        // activityRef must hold a live activity here; both permissions are checked against its
        // application context.
        if (ContextCompat.checkSelfPermission(((CUActivityMain)activityRef.get()).getApplicationContext(), "android.permission.READ_CALENDAR") != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add("android.permission.READ_CALENDAR");
        }
        if (ContextCompat.checkSelfPermission(((CUActivityMain)activityRef.get()).getApplicationContext(), "android.permission.WRITE_CALENDAR") != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add("android.permission.WRITE_CALENDAR");
        }

        // For example, with READ_CALENDAR granted and WRITE_CALENDAR missing, the array holds only
        // WRITE_CALENDAR and is requested with code 5. The answer comes back to
        // handlePermissionResult, through the fragment's onRequestPermissionsResult and the
        // activity's activeCallback.
        if (!permissionsList.isEmpty()) {
            AppLoggers.logger.setTag("j");
            AppLoggers.logger.log("Request permissions");
            String[] permissions = (String[])permissionsList.toArray(new String[permissionsList.size()]);
            Fragment fragment = null;
            // The list fragment is preferred over the detail fragment. If neither reference is
            // live, nothing is requested and the calendar is not synced on this refresh.
            if (eventFragmentRef.get() != null) {
                fragment = (EventListFragment)eventFragmentRef.get();
            } else if (detailFragmentRef.get() != null) {
                fragment = (EventDetailFragment)detailFragmentRef.get();
            } else {
                return;
            }
            fragment.requestPermissions(permissions, 5);
            // updateCalendar() wird in onRequestPermissionsResult aufgerufen
        } else if (AppPreferences.getPreferences().getBoolean("prefCalendar", true)) {
            this.updateCalendar();
        }
    }

    /**
     * The booking form's request was answered "OK": the same as refresh, with the event marked as
     * booked (state 1), since a failed try on the same form has put the earlier state back.
     */
    public void onParticipationConfirmed(Integer ticketId) {
        // The state is written before refresh so that computeStatus and updateCalendar both see
        // state 1, which makes updateCalendar create or update the calendar entry rather than
        // delete it.
        event.state = 1;
        this.refresh(ticketId);
    }

    /**
     * The booking form's request failed: the same as revertStatus.
     */
    public void onParticipationFailed() {
        this.revertStatus();
    }

    /**
     * Stellt den vorherigen Teilnahmestatus wieder her und zeigt den
     * zurückgesetzten Status auf dem Status-Label an.
     */
    public void revertStatus() {
        // A restored state is redrawn from computeStatus, so label, colour and icon match the
        // state again.
        if (this.lastStatus != 0) {
            AppLoggers.logger.setTag("j");
            AppLoggers.logger.log("revert");
            event.state = this.lastStatus;
            this.setEventStatus(event.computeStatus());
        }
    }

    // -------------------------------------------------------------------------
    // UI-Farb-Updates
    // -------------------------------------------------------------------------

    /**
     * Setzt Status-Label-Text, Textfarbe, Symbol und Hintergrund des Containers.
     *
     * @param color Farbcode
     * @param text  anzuzeigender Label-Text
     */
    public void setEventColor(int color, String text) {
        // The label text is always set. The colour code is mapped through StatusMapper.toCategory,
        // and only categories 0 to 3 change the background, text colour and icon. Any other
        // category leaves the previous look in place, for example the black background
        // onStatusClicked has just set.
        AppLoggers.logger.log(StringHelper.startMessage(AppLoggers.logger, "j", "setVeranstaltungsfarbe: ")
                .append(StringHelper.colorName(color))
                .append(", text: ")
                .append(text)
                .toString());
        statusLabel.setText(text);
        int colorCategory = StatusMapper.toCategory(color);
        switch (colorCategory) {
            case 0:

                container.setBackground(container.getResources().getDrawable(R.drawable.shape_red_bottom_listitem));
                statusLabel.setTextColor(statusLabel.getResources().getColor(R.color.white));
                statusIcon.setImageDrawable(ContextCompat.getDrawable(statusIcon.getContext(), R.drawable.ic_detail_delete_letters));
                break;
            case 1:

                container.setBackground(container.getResources().getDrawable(R.drawable.shape_green_bottom_listitem));
                statusLabel.setTextColor(statusLabel.getResources().getColor(R.color.white));
                statusIcon.setImageDrawable(ContextCompat.getDrawable(statusIcon.getContext(), R.drawable.ic_detail_confirm_letters));
                break;
            case 2:

                container.setBackground(container.getResources().getDrawable(R.drawable.shape_yellow_bottom_listitem));
                statusLabel.setTextColor(statusLabel.getResources().getColor(R.color.blackAlpha70));
                statusIcon.setImageDrawable(ContextCompat.getDrawable(statusIcon.getContext(), R.drawable.ic_detail_cancel_letters));
                break;
            case 3:

                container.setBackground(container.getResources().getDrawable(R.drawable.shape_black_bottom_listitem));
                statusLabel.setTextColor(statusLabel.getResources().getColor(R.color.white));
                statusIcon.setImageDrawable(ContextCompat.getDrawable(statusIcon.getContext(), R.drawable.ic_detail_cancel_letters));
        }
    }

    /**
     * Leitet aus dem Veranstaltungsstatus Label und Farbe ab.
     *
     * @param status Veranstaltungsstatus
     */
    public void setEventStatus(int status) {
        AppLoggers.logger.setTag("j");
        AppLoggers.logger.log("setVeranstaltungsstatus: ".concat(StringHelper.statusName(status)));
        // Each category picks a label string and a colour code for setEventColor. Categories 3 and
        // 4 share a label, as do 7 and 8. A category outside 0 to 12 changes nothing.
        switch (StatusMapper.toCategory(status)) {
            case 0:

                this.setEventColor(2, context.getResources().getString(R.string.veranstaltunsgstatus_bevorstehend));
                break;
            case 1:

                this.setEventColor(2, context.getResources().getString(R.string.veranstaltunsgstatus_offen));
                break;
            case 2:

                this.setEventColor(1, context.getResources().getString(R.string.veranstaltunsgstatus_abgeschlossen));
                break;
            case 3:
            case 4:

                this.setEventColor(1, context.getResources().getString(R.string.veranstaltunsgstatus_warteliste));
                break;
            case 5:

                this.setEventColor(2, context.getResources().getString(R.string.veranstaltunsgstatus_ausverkauft));
                break;
            case 6:

                this.setEventColor(2, context.getResources().getString(R.string.veranstaltunsgstatus_vorbei));
                break;
            case 7:
            case 8:

                this.setEventColor(3, context.getResources().getString(R.string.veranstaltunsgstatus_nicht_teilgenommen));
                break;
            case 9:

                this.setEventColor(1, context.getResources().getString(R.string.veranstaltunsgstatus_teilgenommen_angemeldet));
                break;
            case 10:

                this.setEventColor(2, context.getResources().getString(R.string.veranstaltunsgstatus_teilgenommen_noch_nicht_angemeldet));
                break;
            case 11:

                this.setEventColor(3, context.getResources().getString(R.string.veranstaltunsgstatus_nimmt_noch_nicht_teil));
                break;
            case 12:

                this.setEventColor(3, context.getResources().getString(R.string.veranstaltunsgstatus_nimmt_nicht_teil));
        }
    }

    /**
     * Erstellt und zeigt einen Fortschrittsdialog.
     */
    public void showProgressDialog() {
        AppLoggers.logger.setTag("j");
        AppLoggers.logger.log("showProgressDialog");
        // An older dialog is cancelled first, because the progressDialog field can only track one
        // dialog. The dialog built here replaces it in that field.
        dismissProgressDialog();
        AppDialogBuilder builder = new AppDialogBuilder(context);
        builder.setMessage(R.string.dialog_progress);
        builder.progressColor = context.getResources().getColor(R.color.colorPrimary);
        builder.cancelable = true;
        builder.setIndeterminate();
        this.progressDialog = builder.build();
    }

    // -------------------------------------------------------------------------
    // Kalendersynchronisation
    // -------------------------------------------------------------------------

    /**
     * Legt den Kalendereintrag dieser Veranstaltung an, aktualisiert ihn oder löscht ihn
     * je nach Teilnahmestatus und speichert die Ereignis-ID in den Einstellungen.
     */
    public void updateCalendar() {
        AppLoggers.logger.setTag("j");
        AppLoggers.logger.log("updateCalendar");

        // An unset preference counts as true, so the sync runs until the user has explicitly
        // stored false.
        if (!AppPreferences.getPreferences().getBoolean("prefCalendar", true)) {
            AppLoggers.logger.setTag("j");
            AppLoggers.logger.log("PREF_CALENDAR nicht gew\u00e4hrt");
            return;
        }

        // The local context shadows the field. It is taken from the activity first, then from the
        // list fragment, then from the detail fragment; if all three references are empty, the
        // sync is skipped.
        Context context = null;
        if (activityRef.get() != null) {
            context = (CUActivityMain) activityRef.get();
        } else if (eventFragmentRef.get() != null) {
            context = ((EventListFragment) eventFragmentRef.get()).getContext();
        } else if (detailFragmentRef.get() != null) {
            context = ((EventDetailFragment) detailFragmentRef.get()).getContext();
        }

        if (context == null) {
            Log.e("j", "updateCalendar context == null");
            return;
        }

        try {
            // -1 is the default for an event that has no calendar entry stored.
            long eventId = AppPreferences.getPreferences().getLong(event.calendarKey(), -1L);
            AppLoggers.logger.setTag("j");
            AppLoggers.logger.log("eventId: " + eventId);
            CalendarManager calendarManager = CalendarManager.getInstance(context);
            long retVal;
            SharedPreferences.Editor editor;
            // With no stored id, an entry is created for a booked or remembered event (state 1).
            if (eventId == -1L && this.event.getState() == 1) {
                retVal = calendarManager.createEvent(event);
                editor = AppPreferences.getPreferences().edit();
                ((EncryptedEditor) editor).putLong(event.calendarKey(), retVal);
                // The save goes through the editor's delegate. A failed commit is only logged, so
                // the new entry stays in the calendar without a stored id.
                if (!((EncryptedEditor) editor).delegate.commit()) {
                    Log.e("j", "updateCalendar secure save error");
                }
            } else if (this.event.getState() == 1) {
                if (!calendarManager.updateEvent(eventId, event)) {
                    editor = AppPreferences.getPreferences().edit();
                    ((EncryptedEditor) editor).putLong(event.calendarKey(), -1L);
                    ((EncryptedEditor) editor).commit();
                    retVal = calendarManager.createEvent(event);
                    editor = AppPreferences.getPreferences().edit();
                    ((EncryptedEditor) editor).putLong(event.calendarKey(), retVal);
                    if (!((EncryptedEditor) editor).delegate.commit()) {
                        Log.e("j", "updateCalendar secure save error");
                    }
                }
            } else if (calendarManager.deleteEvent(eventId)) {
                editor = AppPreferences.getPreferences().edit();
                ((EncryptedEditor) editor).putLong(event.calendarKey(), -1L);
                if (!((EncryptedEditor) editor).delegate.commit()) {
                    Log.e("j", "updateCalendar secure save error after delete");
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // -------------------------------------------------------------------------
    // Teilnahme-Übergangslogik
    // -------------------------------------------------------------------------

    /**
     * Behandelt den Klick auf das Status-Label: ermittelt den nächsten Status und
     * sendet eine An- oder Abmeldung, öffnet die Teilnahme-Ansicht oder einen
     * Eingabedialog (E-Mail/Vorname/Nachname), wenn diese Angaben fehlen.
     */
    public void onStatusClicked() {
        AppLoggers.logger.log(StringHelper.startMessage(AppLoggers.logger, "j", "veranstaltungsStatusClicked - veranstaltungId: ")
                .append(event.eventId)
                .append(", name: ")
                .append(event.title)
                .toString());
        // The state is saved before the switch may change it. The comparison below and
        // revertStatus both rely on this value.
        this.lastStatus = event.getState();
        // This black background remains unless a later setEventColor call maps to a category from
        // 0 to 3.
        container.setBackground(container.getResources().getDrawable(R.drawable.shape_black_bottom_listitem));

        AppLoggers.logger.setTag("j");
        AppLoggers.logger.log("getNextVeranstaltungsstatus");
        int nextVeranstaltungsStatus;
        // Only categories 2, 7, 8, 11 and 12 write event.state. Every other branch only chooses a
        // status for the label, so only those categories can produce one of the two state changes
        // handled below.
        switch (StatusMapper.toCategory(event.computeStatus())) {
            case 0:

                nextVeranstaltungsStatus = 1;
                break;
            case 1:

                nextVeranstaltungsStatus = 2;
                break;
            case 2:

                event.state = 2;
                nextVeranstaltungsStatus = event.computeStatus();
                break;
            case 3:

                nextVeranstaltungsStatus = 4;
                break;
            case 4:

                nextVeranstaltungsStatus = 5;
                break;
            case 5:

                nextVeranstaltungsStatus = 6;
                break;
            case 6:

                nextVeranstaltungsStatus = 7;
                break;
            case 7:
            case 8:
            case 11:
            case 12:

                event.state = 1;
                nextVeranstaltungsStatus = event.computeStatus();
                break;
            case 9:

                nextVeranstaltungsStatus = 10;
                break;
            case 10:

                nextVeranstaltungsStatus = 11;
                break;
            // Any category outside 0 to 12 is displayed as status 0.
            default:

                nextVeranstaltungsStatus = 0;
                break;
        }
        this.setEventStatus(nextVeranstaltungsStatus);

        int newStatus = event.getState();
        AppLoggers.logger.setTag("j");
        AppLoggers.logger.log("lastStatus: " + StringHelper.participationName(this.lastStatus) + ", newStatus: " + StringHelper.participationName(newStatus));
        // A change from state 1 to state 2 sends a request with the event's contributionId under
        // "beitragId", "anzahlErwachsene" and "anzahlKinder" both 0, and the stored email and
        // names, with "-" for any unset value. The row is disabled while the request runs.
        if (this.lastStatus == 1 && newStatus == 2) {
            AppLoggers.logger.setTag("j");
            AppLoggers.logger.log("Fall 1");
            this.container.setEnabled(false);
            this.setEventColor(4, context.getResources().getString(R.string.veranstaltunsgstatus_abmelden));
            this.showProgressDialog();
            List<NameValuePair> params = new ArrayList<>();
            params.add(new NameValuePair("beitragId", event.contributionId));
            params.add(new NameValuePair("anzahlErwachsene", Integer.valueOf(0)));
            params.add(new NameValuePair("anzahlKinder", Integer.valueOf(0)));
            params.add(new NameValuePair("email", AppPreferences.getPreferences().getString("prefemail", "-")));
            params.add(new NameValuePair("vorname", AppPreferences.getPreferences().getString("prefVorname", "-")));
            params.add(new NameValuePair("nachname", AppPreferences.getPreferences().getString("prefNachname", "-")));
            new BackendTask(this, JsonBuilder.build(params, true)).execute(new Void[0]);
        } else if (this.lastStatus == 2 && newStatus == 1) {
            AppLoggers.logger.setTag("j");
            AppLoggers.logger.log("Fall 2");
            this.setEventColor(4, context.getResources().getString(R.string.veranstaltunsgstatus_nicht_interessiert));
            if (!AppPreferences.getPreferences().getString("prefemail", "").isEmpty() &&
                    !AppPreferences.getPreferences().getString("prefVorname", "").isEmpty() &&
                    !AppPreferences.getPreferences().getString("prefNachname", "").isEmpty()) {
                // For example, with a capacity of 1 a request is sent at once with
                // "anzahlErwachsene" 1. With a capacity of 4, or none, the booking form opens
                // instead.
                if (event.capacity != null && event.capacity.intValue() <= 1) {
                    AppLoggers.logger.setTag("j");
                    AppLoggers.logger.log("Fall 2.2");
                    this.container.setEnabled(false);
                    this.showProgressDialog();
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new NameValuePair("beitragId", event.contributionId));
                    params.add(new NameValuePair("anzahlErwachsene", Integer.valueOf(1)));
                    params.add(new NameValuePair("anzahlKinder", Integer.valueOf(0)));
                    params.add(new NameValuePair("email", AppPreferences.getPreferences().getString("prefemail", "-")));
                    params.add(new NameValuePair("vorname", AppPreferences.getPreferences().getString("prefVorname", "-")));
                    params.add(new NameValuePair("nachname", AppPreferences.getPreferences().getString("prefNachname", "-")));
                    new BackendTask(this, JsonBuilder.build(params, true)).execute(new Void[0]);
                } else {
                    AppLoggers.logger.setTag("j");
                    AppLoggers.logger.log("Fall 2.1");
                    AppLoggers.logger.setTag("f");
                    AppLoggers.logger.log("newInstance");
                    Fragment fragment = new EventParticipationFragment();
                    Bundle b = new Bundle();
                    b.putSerializable("VeranstaltungTeilnahme", event.eventId);
                    fragment.setArguments(b);
                    // Empty references are passed on as references to null, so the form can
                    // refresh whichever of the detail view and list is still alive.
                    EventDetailFragment refFragment = detailFragmentRef.get() != null ? (EventDetailFragment) detailFragmentRef.get() : null;
                    EventParticipationFragment.detailFragmentRef = new WeakReference<>(refFragment);
                    EventAdapter refAdapter = adapterRef.get() != null ? (EventAdapter) adapterRef.get() : null;
                    EventParticipationFragment.eventListRef = new WeakReference<>(refAdapter);
                    ((CUActivityMain) activityRef.get()).setActiveFragment(fragment, context.getResources().getString(R.string.fragmentLabelSubBookParticipation));
                }
            } else {
                // The sign-in dialog is stored in progressDialog, so a later dismissProgressDialog
                // also cancels it. Touching outside it and the back key are both disabled, so only
                // its buttons close it.
                this.dismissProgressDialog();
                AppDialogBuilder builder = new AppDialogBuilder(this.context);
                builder.title = context.getString(R.string.dialog_participate_title_not_logged_in);
                builder.setView(R.layout.dialog_sign_in);
                builder.positiveText = context.getString(R.string.dialog_confirm);
                builder.setPositiveColor(context.getResources().getColor(R.color.whiteAlpha70));
                builder.onPositive = new PositiveClickListener(1, this);
                builder.negativeText = context.getString(R.string.dialog_cancel);
                builder.setNegativeColor(context.getResources().getColor(R.color.colorPrimary));
                builder.onNegative = new NegativeClickListener(29, this);
                builder.dismissOnTouchOutside = false;
                builder.dismissOnBack = false;
                this.progressDialog = builder.build();
                ((EditText) this.progressDialog.binding.root.findViewById(R.id.editTextVorname)).setText(AppPreferences.getPreferences().getString("prefVorname", ""));
                ((EditText) this.progressDialog.binding.root.findViewById(R.id.editTextNachname)).setText(AppPreferences.getPreferences().getString("prefNachname", ""));
                ((EditText) this.progressDialog.binding.root.findViewById(R.id.editTextEmail)).setText(AppPreferences.getPreferences().getString("prefemail", ""));
            }
        }
    }

}
