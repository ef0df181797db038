/*
 * Serializable holder for a single description string. Its two static fromJson methods parse it
 * from one JSON object or from an array of objects.
 */
package seltezo.onebr.com.br.bandnewstv.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewPageContent implements Serializable{

    private String description;

    public WebViewPageContent() {

    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns null instead of throwing when "description" is missing or cannot be read as a
     * string.
     */
    public static WebViewPageContent fromJson(JSONObject jsonObject) {
        WebViewPageContent o = new WebViewPageContent();
        try {
            o.description = jsonObject.getString("description");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return o;
    }

    /**
     * Entries that are not objects, or that fail to parse, are skipped, so the list can be shorter
     * than the array. For example, 3 entries where the second has no "description" give 2 items.
     */
    public static ArrayList<WebViewPageContent> fromJson(JSONArray jsonArray) {
        ArrayList<WebViewPageContent> objects = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject objectJson;
            try {
                objectJson = jsonArray.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            WebViewPageContent object = WebViewPageContent.fromJson(objectJson);
            if (object != null) {
                objects.add(object);
            }
        }

        return objects;
    }

}
