package app.news;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {
    public final WebDetailFragment fragment;

    public BackKeyListener(WebDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        WebDetailFragment webFragment = this.fragment;
        // Back key released: go back in the web history if possible
        if (keyCode == 4 && event.getAction() == 1) {
            if (webFragment.getWebView().canGoBack()) {
                webFragment.getWebView().goBack();
                return true;
            }
        }
        // Returning false lets the event reach other handlers (the activity's back) when the page
        // has no history to go back to; a step back in the page consumes the key.
        return false;
    }
}
