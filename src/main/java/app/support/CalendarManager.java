/*
 * Keeps one app-owned local calendar in the system calendar provider and creates, updates and
 * deletes events in it. getInstance builds the single shared instance. It looks the calendar up by
 * account name and the LOCAL account type, and inserts it through a sync-adapter URI when it is
 * absent. All event methods write through the same ContentResolver. createEvent also adds a
 * one-day reminder and returns the row id that updateEvent and deleteEvent take. Both lookup and
 * creation use -1 as the failure sentinel.
 */
package app.support;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import com.pritelor.android.team.cfm.R;

import app.booking.EventContribution;
import logging.AppLoggers;

import java.util.Calendar;

final public class CalendarManager
{
  public ContentResolver resolver;

  /**
   * Lookup and creation both match the calendar by this name together with account type LOCAL, so
   * changing the resource string makes getInstance create a second calendar.
   */
  public String accountName;

  /**
   * Creates the instance lazily, once; later calls ignore their context. The instance is published
   * only after the calendar check, so an exception during that check leaves it null and the next
   * call starts over.
   */
  public static CalendarManager getInstance(final Context context)
  {
    if(CalendarManager.instance == null)
    {
      final CalendarManager instance = new CalendarManager();

      instance.resolver = context.getContentResolver();

      // The display name is the account name, a space, then the suffix resource; only the account
      // name takes part in lookups.
      final String calendarName =
        context.getApplicationContext().getString(R.string.calendar_account_name)
        + " " + context.getResources().getString(R.string.calendar_name_suffix);
      instance.accountName =
        context.getApplicationContext().getString(R.string.calendar_account_name);

      // Kalender anlegen
      final long calId = instance.getCalendarId();

      if(calId == -1)
      {
        AppLoggers.logger.tag("CUCalendar");
        AppLoggers.logger.log("createCalendar");

        final ContentValues values = new ContentValues();

        values.put(android.provider.CalendarContract.Calendars.ACCOUNT_NAME, instance.accountName);
        values.put(android.provider.CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL");
        values.put(android.provider.CalendarContract.Calendars.NAME, calendarName);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarName);
        values.put(android.provider.CalendarContract.Calendars.CALENDAR_COLOR, Color.RED);
        values.put(android.provider.CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, android.provider.CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(android.provider.CalendarContract.Calendars.CALENDAR_TIME_ZONE, "Europe/Berlin");
        values.put(android.provider.CalendarContract.Calendars.SYNC_EVENTS, 1);

        // Calendar rows can only be inserted by a sync adapter, so this URI carries the account
        // and CALLER_IS_SYNCADAPTER parameters.
        final Uri uri =
            instance.resolver.insert(instance.buildCalendarUri(), values);

        AppLoggers.logger.tag("CUCalendar");
        AppLoggers.logger.log("uri: " + uri);

        // Queried again only to log the new id. The instance keeps no calendar id, so each event
        // insert looks it up anew.
        final long newCalId = instance.getCalendarId();

        AppLoggers.logger.tag("CUCalendar");
        AppLoggers.logger.log("Neuer Kalender erstellt mit ID: " + newCalId);
      }
      else
      {
        AppLoggers.logger.tag("CUCalendar");
        AppLoggers.logger.log("Kalender vorhanden mit ID: " + calId);
      }

      CalendarManager.instance = instance;
    }

    return CalendarManager.instance;
  }

  /**
   * Deletes by row id alone, without limiting to this calendar. Returns true when at least one row
   * was removed and false when the id matched nothing.
   */
  public boolean deleteEvent(final long eventId)
  {
    AppLoggers.logger.tag("CUCalendar");
    AppLoggers.logger.log("deleteEvent - eventId: " + eventId);

    final String selection = CalendarContract.Events._ID + " =? ";
    final String[] selectionArgs =
      new String[]{Long.toString(eventId)};

    int deleted = 0;
    deleted =
      resolver.delete(CalendarContract.Events.CONTENT_URI, selection, selectionArgs);

    if(deleted > 0)
    {
      AppLoggers.logger.tag("CUCalendar");
      AppLoggers.logger.log("deleteEvent erfolgreich");

      return true;
    }

    Log.e("CUCalendar", "deleteEvent fehlgeschlagen");
    return false;
  }

  /**
   * Overwrites only start, end, title and location of the row with this id. Time zone, reminder
   * and the other columns keep what createEvent set. Returns true when at least one row changed.
   */
  public boolean updateEvent(final long eventId, final EventContribution event)
  {
    AppLoggers.logger.tag("CUCalendar");
    AppLoggers.logger.log("updateEvent - eventId: " + eventId);

    final ContentValues values = new ContentValues();

    // startDate is required here; only endDate may be null.
    values.put(CalendarContract.Events.DTSTART, event.startDate.getTimeInMillis());

    final Calendar end = event.endDate;

    // Without an end date the event lasts two hours
    values.put(CalendarContract.Events.DTEND,
      end != null ? end.getTimeInMillis() : event.startDate.getTimeInMillis() + 2 * 60 * 60 * 1000L);

    values.put(CalendarContract.Events.TITLE, event.title);
    values.put(CalendarContract.Events.EVENT_LOCATION, event.formatAddress());

    final String selection = CalendarContract.Events._ID + " =? ";
    final String[] selectionArgs =
      new String[]{Long.toString(eventId)};

    int updated = 0;
    updated =
      resolver.update(CalendarContract.Events.CONTENT_URI, values, selection, selectionArgs);

    if(updated > 0)
    {
      AppLoggers.logger.tag("CUCalendar");
      AppLoggers.logger.log("updateEvent erfolgreich");

      return true;
    }

    Log.e("CUCalendar", "updateEvent fehlgeschlagen");
    return false;
  }

  /**
   * Builds the Calendars URI with account name, account type LOCAL and the sync-adapter flag as
   * query parameters, which the calendar insert in getInstance depends on. It is built twice, once
   * just for the log line.
   */
  public Uri buildCalendarUri()
  {
    AppLoggers.logger.tag("CUCalendar");
    AppLoggers.logger.log("getUri");

    Uri.Builder b = CalendarContract.Calendars.CONTENT_URI.buildUpon();
    b.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME,
      accountName);
    b.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE,
      "LOCAL");
    b.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER,
      "true");

    AppLoggers.logger.tag("CUCalendar");
    AppLoggers.logger.log(b.build().toString());

    return b.build();
  }

  /**
   * Returns the _id of the first calendar row whose account name and type match, or -1 when none
   * does. The cursor is closed on both paths.
   */
  public long getCalendarId()
  {
    AppLoggers.logger.tag("CUCalendar");
    AppLoggers.logger.log("getCalendarId");

    final String[] projection = new String[] { "_id" };

    final String selection = "account_name = ? AND account_type = ? ";

    final String[] selectionArgs = new String[] { accountName, "LOCAL" };

    final Cursor cursor =
      resolver.query(CalendarContract.Calendars.CONTENT_URI, projection, selection, selectionArgs, null);

    if(cursor.moveToFirst())
    {
      AppLoggers.logger.tag("CUCalendar");
      AppLoggers.logger.log("calendarId: " + cursor.getLong(0));

      final long calendarId = cursor.getLong(0);
      cursor.close();
      return calendarId;
    }
    else
    {
      cursor.close();
      Log.e("CUCalendar", "getCalendarId fehlgeschlagen");
      return -1;
    }
  }

  /**
   * Inserts an event into this calendar and, if that succeeds, a reminder for it. Returns the new
   * event id, or -1L when the provider returns no URI.
   */
  public long createEvent(final EventContribution event)
  {
    AppLoggers.logger.tag("CUCalendar");
    AppLoggers.logger.log("createEvent");

    final ContentValues values = new ContentValues();

    values.put(CalendarContract.Events.DTSTART, event.startDate.getTimeInMillis());

    // Example: a start of 10:00 with no end gives DTEND = start + 2*60*60*1000 = 7,200,000 ms,
    // which is 12:00.
    final Calendar end = event.endDate;

    // Without an end date the event lasts two hours
    values.put(CalendarContract.Events.DTEND,
      end != null ? end.getTimeInMillis() : event.startDate.getTimeInMillis() + 2 * 60 * 60 * 1000L);

    values.put(CalendarContract.Events.TITLE, event.title);
    values.put(CalendarContract.Events.EVENT_LOCATION, event.formatAddress());
    // Looked up through a provider query on every call rather than cached.
    values.put(CalendarContract.Events.CALENDAR_ID, getCalendarId());
    // Same fixed time zone that the calendar was given when it was created.
    values.put(CalendarContract.Events.EVENT_TIMEZONE, "Europe/Berlin");
    values.put(CalendarContract.Events.DESCRIPTION, "");
    values.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE);
    values.put(CalendarContract.Events.SELF_ATTENDEE_STATUS, CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED);
    values.put(CalendarContract.Events.ALL_DAY, 0);
    values.put(CalendarContract.Events.ORGANIZER, "");
    values.put(CalendarContract.Events.GUESTS_CAN_INVITE_OTHERS, 1);
    values.put(CalendarContract.Events.GUESTS_CAN_MODIFY, 1);
    values.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

    final Uri insertEvent =
      resolver.insert(CalendarContract.Events.CONTENT_URI, values);

    if(insertEvent != null)
    {
      // The provider returns the new row's URI, and its last path segment is the numeric event id.
      final long eventId = Long.parseLong(insertEvent.getLastPathSegment());

      AppLoggers.logger.tag("CUCalendar");
      AppLoggers.logger.log("eventId: " + eventId);

      // The same ContentValues is reused for the reminder row, so the event columns must be
      // cleared first or they would go into the reminder insert.
      values.clear();

      // The reminder links to the event by id; 24 * 60 = 1440 minutes before start.
      values.put(CalendarContract.Reminders.EVENT_ID, eventId);
      values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
      values.put(CalendarContract.Reminders.MINUTES, 24 * 60); // Erinnerung 24h vorher

      // The result of this insert is not checked; success is judged by the event insert alone.
      resolver.insert(CalendarContract.Reminders.CONTENT_URI, values);

      AppLoggers.logger.tag("CUCalendar");
      AppLoggers.logger.log("createEvent erfolgreich");

      return eventId;
    }
    else
    {
      Log.e("CUCalendar", "createEvent fehlgeschlagen");
      return -1L;
    }
  }

  /**
   * Set once by getInstance and public, so outside code can read or replace it.
   */
  public static CalendarManager instance;
}
