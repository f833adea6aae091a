/*
 * Control-panel skin images by cache key; without a downloaded skin only TRANSPARENT is known.
 */
package model;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class ManagerSkins {
    private static ManagerSkins instance;
    private final Map<String, Drawable> images = new HashMap<>();

    /**
     * The first call also stores the TRANSPARENT drawable, so that key resolves even before any
     * skin is loaded.
     */
    public static ManagerSkins getInstance() {
        if (instance == null) {
            instance = new ManagerSkins();
            instance.images.put("TRANSPARENT", new ColorDrawable(Color.TRANSPARENT));
        }
        return instance;
    }

    /**
     * Example: isBig true, setupCacheKey "s1" and key "lock" give "s1_big_lock"; with isBig false
     * the result is "s1_lock".
     */
    public static String getCacheKey(boolean isBig, String setupCacheKey, String key) {
        return setupCacheKey + (isBig ? "_big_" : "_") + key;
    }

    /**
     * Returns null for any key not in the map.
     */
    public Drawable getPngImage(String cacheKey) {
        return images.get(cacheKey);
    }
}
