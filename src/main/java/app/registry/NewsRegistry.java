package app.registry;

/**
 * The news list under another name: registry.NewsRegistry.items.
 */
public final class NewsRegistry extends registry.NewsRegistry {
}
