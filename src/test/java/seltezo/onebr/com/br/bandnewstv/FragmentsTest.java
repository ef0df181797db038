/*
 * Robolectric tests of MainActivity's two tabs. The home tab must show the same feed and row
 * behaviour as the home screen, and the second tab must list three about pages, the second of
 * which opens the where-to-watch page. A second test calls FragmentHome's slider callbacks
 * directly to check that they open the video screen, set the header title and pause
 * pull-to-refresh while the slider is dragged.
 */
package seltezo.onebr.com.br.bandnewstv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.TextSliderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import seltezo.onebr.com.br.bandnewstv.activity.MainActivity;
import seltezo.onebr.com.br.bandnewstv.activity.NewsImageTextActivity;
import seltezo.onebr.com.br.bandnewstv.activity.NewsTextActivity;
import seltezo.onebr.com.br.bandnewstv.activity.NewsVideoActivity;
import seltezo.onebr.com.br.bandnewstv.fragment.FragmentHome;
import seltezo.onebr.com.br.bandnewstv.model.News;

/**
 * MainActivity hosts FragmentHome (the home feed, which opens news items and offers Retry) and
 * FragmentMore (the about pages).
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {

    static final String ROOT = StandIn.root();

    @Test
    public void hostShowsTheHomeFeedAndTheAboutRows() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(2, FeedTest.waitForCategories(main).getChildCount());
        FeedTest.waitForHeader(main, "Storm closes the coast road");
        FeedTest.assertRowsOpen(main, (ListView) main.findViewById(R.id.list), NewsVideoActivity.class,
                NewsImageTextActivity.class, NewsTextActivity.class, NewsTextActivity.class, NewsVideoActivity.class);

        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Switching to tab 1 swaps the home list for the more list, found by the same id; the more
        // list is ready once it has no header view.
        StandIn.waitFor(() -> ((ListView) main.findViewById(R.id.list)).getHeaderViewsCount() == 0);
        ListView more = (ListView) main.findViewById(R.id.list);
        assertEquals(3, more.getAdapter().getCount());
        assertEquals("Channel", more.getItemAtPosition(0));
        // Position 1 is the second about entry, which is expected to open "Where to watch".
        more.performItemClick(null, 1, 1);
        String html = ScreensTest.showPage(shadowOf(main).getNextStartedActivity(), "Where to watch", "where-to-watch");
        assertTrue(html, html.startsWith("<h1>Where to watch</h1>"));
    }

    @Test
    public void sliderHandlersOpenVideoSetHeaderAndHoldRefresh() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        FeedTest.waitForCategories(main);
        // "home" is the tab spec tag that MainActivity gives the home tab.
        FragmentHome home = (FragmentHome) main.getSupportFragmentManager().findFragmentByTag("home");
        ListView list = (ListView) main.findViewById(R.id.list);

        Bundle bundle = new Bundle();
        // Position 2 is the second item after the header, titled "New metro line opens", handed
        // over in a Bundle the way the slider does it.
        bundle.putSerializable("News", (News) list.getItemAtPosition(2));
        home.onSliderClick(new TextSliderView(main).bundle(bundle));
        FeedTest.assertOpened(main, NewsVideoActivity.class, "New metro line opens");

        // Selecting page 0 is expected to put "Markets open higher" in the header.
        home.onPageSelected(0);
        assertEquals("Markets open higher", ((TextView) main.findViewById(R.id.title)).getText().toString());

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.swiperefresh);
        // 1 is ViewPager's dragging state and 0 its idle state, so refresh is off during a drag
        // and back on afterwards.
        home.onPageScrollStateChanged(1);
        assertFalse(refresh.isEnabled());
        home.onPageScrollStateChanged(0);
        assertTrue(refresh.isEnabled());
    }
}
