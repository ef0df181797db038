/*
 * Parses news items from JSON: each object must carry title, description, image, type and video,
 * and an array yields, in order, the items that parse. Instances are Serializable, which is how
 * the news screens receive them through the "News" extra.
 */
package seltezo.onebr.com.br.bandnewstv.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News implements Serializable {

    private String title;
    private String description;
    private String image;
    private String type;
    private String video;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getVideo() {
        return video;
    }

    /**
     * Returns null when any field is missing, instead of throwing.
     */
    public static News fromJson(JSONObject jsonObject) {
        // Fields are set one by one, so a key missing partway through leaves a partial object,
        // which is dropped by returning null.
        News o = new News();
        try {
            o.title = jsonObject.getString("title");
            o.description = jsonObject.getString("description");
            o.image = jsonObject.getString("image");
            o.type = jsonObject.getString("type");
            o.video = jsonObject.getString("video");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return o;
    }

    /**
     * Skips entries that are not objects or lack a field.
     */
    public static ArrayList<News> fromJson(JSONArray jsonArray) {
        ArrayList<News> objects = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject objectJson;
            try {
                // Entries like 7 or "text" throw here and are skipped; this is why ModelTest keeps
                // only one of its four entries.
                objectJson = jsonArray.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            News object = News.fromJson(objectJson);
            if (object != null) {
                objects.add(object);
            }
        }

        return objects;
    }
}
