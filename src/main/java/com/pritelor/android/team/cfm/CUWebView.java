/*
 * A WebView subclass that can be declared in a layout, because its only constructor takes the
 * context and attribute set that layout inflation supplies.
 */
package com.pritelor.android.team.cfm;

import core.ScrollChangedCallback;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CUWebView extends WebView {
    public ScrollChangedCallback getOnScrollChangedCallback() {
        return null;
    }

    public void setOnScrollChangedCallback(ScrollChangedCallback onScrollChangedCallback) {
    }

    public CUWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onScrollChanged(int scrollX, int scrollY,
                                      int oldScrollX, int oldScrollY) {
        // Scroll changes go straight to WebView's own handling.
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
