/*
 * Stand-in for org.json.alipay.a, the JSON array of the payment SDK's own org.json copy (not
 * served): a(), its length, and a(i), its element at i, over the framework's org.json.JSONArray.
 */
package org.json.alipay;

import org.json.JSONArray;
import org.json.JSONException;

public class a {
    private final JSONArray array;

    public a(String json) throws JSONException {
        this.array = new JSONArray(json);
    }

    public int a() {
        return array.length();
    }

    public Object a(int index) {
        return array.opt(index);
    }
}
