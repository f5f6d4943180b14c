/*
 * Holds the shared news list; NewsRepository fills and searches it.
 */
package registry;

import java.util.LinkedList;

import app.booking.NewsItem;

/**
 * The one list of news, in the order the backend sent them (the news pager's order).
 */
public class NewsRegistry {
    public static final LinkedList<NewsItem> items = new LinkedList<>();
}
