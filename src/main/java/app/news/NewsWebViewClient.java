/*
 * Handles page events for the WebView of a WebDetailFragment, acting on that host's views and
 * settings. Page start and finish turn the host's loading indicator on and off. A load error
 * blanks the page and then retries once with the cache fallback; if the cache mode is already the
 * fallback, it shows a dialog instead. Certificate errors cancel the load. Links are routed by
 * URL: PDFs go to an external viewer, mailto links to a mail chooser, login and logout pages stay
 * in the WebView, and everything else goes to the host's website dialog.
 */
package app.news;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritelor.android.team.cfm.R;

import java.io.ByteArrayInputStream;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/**
 * Each instance serves one host fragment, and every callback below acts on that host's WebView,
 * loading views or dialogs.
 */
public final class NewsWebViewClient extends WebViewClient {
    public final WebDetailFragment host;

        public NewsWebViewClient(WebDetailFragment fragment) {
            super();
            host = fragment;
        }

        @Override // android.webkit.WebViewClient
        public final void onPageFinished(WebView view, String url) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(url, "url");
            int initialValue = WebDetailFragment.INITIAL_VALUE;
            final String text = "onPageFinished, url : ".concat(url);
            Intrinsics.checkNotNullParameter(text, "text");
            // Hides the loading indicator that onPageStarted turned on, so it is cleared when the
            // page completes.
            WebDetailFragment.setLoadingVisible(this.host, false);
            super.onPageFinished(view, url);

        }

        @Override // android.webkit.WebViewClient
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(url, "url");
            int initialValue = WebDetailFragment.INITIAL_VALUE;
            final String text = "onPageStarted, url : ".concat(url);
            Intrinsics.checkNotNullParameter(text, "text");
            // Shows the loading indicator as each load begins; onPageFinished turns it off again.
            WebDetailFragment.setLoadingVisible(this.host, true);
            super.onPageStarted(view, url, favicon);

        }

        /**
         * Maps a WebViewClient ERROR_ code from -15 (too many requests) up to -1 (unknown) to a
         * short title. Codes -14 and -13 share the title "File" and differ only in
         * getErrorMessage. Any other code, such as -16, yields null.
         */
        private static String getErrorTitle(int errorCode) {
            switch (errorCode) {
                case -15:
                    return "Too Many Requests";
                case -14:
                    return "File";
                case -13:
                    return "File";
                case -12:
                    return "Malformed URL";
                case -11:
                    return "SSL Handshake Failed";
                case -10:
                    return "URI Scheme Error";
                case -9:
                    return "Redirect Loop Error";
                case -8:
                    return "Connection Timeout";
                case -7:
                    return "IO Error";
                case -6:
                    return "Connection";
                case -5:
                    return "Proxy Auth Error";
                case -4:
                    return "Auth Error";
                case -3:
                    return "Auth Scheme Error";
                case -2:
                    return "Host Lookup Error";
                case -1:
                    return "Unknown Error";
                default:
                    return null;
            }
        }

        /**
         * Gives the longer text for the same codes as getErrorTitle, with null for any code
         * outside -15..-1.
         */
        private static String getErrorMessage(int errorCode) {
            switch (errorCode) {
                case -15:
                    return "Too many requests during this load";
                case -14:
                    return "File not found";
                case -13:
                    return "Generic file error";
                case -12:
                    return "Check entered URL..";
                case -11:
                    return "Failed to perform SSL handshake";
                case -10:
                    return "Unsupported URI scheme";
                case -9:
                    return "Too many redirects";
                case -8:
                    return "The server is taking too much time to communicate. Try again later.";
                case -7:
                    return "The server failed to communicate. Try again later.";
                case -6:
                    return "Failed to connect to the server";
                case -5:
                    return "User authentication failed on proxy";
                case -4:
                    return "User authentication failed on server";
                case -3:
                    return "Unsupported authentication scheme (not basic or digest)";
                case -2:
                    return "Server or proxy hostname lookup failed";
                case -1:
                    return "Generic error";
                default:
                    return null;
            }
        }

        @Override // android.webkit.WebViewClient
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(description, "description");
            Intrinsics.checkNotNullParameter(failingUrl, "failingUrl");
            int initialValue = WebDetailFragment.INITIAL_VALUE;
            final String text = "onReceivedError, errorCode: " + errorCode + ", description: " + description + ", failingUrl: " + failingUrl;
            Intrinsics.checkNotNullParameter(text, "text");
            // Blanks the WebView first, so the failed page is replaced whether the method goes on
            // to retry or to the dialog.
            this.host.getWebView().loadUrl("about:blank");
            Context context = view.getContext();
            Intrinsics.checkNotNullParameter("showError: " + errorCode, "text");
            String title = getErrorTitle(errorCode);
            String message = getErrorMessage(errorCode);
            // A code outside -15..-1 makes both lookups null, and the concatenation then reads
            // "title: null, message: null".
            final String errorText = "title: " + title + ", message: " + message;
            Intrinsics.checkNotNullParameter(errorText, "text");
            // without a cached fallback yet, retry once from the cache
            if (this.host.getWebView().getSettings().getCacheMode() != WebSettings.LOAD_CACHE_ELSE_NETWORK) {
                // 1 is LOAD_CACHE_ELSE_NETWORK, the cached fallback. The mode is never set back
                // here, so a second error goes to the dialog; its retry button sets LOAD_DEFAULT
                // again.
                this.host.getWebView().getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                // Asks the host to load its content again under the cache mode just set, so a page
                // cached before can be shown when the network fails.
                this.host.loadPostData();
            } else {
                // Reached when the cache mode is already the fallback. The dialog is not
                // cancelable, so the user must choose either the retry listener (variant 0) or the
                // later listener (variant 1).
                new AlertDialog.Builder(context).setTitle(this.host.getString(R.string.data_not_available)).setMessage(this.host.getString(R.string.data_not_available_long)).setCancelable(false).setPositiveButton(this.host.getString(R.string.start_again), new DialogClickListener(this.host, 0)).setNegativeButton(this.host.getString(R.string.do_later), new DialogClickListener(this.host, 1)).show();
            }
        }

        /**
         * Every certificate error gets the same answer, whatever its type or URL; the load is
         * never allowed to proceed.
         */
        @Override // android.webkit.WebViewClient
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(handler, "handler");
            Intrinsics.checkNotNullParameter(error, "error");
            int initialValue = WebDetailFragment.INITIAL_VALUE;
            final String text = "onReceivedSslError, handler: " + handler + ", error: " + error;
            Intrinsics.checkNotNullParameter(text, "text");
            // A page with a certificate problem is not loaded.
            handler.cancel();
        }

        @Override // android.webkit.WebViewClient
        public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(request, "request");
            byte[] bytes = "".getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            new ByteArrayInputStream(bytes);
            // Returns the superclass result, so nothing is served from here and each request
            // follows the WebView's normal loading.
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * Returning true keeps the WebView from loading the URL itself, and false lets it load.
         * The checks run in order, and the first match wins.
         */
        @Override // android.webkit.WebViewClient
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(url, "url");
            int initialValue = WebDetailFragment.INITIAL_VALUE;
            final String text = "shouldOverrideUrlLoading: ".concat(url);
            Intrinsics.checkNotNullParameter(text, "text");
            // Matches only the exact end of the URL. For example, "a/b.pdf" opens an external
            // viewer, but "a/b.PDF" or "a/b.pdf?x=1" falls through, and without the other keywords
            // it reaches the website dialog.
            if (url.endsWith(".pdf")) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(url), "application/pdf");
                // Without an app for PDFs the link does nothing.
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Matches "mailto:" anywhere in the URL and lets the user pick a mail app from a
            // chooser titled "E-Mail".
            if (url.contains("mailto:")) {
                Intent mailIntent = new Intent("android.intent.action.SENDTO");
                mailIntent.setData(Uri.parse(url));
                view.getContext().startActivity(Intent.createChooser(mailIntent, "E-Mail"));
                return true;
            }
            // Any URL containing either word, such as one with "/login?next=", stays in this
            // WebView. The loading layout is shown, false lets the load go on, and onPageFinished
            // then calls setLoadingVisible(false).
            if (url.contains("logout") || url.contains("login")) {
                View loadingLayout = this.host.ladenLayout;
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    return false;
                }
                // Reached only when the host's ladenLayout was never assigned; this call throws,
                // so the throw null after it never runs.
                Intrinsics.throwUninitializedPropertyAccessException("ladenLayout");
                throw null;
            }
            // Every remaining link is handed to the host's website dialog and is not loaded in
            // this WebView.
            this.host.openWebsiteDialog(url);
            return true;
        }
    }
