/*
 * Shows a news page in a web view by sending a JSON body as an HTTP POST to a URL passed in the
 * fragment arguments. onViewCreated sets the shared fields (loading overlay, URL, request body,
 * web view), attaches a WebJsBridge under the name "CUAndroid", applies the web settings and then
 * calls loadPostData. loadPostData needs those fields set first. Page script calls back through
 * the bridge, which uses setLoadingVisible and openWebsiteDialog. Any exception during setup is
 * recorded to Crashlytics, so the view stays without a loaded page.
 */
package app.news

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import json.JsonBuilder
import com.pritelor.android.team.cfm.CUActivityMain
import com.pritelor.android.team.cfm.CUWebView
import com.pritelor.android.team.cfm.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import org.json.JSONObject

class WebDetailFragment : Fragment() {

    lateinit var webView: CUWebView

    var requestData: JSONObject? = null

    lateinit var ladenLayout: RelativeLayout

    var newsUrl: String? = null

    var activityRef: WeakReference<CUActivityMain>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A null activity gives a reference to null; a host activity of another type makes the
        // cast throw.
        activityRef = WeakReference(activity as CUActivityMain?)
    }

    /**
     * super is not called, so this fragment adds nothing to the saved bundle.
     */
    override fun onSaveInstanceState(bundle: Bundle) = Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        return inflater.inflate(R.layout.fragment_web_detail, container, false)
    }

    private fun setWebViewParams() {
        webView.clearHistory()
        webView.setBackgroundColor(0)
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // The later setLayerType call wins, so the view ends with a hardware layer.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webView.settings.javaScriptEnabled = true
        @Suppress("DEPRECATION")
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.allowContentAccess = true
        webView.settings.allowFileAccess = true
        // Pages loaded from file URLs may not read other files or other origins by script.
        webView.settings.setAllowFileAccessFromFileURLs(false)
        webView.settings.setAllowUniversalAccessFromFileURLs(false)
        webView.settings.loadsImagesAutomatically = true
        webView.settings.blockNetworkImage = false
        webView.settings.domStorageEnabled = true
        webView.webChromeClient = WebChromeLogger()
        webView.webViewClient = NewsWebViewClient(this)
        webView.setOnKeyListener(BackKeyListener(this))
        @Suppress("DEPRECATION")
        CookieManager.setAcceptFileSchemeCookies(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        // Every load goes to the network and skips the cache.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            requestData = JsonBuilder.build(null, false)
            // A missing view makes !! throw; the catch below records it and skips the rest of the
            // setup.
            ladenLayout = view.findViewById<RelativeLayout>(R.id.fragmentWebDetailLadeLayout)!!
            arguments?.apply {
                // A missing argument leaves newsUrl null, and the !! in loadPostData then throws
                // and prints the trace.
                if (getSerializable("neuigkeitUrl") != null) {
                    newsUrl = getSerializable("neuigkeitUrl") as String
                } else newsUrl = null
            }
            webView = view.findViewById<CUWebView>(R.id.fragmentWebDetailWebView)!!
            // The interface is added before the first load, so the page's script can reach
            // "CUAndroid".
            webView.addJavascriptInterface(WebJsBridge(this, this), "CUAndroid")
            setWebViewParams()
            loadPostData()
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    override fun onPause() {
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewStateRestored(bundle: Bundle?) {
        super.onViewStateRestored(bundle)
    }

    fun loadPostData() {
        try {
            // The body is the JSON text encoded as UTF-8; a null requestData is sent as the four
            // characters "null".
            webView.postUrl(
                newsUrl!!,
                requestData.toString().toByteArray(Charset.forName("UTF-8"))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openWebsiteDialog(url: String?) {
        if (url != null) {
            try {
                // An empty URL shows no dialog, like a null one.
                if (url.isNotEmpty()) {
                    // setCancelable(false) means the dialog closes only through its two buttons.
                    AlertDialog.Builder(
                        requireContext() as Context, R.style.WebsiteDialogTheme
                    )
                        .setTitle(resources.getString(R.string.dialog_openBrowser_title))
                        .setMessage(resources.getString(R.string.dialog_openBrowser_text))
                        .setCancelable(false)
                        .setPositiveButton(
                            resources.getString(R.string.dialog_openBrowser_positive),
                            UrlOpenListener(url, this)
                        )
                        .setNegativeButton(
                            resources.getString(R.string.dialog_openBrowser_negative),
                            NoOpDialogListener()
                        )
                        .show()
                }
            } catch (ex: Exception) {
                try {
                    ex.printStackTrace()
                } catch (innerEx: Exception) {
                    innerEx.printStackTrace()
                }
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }
    }

    companion object {

        const val INITIAL_VALUE: Int = 0

        @JvmStatic
        fun setLoadingVisible(wdf: WebDetailFragment, visible: Boolean) {
            if (!visible) {
                wdf.ladenLayout.postDelayed({
                    wdf.ladenLayout.visibility = View.GONE
                }, 300)
            } else {
                wdf.ladenLayout.visibility = View.VISIBLE
            }
        }
    }
}
