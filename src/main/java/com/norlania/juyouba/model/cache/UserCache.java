/*
 * Static access to the signed-in user's id and token, kept in shared preferences under the keys
 * "id" and "token". Each read returns an empty string when its key is absent.
 */
package com.norlania.juyouba.model.cache;

import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.util.SPUtils;
import com.norlania.juyouba.util.UIUtils;

public class UserCache {
    public static String getId() {
        return SPUtils.getInstance(UIUtils.getContext()).getString("id", "");
    }

    public static String getUUID() {
        return SPUtils.getInstance(UIUtils.getContext()).getString("token", "");
    }

    public static void saveId(String id) {
        SPUtils.getInstance(UIUtils.getContext()).putString("id", id);
    }

    public static void saveUUID(String token) {
        SPUtils.getInstance(UIUtils.getContext()).putString("token", token);
    }

    public static void save(String id,String token){
        SPUtils.getInstance(UIUtils.getContext()).putString("id", id);
        SPUtils.getInstance(UIUtils.getContext()).putString("token", token);
    }

    /**
     * Removes both keys and then wipes all local database data through DBManager, so later reads
     * of either key return the empty default.
     */
    public static void clear() {
        SPUtils.getInstance(UIUtils.getContext()).remove("id");
        SPUtils.getInstance(UIUtils.getContext()).remove("token");
        DBManager.getInstance().clearAllData();
    }
}
