/*
 * Parses categories from JSON. A single object yields a Category with its "name", and an array
 * yields, in order, the ones that parse. The class is Serializable, so a Category can travel in an
 * intent extra.
 */
package seltezo.onebr.com.br.bandnewstv.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    /**
     * Returns null when "name" is missing, instead of throwing.
     */
    public static Category fromJson(JSONObject jsonObject) {
        Category o = new Category();
        try {
            o.name = jsonObject.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return o;
    }

    /**
     * Skips entries that are not objects or lack a name.
     */
    public static ArrayList<Category> fromJson(JSONArray jsonArray) {
        // The capacity is the array length, an upper bound because entries may be skipped.
        ArrayList<Category> objects = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject objectJson;
            try {
                // getJSONObject throws for entries that are not objects, such as [] or a number,
                // and the loop moves on to the next index.
                objectJson = jsonArray.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            Category object = Category.fromJson(objectJson);
            if (object != null) {
                objects.add(object);
            }
        }

        return objects;
    }
}
