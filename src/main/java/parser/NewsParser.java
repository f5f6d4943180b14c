/*
 * Builds each NewsItem from the shared contribution part of the same object and the news keys, in
 * array order.
 */
package parser;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.booking.NewsItem;

/**
 * Reads the news ("neuigkeiten") of the getData.php answer: the contribution keys plus
 * neuigkeitId (required), datum and bildUrl.
 */
public final class NewsParser {

    public static LinkedList<NewsItem> parseNews(JSONArray array) throws JSONException {
        LinkedList<NewsItem> list = new LinkedList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // A missing neuigkeitId throws JSONException and fails the whole list; a missing datum
            // or bildUrl reads as null.
            list.add(new NewsItem(ContributionParser.parseContribution(o), o.getInt("neuigkeitId"),
                    ContributionParser.date(o, "datum"), ContributionParser.text(o, "bildUrl")));
        }
        return list;
    }
}
