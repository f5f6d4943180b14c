/*
 * Gives page script a set of native calls under the name "CUAndroid". The WebView invokes each
 * call on a background thread, so calls that touch views or dialogs post their work to the web
 * view first. Share and vibrate work directly and catch their own exceptions.
 */
package app.news

import android.annotation.SuppressLint
import android.os.Build
import android.os.Vibrator
import android.webkit.JavascriptInterface
import app.support.ApiCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics

class WebJsBridge(
    val detailFragment: WebDetailFragment,
    fragment: WebDetailFragment,
) {
    val tag: String = WebJsBridge::class.java.simpleName

    @JavascriptInterface
    fun setLanguage(language: String) {
    }

    @JavascriptInterface
    fun hideLoadingScreen() {
        // setLoadingVisible posts the hide, so calling it from this background thread is allowed.
        WebDetailFragment.setLoadingVisible(detailFragment, false)
    }

    @JavascriptInterface
    fun saveToCalendar(obj: String) {
        // LazyTaskRunnable(1) runs on the UI thread through the web view's queue.
        detailFragment.webView.post(LazyTaskRunnable(1))
    }

    @JavascriptInterface
    @SuppressLint("ApplySharedPref")
    fun enablePush() {
    }

    @JavascriptInterface
    @SuppressLint("ApplySharedPref")
    fun disablePush() {
    }

    @JavascriptInterface
    fun badges(totalCount: Int) {
    }

    @JavascriptInterface
    fun openInBrowser(url: String) {
        // Page script can pass the literal string "undefined" for a missing value, so that string
        // shows no dialog. Bridge calls come on a background thread; the dialog is built on the UI
        // thread.
        if (url != "undefined") {
            detailFragment.webView.post { detailFragment.openWebsiteDialog(url) }
        }
    }

    @JavascriptInterface
    fun openShareDialog(url: String) {
        val fragment = detailFragment
        try {
            // An empty URL starts no share.
            if (url.isNotEmpty()) {
                val intent = android.content.Intent()
                intent.setAction("android.intent.action.SEND")
                intent.putExtra("android.intent.extra.TEXT", url)
                intent.setType("text/plain")
                // No chooser is used. If no app takes the intent, startActivity throws and the
                // catch records it.
                fragment.startActivity(intent)
            }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    @JavascriptInterface
    fun startSpeak(speak: String) {
    }

    @JavascriptInterface
    fun stopSpeak() {
    }

    @JavascriptInterface
    fun vibrate() {
        val context: android.content.Context = detailFragment.webView.getContext()
        try {
            val vibrator = context.getSystemService("vibrator") as Vibrator
            // On API 26 and later the pattern comes from ApiCompat.oneShotVibration(). Older
            // versions vibrate for a fixed 100 ms.
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(ApiCompat.oneShotVibration())
            } else {
                vibrator.vibrate(100L)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun enableCamera() {
        // LazyTaskRunnable(0) runs on the UI thread, like the calendar call.
        detailFragment.webView.post(LazyTaskRunnable(0))
    }
}
