package data;

import java.util.List;

import app.booking.NewsItem;

/**
 * The news list under another name: news is registry.NewsRegistry.items itself.
 */
public final class NewsRegistry {
    public static final List<NewsItem> news = registry.NewsRegistry.items;
}
