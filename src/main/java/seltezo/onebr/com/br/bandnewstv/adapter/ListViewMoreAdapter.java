/*
 * Shows each given string as one row in the platform's simple one-line list item layout.
 */
package seltezo.onebr.com.br.bandnewstv.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * A row per string.
 */
public class ListViewMoreAdapter extends ArrayAdapter<String> {

    public ListViewMoreAdapter(Context context, String[] values) {
        super(context, android.R.layout.simple_list_item_1, values);
    }
}
