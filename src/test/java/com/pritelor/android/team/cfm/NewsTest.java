/*
 * Robolectric tests for the news screens, all driven through the main activity after signing in
 * against the stub backend. A pager of preview cards is checked first: its arrows and its card
 * texts. Tapping a card then opens either the full item or a web page, and each view posts a
 * statistics entry. The shared helpers read the shared NewsRegistry. Some tests clear it to build
 * the empty case or to make stored fragments point at missing items, so the order of pops, clears
 * and fragment switches inside a test matters.
 */
package com.pritelor.android.team.cfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;

import app.news.BackKeyListener;
import app.news.NewsFragment;
import app.news.NewsPagerFragment;
import app.news.NewsPreviewFragment;
import app.news.NewsWebViewClient;
import app.news.WebDetailFragment;
import app.news.WebJsBridge;
import registry.NewsRegistry;

/** News: the pager of previews, the full item, the web page (also the shuttle timetable), statistics. */
public class NewsTest extends AppTestBase {

    /**
     * The fragment currently shown in the main content frame; the helpers and the other test
     * classes use it to see which screen is active.
     */
    static Fragment top(CUActivityMain a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame_main);
    }

    /**
     * Reads a TextView's text by id; a ClassCastException here means the id names another kind of
     * view.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reports the drawable resource that Robolectric recorded for the image, which is how the
     * arrow states are compared with resource ids.
     */
    static int resId(android.widget.ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** Taps a drawer entry; the drawer's close (an animation Robolectric does not draw) is reported by hand. */
    static void drawerClick(CUActivityMain a, int id) {
        a.findViewById(id).performClick();
        a.onDrawerClosed(a.findViewById(R.id.drawer_layout_main));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs in, starts the app and waits until the first preview card is resumed, so every test
     * starts on page 0 of a filled pager.
     */
    private CUActivityMain loaded() {
        signInAs("testuser", "Passwort1");
        CUActivityMain a = startApp();
        waitUntil(() -> preview(a, 0) != null);
        return a;
    }

    /** The resumed preview page showing the registry's item at pos. */
    private NewsPreviewFragment preview(CUActivityMain a, int pos) {
        // Returns null while the pager is not on top or the registry has no item at pos, so
        // waitUntil keeps polling until the card exists.
        if (!(top(a) instanceof NewsPagerFragment) || NewsRegistry.items.size() <= pos) return null;
        for (Fragment f : top(a).getChildFragmentManager().getFragments()) {
            // Cards are matched by the item id rather than by position, and only a resumed card
            // counts, so a card that exists but is not resumed yields null.
            if (f instanceof NewsPreviewFragment && f.isResumed() && ((NewsPreviewFragment) f).newsItem != null
                    && ((NewsPreviewFragment) f).newsItem.id == NewsRegistry.items.get(pos).id) {
                return (NewsPreviewFragment) f;
            }
        }
        return null;
    }

    /**
     * Formats the item's date the way the screens show it, day.month.year, using the default
     * locale and time zone.
     */
    private static String day(int pos) {
        return new SimpleDateFormat("dd.MM.yyyy").format(NewsRegistry.items.get(pos).date.getTime());
    }

    /**
     * Collects every statistics request that the stub received as "beitragId/isVolltext". For
     * example, a preview of item 11 gives "11/0", while its full view gives "11/1". The set
     * ignores how often each was sent.
     */
    private Set<String> statistics() {
        Set<String> seen = new HashSet<>();
        for (JSONObject o : backend.requests("addToBeitragStatistik.php")) {
            seen.add(o.optInt("beitragId") + "/" + o.optInt("isVolltext"));
        }
        return seen;
    }

    @Test
    public void pagerShowsPreviewsAndArrowsMoveOnePage() {
        CUActivityMain a = loaded();
        NewsPagerFragment pager = (NewsPagerFragment) top(a);
        // The stub serves three items, so the adapter has three pages.
        assertEquals(3, pager.viewPager.getAdapter().getCount());
        View card = preview(a, 0).rootView;
        assertEquals("Neue Parkregelung ab Montag", text(card, R.id.neuigkeitVorschauTitel));
        // The card's description is the category, a blank line, then the subcategory; the full
        // view splits these into two fields.
        assertEquals("Verwaltung\n\n" + NewsRegistry.items.get(0).subcategory, text(card, R.id.neuigkeitVorschauBeschreibung));
        assertEquals(day(0), text(card, R.id.textViewNeuigkeitVorschauDate));
        assertEquals(View.VISIBLE, pager.nextButton.getVisibility());

        // Two taps from page 0 reach page 2, the last page, so the right arrow must turn inactive
        // and the left arrow active.
        pager.nextButton.performClick();
        pager.nextButton.performClick();
        idle();
        assertEquals(2, pager.viewPager.getCurrentItem());
        assertEquals(R.drawable.news_arrow_left_active, resId(pager.previousButton));
        assertEquals(R.drawable.news_arrow_right_inactive, resId(pager.nextButton));
        waitUntil(() -> preview(a, 2) != null);
        assertEquals(NewsRegistry.items.get(2).subcategory, text(preview(a, 2).rootView, R.id.neuigkeitVorschauBeschreibung));
        for (int i = 0; i < 3; i++) pager.previousButton.performClick(); // the third stays on page 0
        idle();
        assertEquals(0, pager.viewPager.getCurrentItem());
        assertEquals(R.drawable.news_arrow_left_inactive, resId(pager.previousButton));
        assertEquals(R.drawable.news_arrow_right_active, resId(pager.nextButton));

        // every preview shown posts its own entry
        waitUntil(() -> statistics().containsAll(Set.of("11/0", "12/0", "13/0")));
    }

    @Test
    public void pushIdOpensItsItemAndNoNewsShowsTheNotice() {
        CUActivityMain a = loaded();
        // Built with an item id, as a push tap would do: the pager jumps to that item's page and
        // puts its full view on top.
        NewsPagerFragment pushed = NewsPagerFragment.newInstance(3);
        a.setActiveFragment(pushed, "Push");
        idle();
        assertEquals(2, pushed.viewPager.getCurrentItem());
        assertEquals(3, ((NewsFragment) top(a)).newsItem.id);

        // no news: the notice instead of arrows (the loaded pagers go first: their count is static)
        a.getSupportFragmentManager().popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Emptying the shared registry also affects the helpers, so preview() returns null from
        // here on.
        NewsRegistry.items.clear();
        NewsPagerFragment empty = NewsPagerFragment.newInstance(null);
        a.setActiveFragment(empty, "Leer");
        idle();
        assertEquals(View.VISIBLE, empty.rootView.findViewById(R.id.news_no_data_error).getVisibility());
        assertEquals(View.GONE, empty.previousButton.getVisibility() | empty.nextButton.getVisibility());
    }

    @Test
    public void previewTapOpensTheFullItemWithTextSizeAndBanner() {
        CUActivityMain a = loaded();
        preview(a, 0).contentLayout.performClick();
        idle();
        NewsFragment item = (NewsFragment) top(a);
        View root = item.rootView;
        assertEquals("Neue Parkregelung ab Montag", text(root, R.id.textViewNeuigkeitTitel));
        assertEquals("Verwaltung", text(root, R.id.neuigkeitSubtitleTextView));
        assertEquals(NewsRegistry.items.get(0).subcategory, text(root, R.id.neuigkeitBodyTextView));
        assertEquals(day(0), text(root, R.id.textViewNeuigkeitDate));

        // The body starts at the large size, and the size icon toggles between large and normal,
        // so two taps return to the start.
        float large = a.getResources().getDimension(R.dimen.neuigkeiten_body_textsize_large);
        assertEquals(large, item.bodyView.getTextSize(), 0.01);
        root.findViewById(R.id.textSizeImageView).performClick();
        assertEquals(a.getResources().getDimension(R.dimen.neuigkeiten_body_textsize_normal), item.bodyView.getTextSize(), 0.01);
        root.findViewById(R.id.textSizeImageView).performClick();
        assertEquals(large, item.bodyView.getTextSize(), 0.01);

        // The full view posts its own statistics entry with isVolltext 1, separate from the card's
        // 0.
        waitUntil(() -> statistics().contains("11/1"));
        // the banner comes from the stub through Glide
        android.widget.ImageView banner = root.findViewById(R.id.imageViewNeuigkeitHead);
        waitUntil(() -> banner.getDrawable() != null);
        // Glide fits the stub's 16x9 image (#2A6EBB) to the view: a BitmapDrawable of the view's size
        android.graphics.Bitmap shown = ((BitmapDrawable) banner.getDrawable()).getBitmap();
        // A bitmap exactly as wide as the view shows that Glide scaled the image to fit; the pixel
        // is compared as opaque ARGB.
        assertEquals(banner.getWidth(), shown.getWidth());
        assertEquals(0xFF2A6EBB, shown.getPixel(0, 0));
    }

    /** An item gone from the store (the news were loaded anew meanwhile): its full view and its preview restart the screen. */
    @Test
    public void itemsGoneFromTheStoreRestartTheScreen() {
        CUActivityMain a = loaded();
        // Both fragments are built while the items still exist and are attached only after the
        // registry is cleared, so their lookups fail when they start.
        NewsFragment full = NewsFragment.newInstance(NewsRegistry.items.get(0));
        NewsPreviewFragment card = new NewsPreviewFragment();
        Bundle args = new Bundle();
        // The card's argument holds only the item id, which the card resolves through
        // NewsRegistry.
        args.putSerializable("CUFragmentNeuigkeit", NewsRegistry.items.get(1).id);
        card.setArguments(args);
        NewsRegistry.items.clear();

        a.setActiveFragment(full, "Alt");
        idle();
        // The full view's reaction to its missing item is to finish the activity.
        assertTrue(a.isFinishing());
        a.setActiveFragment(card, "Vorschau");
        idle();
        // The card's restart of the main activity is asserted only after a pause and resume cycle.
        pauseAndResume(card);
        assertEquals(CUActivityMain.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webPageRoutesLinksRetriesErrorsAndServesItsBridge() throws InterruptedException {
        CUActivityMain a = loaded();
        ((NewsPagerFragment) top(a)).nextButton.performClick(); // item 2 has a note: its tap opens the web page
        waitUntil(() -> preview(a, 1) != null);
        preview(a, 1).contentLayout.performClick();
        idle();
        WebDetailFragment web = (WebDetailFragment) top(a);
        WebView w = web.getWebView();
        // The web page's address is the item's note field.
        assertEquals(NewsRegistry.items.get(1).note, web.getNewsUrl());
        NewsWebViewClient client = (NewsWebViewClient) shadowOf(w).getWebViewClient();
        WebJsBridge bridge = (WebJsBridge) shadowOf(w).getJavascriptInterface("CUAndroid");

        client.onPageStarted(w, web.getNewsUrl(), null);
        assertEquals(View.VISIBLE, web.ladenLayout.getVisibility());
        client.onPageFinished(w, web.getNewsUrl());
        // The loading layout is expected to be hidden within 400 ms of looper time after the page
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, web.ladenLayout.getVisibility());
        // A PDF link is handled by the client (true) and sent out as a viewer intent of type
        // application/pdf.
        assertTrue(client.shouldOverrideUrlLoading(w, "http://x.example/plan.pdf"));
        assertEquals("application/pdf", shadowOf(a).getNextStartedActivity().getType());
        // With activity checking on, Robolectric throws when no activity matches; the next call
        // must still return true without throwing.
        shadowOf(a.getApplication()).checkActivities(true); // no app for PDFs: the link does nothing
        assertTrue(client.shouldOverrideUrlLoading(w, "http://x.example/plan.pdf"));
        shadowOf(a.getApplication()).checkActivities(false);
        // A mailto link goes out wrapped in a chooser.
        assertTrue(client.shouldOverrideUrlLoading(w, "mailto:info@example.org"));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        // A page on the item's host loads inside the WebView (false) and shows the loading layout
        // again.
        assertFalse(client.shouldOverrideUrlLoading(w, "http://x.example/login.php"));
        assertEquals(View.VISIBLE, web.ladenLayout.getVisibility());
        // A link to another host first asks in a dialog; the positive button opens that address in
        // an outside activity.
        assertTrue(client.shouldOverrideUrlLoading(w, "http://other.example/"));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("http://other.example/", shadowOf(a).getNextStartedActivity().getDataString());

        // an error retries once from the cache, then asks; the retry button loads again
        AlertDialog asked = latestDialog();
        // The first error only switches the cache mode for one retry and shows no dialog, which
        // assertSame proves.
        client.onReceivedError(w, -2, "host", web.getNewsUrl());
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, w.getSettings().getCacheMode());
        assertSame(asked, latestDialog());
        // The second error shows the dialog; its retry button loads again with the default cache
        // mode.
        client.onReceivedError(w, -2, "host", web.getNewsUrl());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(WebSettings.LOAD_DEFAULT, w.getSettings().getCacheMode());
        // a certificate problem cancels the load
        boolean[] cancelled = {false};
        // The handler only records cancel(), so the assertion proves the client cancelled and did
        // not proceed.
        client.onReceivedSslError(w, new SslErrorHandler() {
            @Override public void cancel() { cancelled[0] = true; }
        }, new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("x.example", "x.example", new Date(), new Date()), web.getNewsUrl()));
        assertTrue(cancelled[0]);

        asked = latestDialog();
        // Joining the thread and then idling the main looper lets any work the bridge posts from
        // that thread run before the dialog is compared.
        Thread js = new Thread(() -> bridge.openInBrowser("http://y.example/")); // the page calls from its own thread
        js.start();
        js.join();
        idle();
        assertNotSame(asked, latestDialog());
        bridge.openShareDialog("http://x.example/a");
        assertEquals("http://x.example/a", shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        bridge.vibrate();
        assertTrue(shadowOf((Vibrator) a.getSystemService("vibrator")).isVibrating());
        shadowOf(w).setCanGoBack(true);
        // With a back history, the listener consumes the back key and calls goBack exactly once.
        assertTrue(new BackKeyListener(web).onKey(w, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(w).getGoBackInvocations());

        drawerClick(a, R.id.nav_shuttle); // the shuttle timetable is the same page
        assertEquals("https://www.portal.example/backend/app/cuma/shuttleFahrplan/shuttleFahrplan.php",
                ((WebDetailFragment) top(a)).getNewsUrl());
    }
}
