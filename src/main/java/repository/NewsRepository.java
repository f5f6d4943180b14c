/*
 * Keeps NewsRegistry's list in step with the latest load, and looks items up by id with a linear
 * scan.
 */
package repository;

import java.util.LinkedList;

import app.booking.NewsItem;
import registry.NewsRegistry;

/**
 * Reads and writes the news list in registry.NewsRegistry.
 */
public class NewsRepository {

    /**
     * Makes the list hold the parsed news, in the backend's order: a reload replaces what an
     * earlier load stored, so no item is there twice and the pager shows the backend's order.
     */
    public static void update(LinkedList<NewsItem> parsed) {
        LinkedList<NewsItem> items = NewsRegistry.items;
        items.clear();
        items.addAll(parsed);
    }

    /**
     * The stored item with that id, or null.
     */
    public static NewsItem findById(Integer id) {
        for (NewsItem item : NewsRegistry.items) {
            // Compares as int, so id must not be null; the first match wins.
            if (item.id == id.intValue()) {
                return item;
            }
        }
        return null;
    }
}
