/*
 * Wraps one private SharedPreferences file in an enum singleton. init must run before any save or
 * get, because each of them dereferences mPreferences, which stays null until then.
 */
package vn.prireza.conversation.helper;

import android.content.Context;
import android.content.SharedPreferences;

import vn.prireza.conversation.manager.AppConstants;

public enum PreferenceHelper {
    INSTANCE;

    private SharedPreferences mPreferences;

    public void init(Context context) {
        mPreferences = context.getSharedPreferences(AppConstants.PREF_NAME, Context.MODE_PRIVATE);
    }

    public void save(String key, boolean value) {
        // apply writes to disk in the background and returns at once, but a following get through
        // this helper already sees the new value.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void save(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }
}
