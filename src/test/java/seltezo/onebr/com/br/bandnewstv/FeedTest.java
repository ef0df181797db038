/*
 * Robolectric tests of the home and category feeds against the StandIn service, plus helpers the
 * other tests reuse: waiting for a header title or for category buttons, and checking which screen
 * each list row opens. The feed's first item sits in a list header, so row 0 opens nothing and
 * rows from 1 on match the remaining items.
 */
package seltezo.onebr.com.br.bandnewstv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import seltezo.onebr.com.br.bandnewstv.activity.CategoryActivity;
import seltezo.onebr.com.br.bandnewstv.activity.HomeActivity;
import seltezo.onebr.com.br.bandnewstv.activity.NewsImageTextActivity;
import seltezo.onebr.com.br.bandnewstv.activity.NewsTextActivity;
import seltezo.onebr.com.br.bandnewstv.activity.NewsVideoActivity;
import seltezo.onebr.com.br.bandnewstv.model.Category;
import seltezo.onebr.com.br.bandnewstv.model.News;

/**
 * The home feed, opening a news item, and the category feed, against the stand-in's
 * data in stubs/news.json.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    static final String ROOT = StandIn.root();

    /** Waits until the screen's header shows the title. */
    static void waitForHeader(Activity screen, String title) throws Exception {
        // findViewById may return null before the feed layout is in place, so null counts as not
        // ready yet.
        StandIn.waitFor(() -> {
            TextView header = (TextView) screen.findViewById(R.id.title);
            return header != null && title.equals(header.getText().toString());
        });
    }

    /**
     * Rows 1.. open the given screens with their News; the header row opens nothing and the header
     * image opens the video screen.
     */
    static void assertRowsOpen(Activity host, ListView list, Class<?>... screens) {
        // Position 0 is the header view, and clicking it must start no activity.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(host).getNextStartedActivity());
        // screens[row - 1] is the screen expected for row, since the header shifts items down by
        // one; with five screens, rows 1 to 5 are clicked.
        for (int row = 1; row <= screens.length; row++) {
            list.performItemClick(null, row, 0);
            assertOpened(host, screens[row - 1], ((News) list.getItemAtPosition(row)).getTitle());
        }
        // The header is fetched through the adapter at position 0 so its image can be clicked;
        // that click must open the video screen with the header's title.
        View header = list.getAdapter().getView(0, null, list);
        header.findViewById(R.id.image).performClick();
        assertOpened(host, NewsVideoActivity.class, ((TextView) header.findViewById(R.id.title)).getText().toString());
    }

    static void assertOpened(Activity host, Class<?> screen, String newsTitle) {
        // getNextStartedActivity removes the intent it returns, so each call checks exactly one
        // launch.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(newsTitle, ((News) intent.getSerializableExtra("News")).getTitle());
    }

    static LinearLayout waitForCategories(Activity screen) throws Exception {
        StandIn.waitFor(() -> {
            LinearLayout categories = (LinearLayout) screen.findViewById(R.id.categories);
            // A child count above zero means the category reply has arrived and its buttons were
            // added.
            return categories != null && categories.getChildCount() > 0;
        });
        return (LinearLayout) screen.findViewById(R.id.categories);
    }

    @Test
    public void homeFeedShowsFirstItemInHeaderTheRestAsRowsAndAButtonPerCategory() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        LinearLayout categories = waitForCategories(home);

        assertEquals("Storm closes the coast road", ((TextView) home.findViewById(R.id.title)).getText().toString());
        ListView list = (ListView) home.findViewById(R.id.list);
        assertEquals(1, list.getHeaderViewsCount());
        // The count includes the header, so five rows plus the header make six items, and position
        // 1 holds the second item.
        assertEquals(5, list.getAdapter().getCount() - 1);
        assertEquals("Markets open higher", ((News) list.getItemAtPosition(1)).getTitle());
        assertEquals(2, categories.getChildCount());
        assertEquals("Brazil", ((TextView) categories.getChildAt(0)).getText().toString());
        assertEquals("Economy", ((TextView) categories.getChildAt(1)).getText().toString());

        // The expected screens follow the rows' order, one per item after the header.
        assertRowsOpen(home, list, NewsVideoActivity.class, NewsImageTextActivity.class,
                NewsTextActivity.class, NewsTextActivity.class, NewsVideoActivity.class);
    }

    @Test
    public void categoryButtonOpensTheCategoryFeedTitledWithItsName() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        waitForCategories(home).getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());

        // The intent captured from the button click is replayed to build the category screen, so
        // the Category extra set by the home screen is the one used.
        CategoryActivity brazil = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        assertEquals("Brazil", brazil.getSupportActionBar().getTitle());
        waitForHeader(brazil, "Storm closes the coast road");
        assertRowsOpen(brazil, (ListView) brazil.findViewById(R.id.list), NewsImageTextActivity.class,
                NewsTextActivity.class, NewsVideoActivity.class);

        shadowOf(brazil).clickMenuItem(android.R.id.home);
        assertTrue(brazil.isFinishing());
    }

    @Test
    public void emptyReplyLeavesTheScreenAsItWas() throws Exception {
        CategoryActivity nowhere = startCategory("Nowhere");
        // Waiting until Ion has no pending requests for this screen, then one more looper pass,
        // lets the empty reply's callback run before the checks.
        StandIn.waitFor(() -> Ion.getDefault(nowhere).getPendingRequestCount(nowhere) == 0);
        StandIn.waitFor(() -> true);

        ListView list = (ListView) nowhere.findViewById(R.id.list);
        // With nothing to show, the list gets no header and no adapter, and neither the list nor
        // the error panel changes visibility.
        assertEquals(0, list.getHeaderViewsCount());
        assertNull(list.getAdapter());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, nowhere.findViewById(R.id.layout_msg_erro).getVisibility());
    }

    static CategoryActivity startCategory(String name) throws Exception {
        // Category has no public setter, so it is built through fromJson from a JSON object
        // holding only a name.
        Intent intent = new Intent().putExtra("Category", Category.fromJson(new JSONObject().put("name", name)));
        return Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
    }
}
