/*
 * Runs the app's two launcher screens under Robolectric against the StandIn service and prints the
 * text each one shows, without asserting anything. Each screen is printed once its category
 * buttons exist. MainActivity is then switched to its second tab and printed again after one
 * looper pass.
 */
package seltezo.onebr.com.br.bandnewstv;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import seltezo.onebr.com.br.bandnewstv.activity.HomeActivity;
import seltezo.onebr.com.br.bandnewstv.activity.MainActivity;

/**
 * The host's part of the start command (not part of the test suite): starts the stand-in news
 * service and the app's two launcher activities under Robolectric, and prints what each screen
 * shows once the replies have arrived.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("News service: " + StandIn.root());
        show(Robolectric.setupActivity(HomeActivity.class));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        show(main);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // A condition that is already true still runs the main looper once, which lets the tab
        // switch settle.
        StandIn.waitFor(() -> true);
        System.out.println("== MainActivity, second tab");
        print(main.getWindow().getDecorView());
    }

    private static void show(Activity activity) throws Exception {
        FeedTest.waitForCategories(activity);
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // The walk is depth-first in child order, so the printed lines follow the view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
