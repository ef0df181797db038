/*
 * Static "more" menu built from two resource string arrays: the labels come from more_values, and
 * the link paths come from more_url at the same index. Each row opens WebViewActivity with the
 * label as "Title" and, as "URL", the address that API.about builds from the path.
 */
package seltezo.onebr.com.br.bandnewstv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import seltezo.onebr.com.br.bandnewstv.API;
import seltezo.onebr.com.br.bandnewstv.R;
import seltezo.onebr.com.br.bandnewstv.activity.WebViewActivity;
import seltezo.onebr.com.br.bandnewstv.adapter.ListViewMoreAdapter;

import com.orhanobut.logger.Logger;

public class FragmentMore extends Fragment {

    private View rootView;
    /**
     * The two arrays are parallel: values[i] goes with uris[i]. uris needs at least as many
     * entries as values, or tapping a later row throws.
     */
    private String[] values, uris;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.init(this.getClass().getSimpleName());
        rootView = inflater.inflate(R.layout.fragment4, null);
        createLisView();
        return rootView;
    }

    private void createLisView() {

        values = getResources().getStringArray(R.array.more_values);
        uris = getResources().getStringArray(R.array.more_url);

        ListView l = (ListView) rootView.findViewById(R.id.list);
        l.setAdapter(new ListViewMoreAdapter(getContext(), values));
        l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header, so position is the array index itself.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("Title", values[position]);
                intent.putExtra("URL", API.about(uris[position]));
                intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                getActivity().startActivity(intent);
            }
        });
    }
}
