/*
 * Application subclass whose startup adds nothing beyond the framework's own.
 */
package seltezo.onebr.com.br.bandnewstv;

import android.app.Application;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
