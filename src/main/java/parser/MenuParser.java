/*
 * Turns each menu object into a MenuEntry in array order, reading texts and the date with
 * ContributionParser's readers; only standort is strict.
 */
package parser;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.canteen.MenuEntry;

/**
 * Reads the menu ("speiseplan") of the getData.php answer: standort (the campus id 1, 2 or 3 of
 * the campus list), restaurant, komplettgericht, preis (text) and datum.
 */
public final class MenuParser {

    public static LinkedList<MenuEntry> parseMenu(JSONArray array) throws JSONException {
        LinkedList<MenuEntry> list = new LinkedList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // getInt throws when standort is missing, which fails the whole menu; preis stays text
            // as sent.
            list.add(new MenuEntry(o.getInt("standort"), ContributionParser.text(o, "restaurant"),
                    ContributionParser.text(o, "komplettgericht"), ContributionParser.text(o, "preis"),
                    ContributionParser.date(o, "datum")));
        }
        return list;
    }
}
