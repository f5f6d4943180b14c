/*
 * Chrome client with empty progress and icon callbacks; its file chooser callback returns false,
 * so WebView treats the file request as not handled.
 */
package app.news;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WebChromeLogger extends WebChromeClient {
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }
}
