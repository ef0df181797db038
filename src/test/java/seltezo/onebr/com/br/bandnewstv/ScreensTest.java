/*
 * Robolectric tests of the home menu's three about pages and of the three news screens. showPage,
 * also used by FragmentsTest, checks a WebViewActivity intent's title and URL, runs the activity
 * against the StandIn service, waits for HTML to load, checks that Up finishes it, and returns
 * that HTML. The news test passes one News to each screen and expects the same title and text
 * everywhere; on the video screen it also expects the video address and a started player.
 */
package seltezo.onebr.com.br.bandnewstv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import seltezo.onebr.com.br.bandnewstv.activity.HomeActivity;
import seltezo.onebr.com.br.bandnewstv.activity.NewsImageTextActivity;
import seltezo.onebr.com.br.bandnewstv.activity.NewsTextActivity;
import seltezo.onebr.com.br.bandnewstv.activity.NewsVideoActivity;
import seltezo.onebr.com.br.bandnewstv.activity.WebViewActivity;
import seltezo.onebr.com.br.bandnewstv.model.News;

/**
 * The about pages from the home menu, and the three news screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Loading StandIn sets the root that the expected URLs are built from.
     */
    static final String ROOT = StandIn.root();

    /** Checks the WebViewActivity intent, then starts it and returns the HTML it shows. */
    static String showPage(Intent intent, String title, String page) throws Exception {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("Title"));
        // The page name is the last path segment under /about/ on the service root.
        assertEquals(ROOT + "/about/" + page, intent.getStringExtra("URL"));

        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(title, screen.getSupportActionBar().getTitle());
        WebView webView = (WebView) screen.findViewById(R.id.webview);
        // This stays null until the fetched reply has been rendered, so it marks the end of the
        // load.
        StandIn.waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void menuItemsOpenTheirAboutPages() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The three arrays are parallel: menu item i opens titles[i] at pages[i].
        int[] items = {R.id.channel, R.id.whereToWatch, R.id.termsAndConditions};
        String[] titles = {"Channel", "Where to watch", "Terms and conditions"};
        String[] pages = {"channel", "where-to-watch", "terms-and-conditions"};
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            // Each click queues one started intent, which is consumed here before the next item.
            String html = showPage(shadowOf(home).getNextStartedActivity(), titles[i], pages[i]);
            assertTrue(html, html.startsWith("<h1>" + titles[i] + "</h1>"));
        }
    }

    @Test
    public void newsScreensShowTheirItemAndCloseFromUp() throws Exception {
        // Every field is set so fromJson does not return null; the type value does not pick the
        // screen here, because each class is started directly.
        News news = News.fromJson(new JSONObject().put("title", "Title").put("description", "Text")
                .put("image", ROOT + "/images/a.png").put("type", "VIDEO").put("video", ROOT + "/videos/a.mp4"));
        Class<?>[] screens = {NewsTextActivity.class, NewsImageTextActivity.class, NewsVideoActivity.class};
        for (Class<?> screen : screens) {
            AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(
                    screen.asSubclass(AppCompatActivity.class), new Intent().putExtra("News", news)).setup().get();
            assertEquals("Title", ((TextView) activity.findViewById(R.id.title)).getText().toString());
            assertEquals("Text", ((TextView) activity.findViewById(R.id.description)).getText().toString());
            if (activity instanceof NewsVideoActivity) {
                ShadowVideoView player = shadowOf((VideoView) activity.findViewById(R.id.video));
                assertEquals(ROOT + "/videos/a.mp4", player.getVideoURIString());
                assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
            }
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(activity.isFinishing());
        }
    }
}
