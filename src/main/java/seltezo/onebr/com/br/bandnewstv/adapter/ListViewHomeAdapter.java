/*
 * Adapts a list of News to rows inflated from list_item_news, reusing a recycled row when one is
 * passed in and filling its title, description and image.
 */
package seltezo.onebr.com.br.bandnewstv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import seltezo.onebr.com.br.bandnewstv.R;
import seltezo.onebr.com.br.bandnewstv.model.News;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A row per news item: its image, title and description.
 */
public class ListViewHomeAdapter extends ArrayAdapter<News> {

    public ListViewHomeAdapter(Context context, ArrayList<News> news) {
        // The resource id 0 is not used, because getView inflates its own layout.
        super(context, 0, news);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when no row is being recycled; a reused row keeps its views and just gets
        // new text and a new image.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_news, parent, false);
        }
        News news = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(news.getTitle());
        ((TextView) convertView.findViewById(R.id.description)).setText(news.getDescription());
        // Picasso refuses an empty path; null shows no image.
        Picasso.with(getContext())
                .load(news.getImage().isEmpty() ? null : news.getImage())
                .into((ImageView) convertView.findViewById(R.id.image));
        return convertView;
    }
}
