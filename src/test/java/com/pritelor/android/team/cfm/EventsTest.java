/*
 * Covers the events screens against the backend's seed events. It checks the list and its status
 * rows, the detail opened by id or from a row, quick sign-up and sign-off from the status area,
 * and the booking form. Calendar rows are written and deleted through a calendar cursor the test
 * installs on the resolver. The last test runs computeStatus and EventParticipationLogic directly
 * over hand-built events to tie each of the 13 statuses to its label and background, and checks
 * the id-only equality. Rows are found by title, and waits poll until the background call has
 * updated the view.
 */
package com.pritelor.android.team.cfm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import app.booking.Contribution;
import app.booking.EventContribution;
import app.event.EventDetailFragment;
import app.event.EventListFragment;
import app.event.EventParticipationFragment;
import app.event.EventParticipationLogic;
import app.support.CalendarManager;
import app.support.EncryptedEditor;
import event.EventBookedFragment;
import prefs.AppPreferences;
import registry.EventRegistry;

/** Events: list, detail, quick sign-up and sign-off, booking form, calendar rows, status rules. */
public class EventsTest extends AppTestBase {

    private CUActivityMain loaded() {
        signInAs("testuser", "Passwort1");
        CUActivityMain a = startApp();
        // The four seed events load asynchronously after launch and must be in the registry before
        // a test touches the list.
        waitUntil(() -> EventRegistry.items.size() == 4);
        return a;
    }

    private CUActivityMain openEvents() {
        CUActivityMain a = loaded();
        // Drawer position 3 opens the events list that the following views come from.
        a.selectDrawerItem(3);
        idle();
        return a;
    }

    private static EventContribution event(String title) {
        for (Object o : EventRegistry.items) {
            // Searches the static registry by title; an unknown title fails the test with that
            // title as the message.
            if (((EventContribution) o).title.equals(title)) return (EventContribution) o;
        }
        throw new AssertionError(title);
    }

    private View row(CUActivityMain a, String title) {
        ListView list = a.findViewById(R.id.listView);
        // A ListView creates rows only during layout. An exact 480 by 4000 size leaves room for
        // all four rows, so each one has a child view to find.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (text(r, R.id.eventTitle).equals(title)) return r;
        }
        throw new AssertionError(title);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Fragment top(CUActivityMain a) {
        List<Fragment> f = a.getSupportFragmentManager().getFragments();
        // The fragment added last counts as the one showing.
        return f.get(f.size() - 1);
    }

    private void clickStatus(View v) {
        // The status area is where a click signs up or signs off.
        v.findViewById(R.id.detailContainer).performClick();
        idle();
    }

    private void waitStatus(View v, int label) {
        // Also requires the area to be enabled again, so the next click is not made while it is
        // still disabled.
        waitUntil(() -> text(v, R.id.statusLabel).equals(RuntimeEnvironment.getApplication().getString(label))
                && v.findViewById(R.id.detailContainer).isEnabled());
    }

    private static void storeProfile() {
        // Stores first name, last name and email, so a later sign-up finds a profile and does not
        // ask for one.
        EncryptedEditor e = (EncryptedEditor) AppPreferences.getPreferences().edit();
        e.putString("prefVorname", "Test");
        e.putString("prefNachname", "Nutzer");
        e.putString("prefemail", "test@example.org");
        e.commit();
    }

    @Test
    public void pushIdOpensDetailOverListWithStatusRows() {
        CUActivityMain a = loaded();
        // Passing Sommerfest's id to newInstance puts its detail on top of the list.
        a.setActiveFragment(EventListFragment.newInstance(event("Sommerfest").eventId), a.getString(R.string.menu_mEvents_title));
        idle();
        assertTrue(top(a) instanceof EventDetailFragment);
        assertEquals("Sommerfest", text(top(a).getView(), R.id.eventTitle));

        // The list behind the detail still holds all four events.
        assertEquals(4, ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount());
        View r = row(a, "Erste-Hilfe-Kurs");
        // Times show as start and end, HH:mm - HH:mm.
        assertEquals("09:00 - 16:00", text(r, R.id.eventTime));
        assertTrue(text(r, R.id.eventLocation).contains("Hauptstrasse 5"));
        assertEquals(a.getString(R.string.veranstaltunsgstatus_nimmt_noch_nicht_teil), text(r, R.id.statusLabel));
        // getCreatedFromResId tells which drawable the row background was created from.
        assertEquals(R.drawable.shape_yellow_bottom_listitem,
                shadowOf(r.findViewById(R.id.detailContainer).getBackground()).getCreatedFromResId());
        assertEquals(a.getString(R.string.veranstaltunsgstatus_offen), text(row(a, "Betriebsversammlung"), R.id.statusLabel));
    }

