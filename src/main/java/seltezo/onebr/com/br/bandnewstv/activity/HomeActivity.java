/*
 * Main screen: fetches the full news list, shows the first item in a list header and the rest as
 * rows, and opens a detail screen chosen by type when a row is tapped. Building the header starts
 * a second request for the category list, which fills the header with one button per category,
 * each opening CategoryActivity for that category. The list and header become visible only when
 * that second request succeeds, and a failure of either request shows the error view. The options
 * menu opens fixed about pages in WebViewActivity, and pull-to-refresh and retry rerun both
 * fetches.
 */
package seltezo.onebr.com.br.bandnewstv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import seltezo.onebr.com.br.bandnewstv.API;
import seltezo.onebr.com.br.bandnewstv.R;
import seltezo.onebr.com.br.bandnewstv.adapter.ListViewHomeAdapter;
import seltezo.onebr.com.br.bandnewstv.model.Category;
import seltezo.onebr.com.br.bandnewstv.model.News;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;

public class HomeActivity extends AppCompatActivity {

    /**
     * Items shown as rows, without the first fetched item, which the header shows; row clicks
     * index into this list.
     */
    private ArrayList<News> news;
    /**
     * Inflated once with no parent and reused; each load removes it from the list before adding it
     * back, so it appears only once.
     */
    private View headerView;
    private ImageView headerImageView;
    private TextView headerTitleTextView;
    private TextView headerDescriptionTextView;
    private View rootView;
    private RelativeLayout errorView;
    private ListView listView;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private Category category;
    /**
     * Reused by each menu action to hold the Intent being started.
     */
    private Intent intent;
    private String values[];
    private String uris[];
    /**
     * Category list parsed from the latest categories response; the header's buttons are rebuilt
     * from it on every load.
     */
    private ArrayList<Category> categories;
    /**
     * Row inside the header that holds the category buttons; it is emptied before each rebuild.
     */
    private LinearLayout headerCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        listView = (ListView) findViewById(R.id.list);
        headerView = LayoutInflater.from(this).inflate(R.layout.list_header_horizontal_categories, null);
        headerImageView = (ImageView) headerView.findViewById(R.id.image);
        headerTitleTextView = (TextView) headerView.findViewById(R.id.title);
        headerDescriptionTextView = (TextView) headerView.findViewById(R.id.description);
        headerCategories = (LinearLayout) headerView.findViewById(R.id.categories);

