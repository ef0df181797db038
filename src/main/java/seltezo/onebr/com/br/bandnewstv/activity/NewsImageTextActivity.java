/*
 * Uses its own layout and, once the parent has read the News extra, loads that item's image into
 * the image view with Picasso.
 */
package seltezo.onebr.com.br.bandnewstv.activity;

import android.os.Bundle;
import android.widget.ImageView;

import seltezo.onebr.com.br.bandnewstv.R;

import com.squareup.picasso.Picasso;

/**
 * The text screen with the item's image above it.
 */
public class NewsImageTextActivity extends NewsTextActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so news is already set.
        Picasso.with(this).load(news.getImage()).into((ImageView) findViewById(R.id.image));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_image_text;
    }
}
