/*
 * Home screen that downloads the news feed as a UTF-8 JSON string, shows its first item as a large
 * header with a row of category chips, and lists the remaining items below it. Loads start from
 * createView, which onCreateView, the pull-to-refresh gesture and the retry button all call. The
 * news callback parses the feed, rebuilds the header through createHeaderView, and then sets the
 * list adapter; createHeaderView starts a second request for the categories. Both callbacks switch
 * between headerView and errorView, and the news and categories fields hold the latest parsed
 * lists for the click and page listeners. Tapping the header, a list row or a slider item opens a
 * detail activity with the News in the "News" extra.
 */
package seltezo.onebr.com.br.bandnewstv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import seltezo.onebr.com.br.bandnewstv.activity.CategoryActivity;
import seltezo.onebr.com.br.bandnewstv.activity.NewsImageTextActivity;
import seltezo.onebr.com.br.bandnewstv.activity.NewsTextActivity;
import seltezo.onebr.com.br.bandnewstv.activity.NewsVideoActivity;
import seltezo.onebr.com.br.bandnewstv.adapter.ListViewHomeAdapter;
import seltezo.onebr.com.br.bandnewstv.model.Category;
import seltezo.onebr.com.br.bandnewstv.model.News;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;

public class FragmentHome extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    private View rootView;
    /**
     * After each successful load this holds the feed without its first item, so row N of the
     * ListView (counting the header as 0) is news.get(N - 1).
     */
    private ArrayList<News> news;
    private ArrayList<Category> categories;
    private TextSliderView textSliderView;
    private ImageView headerImageView;
    private TextView headerTitleTextView, headerDescriptionTextView;
    private LinearLayout headerCategories;

    private SwipeRefreshLayout mySwipeRefreshLayout;
    private RelativeLayout errorView;

    /**
     * One inflated header that is kept across refreshes; createLisView removes it and adds it
     * again on each load, so it appears only once.
     */
    private View headerView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.init(this.getClass().getSimpleName());
        rootView = inflater.inflate(R.layout.fragment1, null);
        headerView = inflater.inflate(R.layout.list_header_horizontal_categories, null);
        headerImageView = (ImageView) headerView.findViewById(R.id.image);
        headerTitleTextView = (TextView) headerView.findViewById(R.id.title);
        headerDescriptionTextView = (TextView) headerView.findViewById(R.id.description);
        headerCategories = (LinearLayout) headerView.findViewById(R.id.categories);

        mySwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        // Pull-to-refresh starts a new load; the news callback stops the spinner when the request
        // completes.
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Logger.d("onRefresh called from SwipeRefreshLayout");

                        // initiate the network request here
                        createView();

                        // The spinner is also turned off after 2000 ms, even if the request has
                        // not finished.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mySwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 2000);
                    }
                }
        );

        errorView = (RelativeLayout) rootView.findViewById(R.id.layout_msg_erro);
        Button buttonRetry = (Button) rootView.findViewById(R.id.button_retry);
        // The retry button sits inside the error layout that showError makes visible, and it
        // starts the same load again.
        buttonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createView();
            }
        });
        // The first load runs during view creation, so every field above must already be bound
        // before this call, because the callbacks use them.
        createView();
        return rootView;
    }

    public void createView() {
        createLisView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh indicator and its animation when the fragment pauses, so it is not
        // left running when the fragment comes back.
        if (mySwipeRefreshLayout != null) {
            mySwipeRefreshLayout.setRefreshing(false);
            mySwipeRefreshLayout.destroyDrawingCache();
            mySwipeRefreshLayout.clearAnimation();
        }
    }

    /**
     * Fills the header with the given item. Tapping its image always opens NewsVideoActivity,
     * whatever the item's type. It then fetches the categories, so every news load also reloads
     * the chip row.
     */
    private void createHeaderView(final News news) {
        headerTitleTextView.setText(news.getTitle());
        headerDescriptionTextView.setText(news.getDescription());
        Picasso.with(getContext()).load(news.getImage()).into(headerImageView);
        headerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewsVideoActivity.class);
                intent.putExtra("News", news);
                intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                getActivity().startActivity(intent);
            }
        });

        Ion.with(this)
                .load(API.categories())
                .asString(Charset.forName("UTF-8"))
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // A failed categories request hides the whole header and shows the error
                        // view, even though the news itself loaded.
                        if (e != null) {
                            Toast.makeText(getContext(), getResources().getString(R.string.msg_error_connection_info),
                                    Toast.LENGTH_LONG).show();
                            showError();
                        } else {
                            headerView.setVisibility(View.VISIBLE);
                            errorView.setVisibility(View.GONE);
                            try {
                                categories = Category.fromJson(new JSONArray(result));
                                // Old chips are cleared first, so a refresh does not add a second
                                // set.
                                headerCategories.removeAllViews();
                                for (final Category category : categories) {
                                    TextView button = new TextView(getContext());
                                    button.setText(category.getName());
                                    button.setBackgroundResource(R.drawable.roundshapebtn);
                                    // An alpha of 130 out of 255 makes the rounded background
                                    // about half opaque.
                                    button.getBackground().setAlpha(130);
                                    button.setTextColor(getResources().getColor(R.color.material_light_white));
                                    button.setTextSize(18);
                                    // Every chip gets width 0 and the same weight of 0.5, so the
                                    // row's width is split evenly: with 4 categories, each chip
                                    // gets a quarter of the width left after the 20 px side
                                    // margins.
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                                    params.setMargins(20, 0, 20, 0);
                                    button.setLayoutParams(params);
                                    button.setPadding(8, 8, 8, 8);
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), CategoryActivity.class);
                                            intent.putExtra("Category", category);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                                            getActivity().startActivity(intent);
                                        }
                                    });
                                    headerCategories.addView(button);
                                }
                            } catch (Throwable t) {
                                Logger.e(t.toString());
                                mySwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                });
    }

    private void showError() {
        headerView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void createLisView() {

        Ion.with(this)
                .load(API.news())
                .asString(Charset.forName("UTF-8"))
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // The spinner is stopped on both success and failure.
                        mySwipeRefreshLayout.setRefreshing(false);
                        if (e != null) {
                            Toast.makeText(getContext(), getResources().getString(R.string.msg_error_connection_info),
                                    Toast.LENGTH_LONG).show();
                            showError();
                        } else {
                            try {
                                news = News.fromJson(new JSONArray(result));


                                ListView l = (ListView) rootView.findViewById(R.id.list);
                                l.removeHeaderView(headerView);
                                // The first item becomes the header. An empty array makes get(0)
                                // throw; the catch below logs that and leaves the list as it was.
                                createHeaderView(news.get(0));
                                l.addHeaderView(headerView);

                                // The header item is removed so the list does not show it a second
                                // time.
                                news.remove(0);
                                l.setAdapter(new ListViewHomeAdapter(getContext(), news));
                                l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Position 0 is the header view, which the image click
                                        // listener already handles; for example, tapping position
                                        // 3 opens news.get(2).
                                        if ((position - 1) >= 0) {
                                            Intent intent = new Intent(getActivity(), NewsTextActivity.class);
                                            // The type decides the screen. VIDEO opens the video
                                            // activity, and TEXT with a non-empty image opens the
                                            // image-and-text activity. Any other case, including
                                            // TEXT without an image, keeps NewsTextActivity.
                                            if (news.get(position - 1).getType().toUpperCase().equalsIgnoreCase("VIDEO")) {
                                                intent = new Intent(getActivity(), NewsVideoActivity.class);
                                            }
                                            if (news.get(position - 1).getType().toUpperCase().equalsIgnoreCase("TEXT") && !news.get(position - 1).getImage().isEmpty()) {
                                                intent = new Intent(getActivity(), NewsImageTextActivity.class);
                                            }
                                            intent.putExtra("News", news.get(position - 1));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                                            getActivity().startActivity(intent);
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

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Reads back the News that was stored in the slider's bundle under the key "News".
        News news = (News) slider.getBundle().getSerializable("News");
        Intent intent = new Intent(getActivity(), NewsVideoActivity.class);
        intent.putExtra("News", news);
        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        getActivity().startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The slider page position is used directly as an index into news.
        headerTitleTextView.setText(news.get(position).getTitle());
        headerDescriptionTextView.setText(news.get(position).getDescription());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Pull-to-refresh is turned off while the slider is being dragged or is settling, so a
        // horizontal swipe is not taken as a refresh gesture. It is turned back on once the slider
        // is idle.
        if (state == ViewPagerEx.SCROLL_STATE_IDLE) {
            mySwipeRefreshLayout.setEnabled(true);
        } else {
            mySwipeRefreshLayout.setEnabled(false);
        }
    }
}
