/*
 * Maps the backend's JSON objects to Contribution objects. text, date and number are the shared
 * field readers that EventParser, MenuParser and NewsParser also use, so all of them read missing
 * and null keys the same way.
 */
package parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.booking.Contribution;

/**
 * Reads the contributions ("beitraege") of the getData.php answer, and the contribution part that
 * news and events carry in the same keys. Dates are "yyyy-MM-dd HH:mm:ss" in local time.
 * A missing or JSON null text is null; a missing or unreadable date is null.
 */
public final class ContributionParser {

    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Keeps the array's order; one bad element throws JSONException, and then no list is returned.
     */
    public static LinkedList<Contribution> parseContributions(JSONArray array) throws JSONException {
        LinkedList<Contribution> list = new LinkedList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(parseContribution(array.getJSONObject(i)));
        }
        return list;
    }

    /**
     * The keys: beitragId (required), beitragKey, titel, kategorie, unterkategorie, vorname,
     * nachname, strasse, hausnummer, plz, erstelltDatum, faelligDatum, notiz.
     */
    public static Contribution parseContribution(JSONObject o) throws JSONException {
        // Only beitragId is strict: getInt throws when it is missing or not a number, while the
        // other keys read as null.
        return new Contribution(o.getInt("beitragId"), text(o, "beitragKey"), text(o, "titel"),
                text(o, "kategorie"), text(o, "unterkategorie"), text(o, "vorname"), text(o, "nachname"),
                text(o, "strasse"), text(o, "hausnummer"), text(o, "plz"),
                date(o, "erstelltDatum"), date(o, "faelligDatum"), text(o, "notiz"));
    }

    public static String text(JSONObject o, String key) {
        // Checked first because optString turns a JSON null into the text "null"; other values
        // become text, so a numeric plz 10115 reads as "10115".
        if (!o.has(key) || o.isNull(key)) {
            return null;
        }
        return o.optString(key);
    }

    public static Calendar date(JSONObject o, String key) {
        String s = text(o, key);
        if (s == null) {
            return null;
        }
        try {
            // Parsed in the device's default time zone; text of the wrong shape gives null instead
            // of an exception.
            Date d = new SimpleDateFormat(DATE_PATTERN).parse(s);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            return c;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Unlike text, a value that is present but not numeric throws JSONException instead of reading
     * as null.
     */
    public static Integer number(JSONObject o, String key) throws JSONException {
        if (!o.has(key) || o.isNull(key)) {
            return null;
        }
        return Integer.valueOf(o.getInt(key));
    }
}
