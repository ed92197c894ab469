/*
 * Stores user-edited label text in a private SharedPreferences file and falls back to the bundled
 * resource string for keys with no stored value. One instance is held statically: init must run
 * before getInstance, which otherwise throws.
 */
package app.labels;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class SharedPrefsLabelStrings extends PersistentLabelStrings {
    private static SharedPrefsLabelStrings INSTANCE;
    private final Context context;
    private final SharedPreferences prefs;

    private SharedPrefsLabelStrings(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("label strings", Context.MODE_PRIVATE);
    }

    public static SharedPrefsLabelStrings getInstance() {
        if (INSTANCE != null)
            return INSTANCE;
        throw new RuntimeException();
    }

    /**
     * Each call replaces the held instance.
     */
    public static void init(Context context) {
        INSTANCE = new SharedPrefsLabelStrings(context);
    }

    @Override
    public long getModified() {
        return this.prefs.getLong("modified", 0);
    }

    @Override
    public boolean hasLabel(String key) {
        // True only for keys in LABELS that also have a stored value.
        return findResourceId(key) != null && this.prefs.contains(key);
    }

    @Override
    public void putLabel(String key, String value) {
        // Also stamps "modified" with the current time in milliseconds; apply writes
        // asynchronously.
        this.prefs.edit().putString(key, value).putLong("modified", new Date().getTime()).apply();
    }

    @Override
    public String lookup(String key) {
        final Integer findResourceId = findResourceId(key);
        if (findResourceId == null) return key;
        return this.prefs.getString(key, this.context.getString(findResourceId));
    }
}
