package app.news;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class UrlOpenListener implements DialogInterface.OnClickListener {
    public final String url;
    public final WebDetailFragment fragment;

    public UrlOpenListener(String url, WebDetailFragment fragment) {
        this.url = url;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A VIEW intent carrying the stored URL as data is handed to the fragment's startActivity.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(this.url));
        this.fragment.startActivity(intent);
    }
}
