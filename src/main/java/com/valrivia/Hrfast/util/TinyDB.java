package com.valrivia.Hrfast.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Small typed wrapper over a preferences file of its own. Logout clears the default preferences,
 * not this file: it resets the keys here that it means to reset one by one, so the others, such as
 * the remembered login, outlive it.
 */
public class TinyDB {

    private final SharedPreferences preferences;

    public TinyDB(Context appContext) {
        preferences = appContext.getSharedPreferences("TinyDB", Context.MODE_PRIVATE);
    }

    /**
     * Returns "" for a missing key, never null.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns false for a missing key.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns 0 for a missing key.
     */
    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Removes the key, so the getters give their defaults for it again.
     */
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * The list is kept as one JSON array string, so any item text, separators included, comes
     * back unchanged. A missing or unreadable key gives an empty list.
     */
    public ArrayList<String> getListString(String key) {
        ArrayList<String> list = new ArrayList<>();
        String stored = preferences.getString(key, "");
        if (stored.isEmpty()) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void putListString(String key, ArrayList<String> stringList) {
        JSONArray array = new JSONArray();
        for (String item : stringList) {
            array.put(item);
        }
        preferences.edit().putString(key, array.toString()).apply();
    }
}
