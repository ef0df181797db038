/*
 * Robolectric tests for load failures. Each test stops the StandIn service before starting a
 * screen, waits for the error panel and the connection toast, restarts the service and presses
 * Retry. It then expects the first news title in the header and the panel gone. The @After hook
 * restarts the service, so a failing test does not leave later tests without it. The home test
 * also fires a refresh and checks that the category buttons are rebuilt; the web view test checks
 * only the toast.
 */
package seltezo.onebr.com.br.bandnewstv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import seltezo.onebr.com.br.bandnewstv.activity.CategoryActivity;
import seltezo.onebr.com.br.bandnewstv.activity.HomeActivity;
import seltezo.onebr.com.br.bandnewstv.activity.MainActivity;
import seltezo.onebr.com.br.bandnewstv.activity.WebViewActivity;

/**
 * A load that fails while the service is down shows the toast and the error panel; Retry
 * or a refresh after the service is back shows the feed again.
 */
@RunWith(RobolectricTestRunner.class)
public class FailureTest {

    /**
     * Touching StandIn here runs its static setup, which starts the service and sets api.url when
     * that property is unset.
     */
    static final String ROOT = StandIn.root();

    @After
    public void serviceBack() throws Exception {
        StandIn.restart();
    }

    /** Waits for the error panel and the toast, then brings the service back. */
    private static void failThenRestart(Activity screen) throws Exception {
        View error = screen.findViewById(R.id.layout_msg_erro);
        // The service is restarted only after the failure has been seen, so the first load is sure
        // to fail.
        StandIn.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.msg_error_connection_info), ShadowToast.getTextOfLatestToast());
        StandIn.restart();
    }

    private static void retry(Activity screen, String headerTitle) throws Exception {
        screen.findViewById(R.id.button_retry).performClick();
        FeedTest.waitForHeader(screen, headerTitle);
        // The hidden panel is awaited on its own, because a title showing does not by itself prove
        // the panel is gone.
        StandIn.waitFor(() -> screen.findViewById(R.id.layout_msg_erro).getVisibility() == View.GONE);
        assertTrue(screen.findViewById(R.id.title).isShown());
    }

    @Test
    public void homeRetryAndRefreshLoadAgainAndReplaceTheCategoryButtons() throws Exception {
        StandIn.stop();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        failThenRestart(home);
        retry(home, "Storm closes the coast road");

        LinearLayout categories = FeedTest.waitForCategories(home);
        View firstButton = categories.getChildAt(0);
        // SwipeRefreshLayout keeps its listener in the private field mListener, which is read by
        // reflection to fire a refresh without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swiperefresh))).onRefresh();
        // A new child at index 0 shows the buttons were replaced rather than appended to; the
        // count of 2 then rules out duplicates.
        StandIn.waitFor(() -> categories.getChildAt(0) != firstButton);
        assertNotSame(firstButton, categories.getChildAt(0));
        assertEquals(2, categories.getChildCount());
    }

    @Test
    public void categoryRetryShowsTheFeedAgain() throws Exception {
        StandIn.stop();
        CategoryActivity brazil = FeedTest.startCategory("Brazil");
        failThenRestart(brazil);
        retry(brazil, "Storm closes the coast road");
    }

    @Test
    public void fragmentHomeRetryShowsTheFeedAgain() throws Exception {
        StandIn.stop();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        failThenRestart(main);
        retry(main, "Storm closes the coast road");
    }

    @Test
    public void webViewToastsAFailedLoad() throws Exception {
        StandIn.stop();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("URL", API.about("channel"))).setup().get();
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.msg_error_connection_info), ShadowToast.getTextOfLatestToast());
    }
}
