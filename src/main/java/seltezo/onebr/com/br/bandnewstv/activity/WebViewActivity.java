/*
 * Fetches the address in the "URL" extra with Ion as UTF-8 text, parses it as a JSON array of page
 * contents and renders the first entry's description as HTML in the WebView. The action bar shows
 * the "Title" extra, and its Up arrow finishes the screen. A failed request shows the
 * connection-error toast; a reply that cannot be parsed, or an empty array, is only logged.
 */
package seltezo.onebr.com.br.bandnewstv.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import seltezo.onebr.com.br.bandnewstv.R;
import seltezo.onebr.com.br.bandnewstv.model.WebViewPageContent;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;

import java.nio.charset.Charset;

import org.json.JSONArray;

/**
 * Shows the page at extra "URL" as HTML, titled from extra "Title".
 */
public class WebViewActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.webview);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("Title"));

        Ion.with(this)
                .load(getIntent().getStringExtra("URL"))
                .asString(Charset.forName("UTF-8"))
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // e is set when the request itself failed, and result is then not used.
                        if (e != null) {
                            Toast.makeText(WebViewActivity.this, getResources().getString(R.string.msg_error_connection_info), Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                // get(0) throws on an empty list, which the catch below turns into
                                // a log line.
                                String html = WebViewPageContent.fromJson(new JSONArray(result)).get(0).getDescription();
                                // The base URL and history URL are null, and the HTML is passed as
                                // text/html in UTF-8.
                                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                            } catch (Throwable t) {
                                Logger.e(t.toString());
                            }
                        }
                    }
                });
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
