/*
 * Uses a video layout, then points the VideoView at the item's video address and starts playback
 * as soon as the screen is created.
 */
package seltezo.onebr.com.br.bandnewstv.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import seltezo.onebr.com.br.bandnewstv.R;

/**
 * The text screen with the item's video playing above it.
 */
public class NewsVideoActivity extends NewsTextActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = (VideoView) findViewById(R.id.video);
        videoView.setVideoURI(Uri.parse(news.getVideo()));
        videoView.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_video;
    }
}