        // A null action bar makes setupActionBar throw; the error is printed and the screen still
        // loads.
        try {
            setupActionBar();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mySwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
            mySwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            Logger.d("onRefresh called from SwipeRefreshLayout");
                            createView();
                            // The fetch callback also stops the spinner; this timer turns it off
                            // after 2000 ms even if the request is still pending.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mySwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 2000);
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        errorView = (RelativeLayout) this.findViewById(R.id.layout_msg_erro);
        Button buttonRetry = (Button) this.findViewById(R.id.button_retry);
        buttonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createView();
            }
        });

        createView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Parallel resource arrays: the chosen menu item picks an index, values gives the page
        // title and uris the path piece for API.about, so channel opens values[0] at base +
        // /about/ + uris[0].
        String[] values = getResources().getStringArray(R.array.more_values);
        String[] uris = getResources().getStringArray(R.array.more_url);

        switch (item.getItemId()) {
            case R.id.channel:
                intent = new Intent(HomeActivity.this, WebViewActivity.class);
                intent.putExtra("Title", values[0]);
                intent.putExtra("URL", API.about(uris[0]));
                intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                startActivity(intent);
                return true;
            case R.id.whereToWatch:
                intent = new Intent(HomeActivity.this, WebViewActivity.class);
                intent.putExtra("Title", values[1]);
                intent.putExtra("URL", API.about(uris[1]));
                intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                startActivity(intent);
                return true;
            case R.id.termsAndConditions:
                intent = new Intent(HomeActivity.this, WebViewActivity.class);
                intent.putExtra("Title", values[2]);
                intent.putExtra("URL", API.about(uris[2]));
                intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                startActivity(intent);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    private void setupActionBar() {
        // Replaces the text title with a custom logo view centred in the action bar;
        // setDisplayOptions with only DISPLAY_SHOW_CUSTOM clears every other display flag,
        // including the title.
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater mInflater = getLayoutInflater();

        View mCustomView = mInflater.inflate(R.layout.action_bar_logo, null);

        mActionBar.setElevation(0);
        mActionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private void createView() {
        createLisView();
    }

    private void createLisView() {
        // Requests the full news list as a UTF-8 string; this callback never makes the list
        // visible, which is left to the categories request started from createHeaderView.
        Ion.with(this)
                .load(API.news())
                .asString(Charset.forName("UTF-8"))
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        mySwipeRefreshLayout.setRefreshing(false);
                        if (e != null) {
                            Toast.makeText(HomeActivity.this, getResources().getString(R.string.msg_error_connection_info), Toast.LENGTH_LONG).show();
                            showError();
                        } else {
                            // A parse or build failure, such as news.get(0) on an empty array, is
                            // only logged; the categories request then never starts, so the header
                            // keeps its earlier content.
                            try {
                                news = News.fromJson(new JSONArray(result));
                                ListView list = (ListView) findViewById(R.id.list);
                                // Removing first keeps repeated loads from stacking header copies
                                // on the list.
                                list.removeHeaderView(headerView);
                                // Item 0 fills the header, which also starts the categories
                                // request, before it is removed, so rows begin at the second
                                // fetched item.
                                createHeaderView(news.get(0));
                                list.addHeaderView(headerView);
                                news.remove(0);
                                list.setAdapter(new ListViewHomeAdapter(HomeActivity.this, news));
                                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                        // Position 0 is the header, so positions shift by one:
                                        // tapping position 3 opens news.get(2), and position 0 is
                                        // ignored here.
                                        if ((position - 1) >= 0){
                                            // Text screen by default; VIDEO picks the video screen
                                            // and TEXT with a non-empty image the image-and-text
                                            // screen, with case ignored.
                                            Intent intent = new Intent(HomeActivity.this, NewsTextActivity.class);
                                            if (news.get(position - 1).getType().toUpperCase().equalsIgnoreCase("VIDEO")){
                                                intent = new Intent(HomeActivity.this, NewsVideoActivity.class);
                                            }
                                            if (news.get(position - 1).getType().toUpperCase().equalsIgnoreCase("TEXT") && !news.get(position - 1).getImage().isEmpty()){
                                                intent = new Intent(HomeActivity.this, NewsImageTextActivity.class);
                                            }
                                            intent.putExtra("News", news.get(position - 1));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } catch (Throwable t) {
                                Logger.e(t.toString());
                            }
                        }
                    }
                });
    }

    /**
     * Fills the header from one item, makes its image open the video screen for that item, and
     * then requests the category list that fills the header's button row.
     */
    private void createHeaderView(final News news){
        headerTitleTextView.setText(news.getTitle());
        headerDescriptionTextView.setText(news.getDescription());
        Picasso.with(this)
                .load(news.getImage())
                .into(headerImageView);
        headerImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, NewsVideoActivity.class);
                intent.putExtra("News", news);
                intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                startActivity(intent);
            }
        });
        // Runs on every successful news load, so a refresh or retry rebuilds the category buttons
        // too.
        Ion.with(this)
                .load(API.categories())
                .asString(Charset.forName("UTF-8"))
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // A failure here shows the error view and hides the list even though the
                        // news request succeeded.
                        if (e != null) {
                            Toast.makeText(HomeActivity.this, getResources().getString(R.string.msg_error_connection_info), Toast.LENGTH_LONG).show();
                            showError();
                        } else {
                            // Success of this request is what reveals the header and list and
                            // hides any error view left by an earlier failure.
                            headerView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.VISIBLE);
                            errorView.setVisibility(View.GONE);
                            try {
                                categories = Category.fromJson(new JSONArray(result));
                                // Cleared first so a reload replaces the buttons rather than
                                // appending a second set.
                                headerCategories.removeAllViews();

                                for (final Category category : categories) {
                                    // Each category becomes a rounded TextView acting as a button;
                                    // background alpha 220 out of 255 leaves it slightly
                                    // translucent.
                                    TextView button = new TextView(HomeActivity.this);
                                    button.setText(category.getName());
                                    button.setBackgroundResource(R.drawable.roundshapebtn);
                                    button.getBackground().setAlpha(220);
                                    button.setTextColor(getResources().getColor(R.color.material_light_white));
                                    button.setTextSize(18);
                                    // Width 0 with weight 0.5 makes the row divide its width by
                                    // weight, so every button gets an equal share; margins and
                                    // padding are in pixels, while setTextSize(18) is in scaled
                                    // pixels.
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                                    lp.setMargins(20, 0, 20, 0);
                                    button.setLayoutParams(lp);
                                    button.setPadding(20, 8, 20, 8);
                                    // The loop variable is final, so each listener keeps its own
                                    // category and passes it as the Category extra that
                                    // CategoryActivity reads.
                                    button.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            Intent intent = new Intent(HomeActivity.this, CategoryActivity.class);
                                            intent.putExtra("Category", category);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                                            startActivity(intent);
                                        }
                                    });
                                    headerCategories.addView(button);
                                }
                            } catch (Throwable t) {
                                // Parse failures are logged and the spinner stopped; the views
                                // made visible above stay visible, and buttons added before the
                                // failure remain.
                                Logger.e(t.toString());
                                mySwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinner and its animation when the screen pauses; the null check covers a
        // failed lookup in onCreate.
        if (mySwipeRefreshLayout != null){
            mySwipeRefreshLayout.setRefreshing(false);
            mySwipeRefreshLayout.destroyDrawingCache();
            mySwipeRefreshLayout.clearAnimation();
        }
    }

    private void showError(){
        // Hides the list, header included, and shows the retry layout; a later successful
        // categories request reverses this.
        listView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }
}