    @Test
    public void emptyStoreShowsEmptyView() {
        CUActivityMain a = loaded();
        List<EventContribution> events = new ArrayList<>(EventRegistry.items);
        EventRegistry.items.clear();
        a.selectDrawerItem(3);
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.listView).getVisibility());

        // events that arrive meanwhile are listed when the screen comes back
        EventRegistry.items.addAll(events);
        pauseAndResume(top(a));
        assertEquals(View.GONE, a.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.listView).getVisibility());
    }

    /** Permissions granted after a sign-off in the detail make no calendar row for the event left. */
    @Test
    public void rowOpensDetailWhoseStatusSignsOff() throws Exception {
        CUActivityMain a = openEvents();
        // Installs the calendar cursor before any calendar access; this test never reads the args
        // holder.
        calendar(new String[1][]);
        row(a, "Sommerfest").performClick();
        idle();
        View d = top(a).getView();
        assertEquals("Mit Grill und Musik", text(d, R.id.eventDescription));
        assertEquals(a.getString(R.string.veranstaltunsgstatus_abgeschlossen), text(d, R.id.statusLabel));
        // Sommerfest starts booked, so this click signs off, and the backend booking checked under
        // 22 disappears.
        clickStatus(d);
        waitStatus(d, R.string.veranstaltunsgstatus_nimmt_noch_nicht_teil);
        assertNull(backend.booking(22, "testuser"));
        // A sign-off leaves state 2; a successful booking further down leaves state 1.
        assertEquals(2, event("Sommerfest").getState());
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Calls the activity's result handler directly with both grants (0 is PERMISSION_GRANTED),
        // as if the user had answered the request.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0});
        idle();
        // -1 is the getLong default, so no row id is stored for the event.
        assertEquals(-1L, AppPreferences.getPreferences().getLong(event("Sommerfest").calendarKey(), -1L));
    }

    @Test
    public void quickSignUpAsksForProfileThenSignsUp() throws Exception {
        CUActivityMain a = openEvents();
        View r = row(a, "Erste-Hilfe-Kurs");
        clickStatus(r);
        // Without a stored profile the click opens a dialog. Its negative button leaves the state
        // at 2 and the label unchanged.
        AlertDialog dialog = latestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, event("Erste-Hilfe-Kurs").getState());
        assertEquals(a.getString(R.string.veranstaltunsgstatus_nimmt_noch_nicht_teil), text(r, R.id.statusLabel));

        clickStatus(r);
        dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.editTextVorname)).setText("Test");
        ((EditText) dialog.findViewById(R.id.editTextNachname)).setText("Nutzer");
        ((EditText) dialog.findViewById(R.id.editTextEmail)).setText("test@example.org");
        // Confirming with the three fields filled signs up; the backend then records one adult and
        // the email typed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        waitStatus(r, R.string.veranstaltunsgstatus_abgeschlossen);
        assertEquals(1, backend.booking(21, "testuser").getInt("anzahlErwachsene"));
        assertEquals("test@example.org", backend.booking(21, "testuser").getString("email"));
    }

    @Test
    public void bookingFormReportsErrorThenBooks() throws Exception {
        CUActivityMain a = openEvents();
        storeProfile();
        View r = row(a, "Sommerfest");
        clickStatus(r);
        waitStatus(r, R.string.veranstaltunsgstatus_nimmt_noch_nicht_teil);
        clickStatus(r);
        EventParticipationFragment form = (EventParticipationFragment) top(a);
        // The backend refuses four adults and one child with status AB. A failure dialog naming
        // the event appears, and the state stays 2.
        form.adultsField.setText("4");
        form.childrenField.setText("1");
        form.participateButton.performClick();
        // The button is enabled again once the answer has arrived, which marks the end of the
        // request.
        waitUntil(() -> form.participateButton.isEnabled());
        assertEquals("AB", form.status);
        assertTrue(latestDialog().isShowing());
        assertEquals("Die Anmeldung zur Veranstaltung Sommerfest ist fehlgeschlagen.",
                String.valueOf(shadowOf(latestDialog()).getMessage()));
        assertEquals(2, event("Sommerfest").getState());

        // Two adults with the same child count succeed and open the booked screen.
        form.adultsField.setText("2");
        form.participateButton.performClick();
        waitUntil(() -> top(a) instanceof EventBookedFragment);
        assertEquals(2, backend.booking(22, "testuser").getInt("anzahlErwachsene"));
        assertEquals(1, backend.booking(22, "testuser").getInt("anzahlKinder"));
        assertEquals(1, event("Sommerfest").getState());
    }

    private static boolean calendarClosed;

    /** The app's calendar (id 7) as Robolectric's resolver answers queries for it; args gets the query's arguments. */
    private static ShadowContentResolver calendar(String[][] args) {
        // Clearing the singleton makes the next calendar use start over with the cursor set below,
        // not an earlier lookup.
        CalendarManager.instance = null;
        calendarClosed = false;
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // Any Calendars query gets this cursor. It reports a first row whose long columns all read
        // 7, puts the query's selection arguments into args[0], and notes when it is closed.
        resolver.setCursor(CalendarContract.Calendars.CONTENT_URI, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public long getLong(int column) { return 7L; }
            @Override public void setQuery(Uri uri, String[] projection, String selection, String[] a, String sortOrder) {
                args[0] = a;
            }
            @Override public void close() { calendarClosed = true; }
        });
        return resolver;
    }

    @Test
    public void mainLoadWritesRowsForRememberedEvents() {
        // Permissions are granted before launch, so the main load can write calendar rows straight
        // away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        calendar(new String[1][]);
        loaded();
        // Sommerfest, booked in the seed data, gets a row id stored under its calendarKey;
        // Erste-Hilfe-Kurs, not booked, gets none.
        assertTrue(AppPreferences.getPreferences().getLong(event("Sommerfest").calendarKey(), -1L) > 0);
        assertEquals(-1L, AppPreferences.getPreferences().getLong(event("Erste-Hilfe-Kurs").calendarKey(), -1L));
        // The calendar cursor must be closed after the lookup.
        assertTrue(calendarClosed);
    }

    /** Robolectric has no calendar provider: inserts are recorded and answered with .../events/<n>. */
    @Test
    public void signUpRequestsCalendarPermissionAndKeepsTheRow() throws Exception {
        CUActivityMain a = openEvents();
        storeProfile();
        String[][] calendarArgs = new String[1][];
        ShadowContentResolver resolver = calendar(calendarArgs);
        EventContribution e = event("Erste-Hilfe-Kurs");
        View r = row(a, "Erste-Hilfe-Kurs");
        clickStatus(r);
        waitStatus(r, R.string.veranstaltunsgstatus_abgeschlossen);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // The first sign-up asks for both calendar permissions in one request.
        assertArrayEquals(new String[] {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, request.requestedPermissions);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0});
        idle();
        // The test expects the event row in the insert just before the last one.
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 2);
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getUri());
        assertEquals("Erste-Hilfe-Kurs", insert.getContentValues().getAsString(CalendarContract.Events.TITLE));
        assertEquals(7L, (long) insert.getContentValues().getAsLong(CalendarContract.Events.CALENDAR_ID));
        // The query that found calendar 7 carried LOCAL as its second selection argument.
        assertEquals("LOCAL", calendarArgs[0][1]);
        long row = AppPreferences.getPreferences().getLong(e.calendarKey(), -1L);
        assertTrue(row > 0);

        clickStatus(r);
        waitStatus(r, R.string.veranstaltunsgstatus_nimmt_noch_nicht_teil);
        ShadowContentResolver.DeleteStatement delete = resolver.getDeleteStatements().get(resolver.getDeleteStatements().size() - 1);
        // Signing off deletes by the row id stored at sign-up and then removes that key.
        assertArrayEquals(new String[] {Long.toString(row)}, delete.getSelectionArgs());
        assertEquals(-1L, AppPreferences.getPreferences().getLong(e.calendarKey(), -1L));

        ((EncryptedEditor) AppPreferences.getPreferences().edit()).putBoolean("prefCalendar", false).commit();
        // With prefCalendar set to false, a new sign-up must add no insert statements.
        int inserts = resolver.getInsertStatements().size();
        clickStatus(r);
        waitStatus(r, R.string.veranstaltunsgstatus_abgeschlossen);
        assertEquals(inserts, resolver.getInsertStatements().size());
    }

    /**
     * Today moved by d days, keeping the current time of day.
     */
    private static Calendar day(int d) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, d);
        return c;
    }

    private static EventContribution make(int start, int end, Integer deadline, boolean full, boolean cancelled,
            boolean paid, boolean waitlisted, boolean marked) {
        // Every event built here wraps a Contribution with id 1, which the equality check at the
        // end relies on.
        Contribution c = new Contribution(1, "K", "T", null, null, null, null, null, null, null, null, null, null);
        // A null deadline stays null; otherwise it is a day offset, like start and end.
        return new EventContribution(c, 1, day(start), day(end), deadline == null ? null : day(deadline), 5,
                full, cancelled, paid, waitlisted, marked, null);
    }

    /** computeStatus for each branch, and the label and background each status row gets; no status (0) changes nothing; equality. */
    @Test
    public void statusRowsFollowTheStatus() {
        int red = R.drawable.shape_red_bottom_listitem, green = R.drawable.shape_green_bottom_listitem, yellow = R.drawable.shape_yellow_bottom_listitem;
        // Each row holds an event, the status computeStatus must return, and the label and
        // background expected for it. Offsets count days from now, so -2 to -1 is a past event and
        // 3 to 4 a coming one.
        Object[][] cases = {
            {make(-2, -1, null, false, false, false, false, false), 1, R.string.veranstaltunsgstatus_bevorstehend, green},
            {make(3, 4, null, false, true, false, false, true), 2, R.string.veranstaltunsgstatus_offen, green},
            {make(3, 4, 1, false, false, true, false, true), 3, R.string.veranstaltunsgstatus_abgeschlossen, red},
            {make(3, 4, -1, false, false, true, false, true), 4, R.string.veranstaltunsgstatus_warteliste, red},
            {make(-1, 1, null, false, false, false, false, true), 5, R.string.veranstaltunsgstatus_warteliste, red},
            {make(3, 4, null, false, false, false, true, false), 6, R.string.veranstaltunsgstatus_ausverkauft, green},
            {make(-1, 1, -1, false, false, true, false, false), 7, R.string.veranstaltunsgstatus_vorbei, green},
            {make(-1, 1, 1, false, false, true, false, false), 8, R.string.veranstaltunsgstatus_nicht_teilgenommen, yellow},
            {make(-1, 1, null, false, false, false, false, false), 9, R.string.veranstaltunsgstatus_nicht_teilgenommen, yellow},
            {make(3, 4, null, true, false, false, false, false), 10, R.string.veranstaltunsgstatus_teilgenommen_angemeldet, red},
            {make(3, 4, -1, false, false, false, false, false), 11, R.string.veranstaltunsgstatus_teilgenommen_noch_nicht_angemeldet, green},
            {make(3, 4, 1, false, false, true, false, false), 12, R.string.veranstaltunsgstatus_nimmt_noch_nicht_teil, yellow},
            {make(3, 4, null, false, false, false, false, false), 13, R.string.veranstaltunsgstatus_nimmt_nicht_teil, yellow},
        };
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        for (Object[] c : cases) {
            EventContribution e = (EventContribution) c[0];
            assertEquals("status", c[1], e.computeStatus());
            LinearLayout box = new LinearLayout(ctx);
            TextView label = new TextView(ctx);
            // Constructing the logic sets the label and the box background from the event's status
            // straight away.
            EventParticipationLogic logic = new EventParticipationLogic(ctx, e, box, new ImageView(ctx), label);
            assertEquals("label " + c[1], ctx.getString((Integer) c[2]), label.getText().toString());
            assertEquals("background " + c[1], c[3], shadowOf(box.getBackground()).getCreatedFromResId());
            // StatusMapper turns 0 into case -1, which matches no case, so the label set at
            // construction stays.
            logic.setEventStatus(0);
            assertEquals("no status keeps the label " + c[1], ctx.getString((Integer) c[2]), label.getText().toString());
        }
        // getState gives 1 for a full event and 2 when that event is also cancelled.
        assertEquals(1, make(3, 4, null, true, false, false, false, false).getState());
        assertEquals(2, make(3, 4, null, true, true, false, false, false).getState());

        // an event equals another with its id only, and nothing of another kind
        EventContribution e = make(3, 4, null, false, false, false, false, false);
        EventContribution same = make(-2, -1, 1, true, true, true, true, true);
        // make always uses id 1, so these two events differ in every other field yet are equal
        // with the same hash code.
        assertTrue(e.equals(same) && e.hashCode() == same.hashCode());
        assertFalse(e.equals(null) || e.equals("1"));
    }
}
