/*
 * Handles a dialog button click for the web detail fragment in one of two ways, chosen by kind:
 * kind 0 loads the post again, and any other kind goes back through the main activity.
 */
package app.news;

import android.content.DialogInterface;
import android.webkit.WebSettings;

import com.pritelor.android.team.cfm.CUActivityMain;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final WebDetailFragment fragment;

    public DialogClickListener(WebDetailFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.kind == 0) {
            // LOAD_DEFAULT lets the WebView use its cache or the network as usual before
            // loadPostData runs again.
            this.fragment.getWebView().getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            this.fragment.loadPostData();
        } else {
            Object activity = this.fragment.getActivityRef().get();
            ((CUActivityMain) activity).onBackPressed();
        }
    }
}
