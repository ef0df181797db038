/*
 * Builds the endpoint URLs the screens load by appending fixed path pieces to a base address, and
 * logs each result at debug level. The base comes from the api.url system property when it is set,
 * and from the built-in default otherwise.
 */
package seltezo.onebr.com.br.bandnewstv;

import com.orhanobut.logger.Logger;

public class API {

    private static final String WEB_SERVICE = System.getProperty("api.url", "https://apibandnews.band.com.br");
    private static final String NEWS = "/news";
    private static final String CATEGORIES = "/categories";
    private static final String CATEGORY = "/category/";
    private static final String ABOUT = "/about/";

    private static String buildQuery(String query) {
        String url = WEB_SERVICE + query;
        Logger.d(url);
        return url;
    }

    public static String about(String page) {
        return buildQuery(ABOUT + page);
    }

    public static String news() {
        return buildQuery(NEWS);
    }

    public static String news(String name) {
        return buildQuery(NEWS+CATEGORY + name);
    }

    public static String categories() {
        return buildQuery(NEWS+CATEGORIES);
    }
}
