/*
 * Sets up the app-wide singletons when the process starts: preferences, then the API client, then
 * Realm, all before any activity runs.
 */
package vn.prireza.conversation;

import android.app.Application;

import io.realm.Realm;
import vn.prireza.conversation.helper.PreferenceHelper;
import vn.prireza.conversation.network.APIHelper;

public class ConversationApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceHelper.INSTANCE.init(this);
        APIHelper.init();
        Realm.init(this);
    }
}
