/*
 * Robolectric tests of the parsing rules and of API's address builder, which every screen depends
 * on.
 */
package seltezo.onebr.com.br.bandnewstv;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seltezo.onebr.com.br.bandnewstv.model.Category;
import seltezo.onebr.com.br.bandnewstv.model.News;
import seltezo.onebr.com.br.bandnewstv.model.WebViewPageContent;

/**
 * The rules the screens rest on: the models skip what they cannot read, and API's addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    static final String ROOT = StandIn.root();

    @Test
    public void fromJsonSkipsEntriesThatAreNotObjectsOrLackAField() throws Exception {
        // Of the four entries, 7 and "text" are not objects and the third lacks video, so only the
        // last one survives.
        JSONArray news = new JSONArray("[7, \"text\", {\"title\": \"T\", \"description\": \"D\", \"image\": \"\", \"type\": \"TEXT\"},"
                + " {\"title\": \"T\", \"description\": \"D\", \"image\": \"\", \"type\": \"TEXT\", \"video\": \"V\"}]");
        assertEquals(1, News.fromJson(news).size());
        assertEquals("V", News.fromJson(news).get(0).getVideo());

        // [] is not an object and {"title": "A"} has no name, which leaves only B.
        JSONArray categories = new JSONArray("[[], {\"title\": \"A\"}, {\"name\": \"B\"}]");
        assertEquals(1, Category.fromJson(categories).size());
        assertEquals("B", Category.fromJson(categories).get(0).getName());

        // null and {} are dropped, which leaves the page that has a description.
        JSONArray pages = new JSONArray("[null, {}, {\"description\": \"<p>P</p>\"}]");
        assertEquals(1, WebViewPageContent.fromJson(pages).size());
        assertEquals("<p>P</p>", WebViewPageContent.fromJson(pages).get(0).getDescription());
    }

    @Test
    public void apiBuildsEveryAddressFromTheRoot() {
        // Each address is the service root plus a fixed path, with the category or page name
        // appended last.
        assertEquals(ROOT + "/news", API.news());
        assertEquals(ROOT + "/news/categories", API.categories());
        assertEquals(ROOT + "/news/category/Economy", API.news("Economy"));
        assertEquals(ROOT + "/about/channel", API.about("channel"));
    }
}
