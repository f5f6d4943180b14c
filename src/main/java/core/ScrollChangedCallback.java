package core;

/**
 * The scroll callback type CUWebView's accessors name; nothing calls it.
 */
public interface ScrollChangedCallback {
}
