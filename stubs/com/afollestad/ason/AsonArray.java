// Stand-in for com.afollestad.ason.AsonArray (Ason): a JSON array parsed with org.json. Bad JSON throws an
// unchecked IllegalArgumentException.
package com.afollestad.ason;

import org.json.JSONArray;
import org.json.JSONException;

public class AsonArray {
    final JSONArray array;

    public AsonArray(String json) {
        try {
            array = new JSONArray(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON array: " + json, e);
        }
    }
}
