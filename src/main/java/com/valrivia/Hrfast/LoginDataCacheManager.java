package com.valrivia.Hrfast;

import android.content.Context;
import android.util.Log;

import com.valrivia.Hrfast.display.DisplayPojo;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.TinyDB;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import io.realm.Realm;

/**
 * Keeps the last successful lightweight-login reply in TinyDB under the login_cache_* keys, so the
 * next start can open the main screen without the login requests, and so BackgroundRefreshService
 * can compare a fresh reply with it. Each array is kept as its toString(), which is what
 * BackgroundRefreshService compares against.
 */
public class LoginDataCacheManager {

    private static final String TAG = "LoginDataCacheManager";

    private static final String KEY_USER_DATA = "login_cache_user_data";
    private static final String KEY_EMPLOYEE_LIST = "login_cache_employee_list";
    private static final String KEY_RIGHTS = "login_cache_rights";
    private static final String KEY_MENU_RIGHTS = "login_cache_menu_rights";
    private static final String KEY_TRACKING_RULES = "login_cache_tracking_rules";
    private static final String KEY_USERNAME = "login_cache_username";
    private static final String KEY_PASSWORD = "login_cache_password";
    private static final String KEY_ORG_ID = "login_cache_org_id";
    // The organisation's server addresses, which json_login_first set in URLs.
    private static final String KEY_ROOT_URL = "login_cache_root_url";
    private static final String KEY_UPLOADS_URL = "login_cache_uploads_url";
    private static final String KEY_UPLOADS_URL2 = "login_cache_uploads_url2";
    private static final String KEY_ASSETS = "login_cache_assets";

    private static final String[] ALL_KEYS = {KEY_USER_DATA, KEY_EMPLOYEE_LIST, KEY_RIGHTS,
            KEY_MENU_RIGHTS, KEY_TRACKING_RULES, KEY_USERNAME, KEY_PASSWORD, KEY_ORG_ID,
            KEY_ROOT_URL, KEY_UPLOADS_URL, KEY_UPLOADS_URL2, KEY_ASSETS};

    /**
     * True when the user is logged in (TinyDB "login", which logout sets false) and a complete
     * cached reply exists: the four arrays the login requires, at least one user row, the
     * credentials and the server root.
     */
    public static boolean hasValidCachedData(Context context) {
        TinyDB tinyDB = new TinyDB(context);
        if (!tinyDB.getBoolean("login")) {
            return false;
        }
        String[] required = {KEY_USER_DATA, KEY_EMPLOYEE_LIST, KEY_RIGHTS, KEY_MENU_RIGHTS,
                KEY_USERNAME, KEY_PASSWORD, KEY_ORG_ID, KEY_ROOT_URL};
        for (String key : required) {
            if (tinyDB.getString(key).isEmpty()) {
                return false;
            }
        }
        try {
            return new JSONArray(tinyDB.getString(KEY_USER_DATA)).length() > 0;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Restores what a fresh login leaves behind: the URLs server addresses, the Realm LoginPojo
     * and DisplayPojo rows, and TinyDB "rights" and "rights_menu".
     */
    public static void loadCachedData(Context context) {
        TinyDB tinyDB = new TinyDB(context);

        URLs.ROOT_URL = tinyDB.getString(KEY_ROOT_URL);
        URLs.UPLOADS_URL = tinyDB.getString(KEY_UPLOADS_URL);
        URLs.UPLOADS_URL2 = tinyDB.getString(KEY_UPLOADS_URL2);
        URLs.ASSETS = tinyDB.getString(KEY_ASSETS);

        try {
            JSONArray data = new JSONArray(tinyDB.getString(KEY_USER_DATA));
            JSONArray data1 = new JSONArray(tinyDB.getString(KEY_EMPLOYEE_LIST));
            JSONArray rights = new JSONArray(tinyDB.getString(KEY_RIGHTS));
            JSONArray rightsMenu = new JSONArray(tinyDB.getString(KEY_MENU_RIGHTS));

            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.delete(LoginPojo.class);
            realm.createOrUpdateAllFromJson(LoginPojo.class, data);
            realm.delete(DisplayPojo.class);
            realm.createOrUpdateAllFromJson(DisplayPojo.class, data1);
            realm.commitTransaction();
            realm.close();

            // The same lists LoginActivity builds from a fresh reply.
            ArrayList<String> rightsList = new ArrayList<>();
            for (int i = 0; i < rights.length(); i++) {
                rightsList.add(rights.getJSONObject(i).getString("child_menu_name"));
            }
            tinyDB.putListString("rights", rightsList);
            ArrayList<String> menuList = new ArrayList<>();
            for (int i = 0; i < rightsMenu.length(); i++) {
                String title = rightsMenu.getJSONObject(i).getString("menu_title");
                if ((title.equalsIgnoreCase("Trainings") && rightsList.contains("traning")) || title.equalsIgnoreCase("Recruitment")
                        || title.equalsIgnoreCase("Letters") || title.equalsIgnoreCase("Payroll")) {
                    menuList.add(title);
                }
            }
            tinyDB.putListString("rights_menu", menuList);
        } catch (JSONException e) {
            Log.e(TAG, "Cached login data unreadable: " + e.getMessage());
        }
    }

    /**
     * Stores one lightweight-login reply with the credentials and org that got it, and the server
     * addresses now in URLs (the ones the reply came from). A null trackingRule is kept as "".
     */
    public static void saveLoginData(Context context, JSONArray data, JSONArray data1, JSONArray rights,
                                     JSONArray rightsMenu, JSONArray trackingRule, String username,
                                     String password, String orgId) {
        TinyDB tinyDB = new TinyDB(context);
        tinyDB.putString(KEY_USER_DATA, data.toString());
        tinyDB.putString(KEY_EMPLOYEE_LIST, data1.toString());
        tinyDB.putString(KEY_RIGHTS, rights.toString());
        tinyDB.putString(KEY_MENU_RIGHTS, rightsMenu.toString());
        tinyDB.putString(KEY_TRACKING_RULES, trackingRule != null ? trackingRule.toString() : "");
        tinyDB.putString(KEY_USERNAME, username);
        tinyDB.putString(KEY_PASSWORD, password);
        tinyDB.putString(KEY_ORG_ID, orgId);
        tinyDB.putString(KEY_ROOT_URL, URLs.ROOT_URL);
        tinyDB.putString(KEY_UPLOADS_URL, URLs.UPLOADS_URL);
        tinyDB.putString(KEY_UPLOADS_URL2, URLs.UPLOADS_URL2);
        tinyDB.putString(KEY_ASSETS, URLs.ASSETS);
        Log.d(TAG, "Login data cached");
    }

    /**
     * Removes every login_cache_* key. Safe on a worker thread.
     */
    public static void clearAllCachedData(Context context) {
        TinyDB tinyDB = new TinyDB(context);
        for (String key : ALL_KEYS) {
            tinyDB.remove(key);
        }
    }
}
