/*
 * Builds each EventContribution from the shared contribution part
 * (ContributionParser.parseContribution on the same object) and the event keys read beside it,
 * keeping the array's order.
 */
package parser;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.booking.EventContribution;

/**
 * Reads the events ("veranstaltungen") of the getData.php answer: the contribution keys plus
 * veranstaltungId (required), startDatum, endDatum, meldeschluss, kapazitaet (each may be
 * missing or null), ausgebucht, abgesagt, gebucht, warteliste, merken (false when missing) and
 * zusatzinformation.
 */
public final class EventParser {

    public static LinkedList<EventContribution> parseEvents(JSONArray array) throws JSONException {
        LinkedList<EventContribution> list = new LinkedList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // getInt throws JSONException when veranstaltungId is missing, which aborts the whole
            // list; optBoolean reads a missing or non-boolean flag as false, while the string
            // "true" reads as true.
            list.add(new EventContribution(ContributionParser.parseContribution(o), o.getInt("veranstaltungId"),
                    ContributionParser.date(o, "startDatum"), ContributionParser.date(o, "endDatum"),
                    ContributionParser.date(o, "meldeschluss"), ContributionParser.number(o, "kapazitaet"),
                    o.optBoolean("ausgebucht"), o.optBoolean("abgesagt"), o.optBoolean("gebucht"),
                    o.optBoolean("warteliste"), o.optBoolean("merken"), ContributionParser.text(o, "zusatzinformation")));
        }
        return list;
    }
}
