/*
 * Shows the news of one category passed in by the previous screen. It fetches that category's
 * items as a JSON array, puts the first item in a list header and lists the rest below it.
 * Pull-to-refresh and the error view's retry button both rerun the same fetch through createView.
 * Tapping a row or the header image opens a detail screen, passing the item as the News extra. A
 * failed request hides the list and shows the error view.
 */
package seltezo.onebr.com.br.bandnewstv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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

public class CategoryActivity extends AppCompatActivity {

    /**
     * Read in onCreate from the Serializable Category extra that HomeActivity's category buttons
     * supply; its name is both the action bar title and the path piece of the news request.
     */
    private Category category;
    /**
     * Items shown as rows, without the first fetched item, which moved into the header; row clicks
     * index into this list.
     */
    private ArrayList<News> news;
    /**
     * Inflated once with no parent and reused, so each load removes it from the list before adding
     * it back.
     */
    private View headerView;
    private ImageView headerImageView;
    private TextView headerTitleTextView;
    private TextView headerDescriptionTextView;
    private View rootView;
    private RelativeLayout errorView;
    private ListView listView;
    private SwipeRefreshLayout mySwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        listView = (ListView) findViewById(R.id.list);
        headerView = LayoutInflater.from(this).inflate(R.layout.list_header_horizontal_categories, null);
        headerImageView = (ImageView) headerView.findViewById(R.id.image);
        headerTitleTextView = (TextView) headerView.findViewById(R.id.title);
        headerDescriptionTextView = (TextView) headerView.findViewById(R.id.description);

        category = (Category) this.getIntent().getSerializableExtra("Category");

        // getSupportActionBar returns null when the theme has no action bar, and category is null
        // without the extra; either failure is printed and the screen still loads.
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
                            // The request callback also stops the spinner; this timer turns it off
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

    private void setupActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(category.getName());
        getSupportActionBar().setElevation(0);
    }

    private void createView() {
        createLisView();
    }

    private void createLisView() {
        // Requests the current category's news as a UTF-8 string; the callback stops the refresh
        // spinner whether or not the request failed.
        Ion.with(this)
                .load(API.news(category.getName()))
                .asString(Charset.forName("UTF-8"))
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        mySwipeRefreshLayout.setRefreshing(false);
                        if (e != null) {
                            Toast.makeText(CategoryActivity.this, getResources().getString(R.string.msg_error_connection_info), Toast.LENGTH_LONG).show();
                            showError();
                        } else {
                            // Any failure while parsing or building the list, including
                            // news.get(0) on an empty array, is only logged, and the list and
                            // error view keep their current state.
                            try {
                                news = News.fromJson(new JSONArray(result));
                                ListView list = (ListView) findViewById(R.id.list);
                                // Removing before adding keeps a reload from stacking a second
                                // copy of the header on the list.
                                list.removeHeaderView(headerView);
                                // The header is built from item 0 before that item is removed, so
                                // the adapter receives only the remaining items.
                                createHeaderView(news.get(0));
                                listView.setVisibility(View.VISIBLE);
                                errorView.setVisibility(View.GONE);
                                list.addHeaderView(headerView);
                                news.remove(0);
                                list.setAdapter(new ListViewHomeAdapter(CategoryActivity.this, news));
                                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                        // Position 0 is the header row, so row positions shift by
                                        // one: tapping position 3 opens news.get(2), and a tap on
                                        // position 0 does nothing here.
                                        if ((position - 1) >= 0){
                                            // Text screen by default; VIDEO switches to the video
                                            // screen, and TEXT with a non-empty image switches to
                                            // the image-and-text screen, with case ignored.
                                            Intent intent = new Intent(CategoryActivity.this, NewsTextActivity.class);
                                            if (news.get(position - 1).getType().toUpperCase().equalsIgnoreCase("VIDEO")){
                                                intent = new Intent(CategoryActivity.this, NewsVideoActivity.class);
                                            }
                                            if (news.get(position - 1).getType().toUpperCase().equalsIgnoreCase("TEXT") && !news.get(position - 1).getImage().isEmpty()){
                                                intent = new Intent(CategoryActivity.this, NewsImageTextActivity.class);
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
     * Fills the shared header views from one item and loads its image with Picasso; tapping the
     * image opens the video screen for that item, whatever its type.
     */
    private void createHeaderView(final News news){
        headerTitleTextView.setText(news.getTitle());
        headerDescriptionTextView.setText(news.getDescription());
        Picasso.with(this)
                .load(news.getImage())
                .into(headerImageView);
        headerImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(CategoryActivity.this, NewsVideoActivity.class);
                intent.putExtra("News", news);
                intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                startActivity(intent);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setupActionBar closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Swaps the list for the error view; a later successful load swaps them back.
     */
    private void showError(){
        listView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }
}
