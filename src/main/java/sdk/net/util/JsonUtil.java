/*
 * Shallow-merges two JSON objects into a new one and skips null inputs, so two nulls give an empty
 * object.
 */
package sdk.net.util;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static JSONObject merge(JSONObject first, JSONObject second) {
        JSONObject merged = new JSONObject();
        try {
            // second is copied after first, so its value wins on duplicate keys: {"a":1,"b":2}
            // with {"b":3} gives {"a":1,"b":3}.
            for (JSONObject source : new JSONObject[]{first, second}) {
                if (source != null) {
                    Iterator<String> keys = source.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        merged.put(key, source.get(key));
                    }
                }
            }
        } catch (JSONException e) {
            AppLogger.logException(e);
        }
        return merged;
    }
}
