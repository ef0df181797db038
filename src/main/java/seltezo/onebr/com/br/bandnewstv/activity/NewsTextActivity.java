/*
 * Reads a serialized News from the "News" intent extra and fills the title and description views.
 * Subclasses supply their layout through getLayoutId and then use the protected news field. The Up
 * arrow in the action bar finishes the screen.
 */
package seltezo.onebr.com.br.bandnewstv.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import seltezo.onebr.com.br.bandnewstv.R;
import seltezo.onebr.com.br.bandnewstv.model.News;

/**
 * Shows the title and description of the News in extra "News". The other news screens extend it
 * with their own layout.
 */
public class NewsTextActivity extends AppCompatActivity {

    protected News news;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is called before any view lookup, so every subclass layout must also contain
        // the title and description views.
        setContentView(getLayoutId());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        news = (News) getIntent().getSerializableExtra("News");
        ((TextView) findViewById(R.id.title)).setText(news.getTitle());
        ((TextView) findViewById(R.id.description)).setText(news.getDescription());
    }

    protected int getLayoutId() {
        return R.layout.activity_news_text;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
