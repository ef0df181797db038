/*
 * Builds a two-tab screen in code: a FragmentTabHost is created, wired to the support fragment
 * manager, made the content view, and given a "home" tab showing FragmentHome and a "more" tab
 * showing FragmentMore.
 */
package seltezo.onebr.com.br.bandnewstv.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;

import seltezo.onebr.com.br.bandnewstv.R;
import seltezo.onebr.com.br.bandnewstv.fragment.FragmentHome;
import seltezo.onebr.com.br.bandnewstv.fragment.FragmentMore;

/**
 * Shows FragmentHome and FragmentMore as tabs.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentTabHost tabHost = new FragmentTabHost(this);
        tabHost.setup(this, getSupportFragmentManager(), R.id.tab_content);
        setContentView(tabHost);
        // setup above must run before addTab; the tags "home" and "more" are what
        // findFragmentByTag later looks up.
        tabHost.addTab(tabHost.newTabSpec("home").setIndicator(getString(R.string.tab_home)), FragmentHome.class, null);
        tabHost.addTab(tabHost.newTabSpec("more").setIndicator(getString(R.string.tab_more)), FragmentMore.class, null);
    }
}
