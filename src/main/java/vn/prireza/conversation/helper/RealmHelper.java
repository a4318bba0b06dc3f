/*
 * Static wrappers over the default Realm for clearing, saving, deleting and querying RealmObject
 * types. Each write method opens the default instance, runs one operation between begin and
 * commit, and closes it. Each query method opens an instance and returns its live results or
 * object without closing it, so those results stay tied to an instance open on the calling thread.
 */
package vn.prireza.conversation.helper;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class RealmHelper {
    /**
     * The configuration is read before closing so it is still at hand for deleteRealm, which needs
     * every instance of that configuration closed.
     */
    public static void clear() {
        Realm realm = Realm.getDefaultInstance();
        RealmConfiguration configs = realm.getConfiguration();
        realm.close();
        Realm.deleteRealm(configs);
    }

    /**
     * The item must be a managed object of the default Realm, because deleteFromRealm needs that
     * Realm's write transaction, begun here.
     */
    public static <T extends RealmObject> void delete(T item) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        item.deleteFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Inserts or updates by primary key, so the model needs one; saving an existing key overwrites
     * that row instead of adding a duplicate.
     */
    public static <T extends RealmObject> void save(List<T> items) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(items);
        realm.commitTransaction();
        realm.close();
    }

    public static <T extends RealmObject> void save(T item) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(item);
        realm.commitTransaction();
        realm.close();
    }

    public static <T extends RealmObject> RealmResults<T> findAll(Class<T> type) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(type).findAll();
    }

    public static <T extends RealmObject> RealmResults<T> findAllSorted(Class<T> type, String field, Sort sort) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(type).findAllSorted(field, sort);
    }

    /**
     * Removes every row of the given type in one transaction and leaves other types in place.
     */
    public static <T extends RealmObject> void clear(Class<T> type) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(type);
        realm.commitTransaction();
        realm.close();
    }

    public static <T extends RealmObject> RealmResults<T> findAllAsync(Class<T> type) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(type).findAllAsync();
    }

    public static <T extends RealmObject> RealmResults<T> findAllSortedAsync(Class<T> type, String field, Sort sort) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(type).findAllSortedAsync(field, sort);
    }

    public static <T extends RealmObject> T findFirst(Class<T> type, String key, String value) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(type).equalTo(key, value).findFirst();
    }

    public static <T extends RealmObject> T findFirst(Class<T> type, String key, int value) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(type).equalTo(key, value).findFirst();
    }

    /**
     * Returns at once with an object that is filled in asynchronously; callers must check it is
     * loaded before reading fields.
     */
    public static <T extends RealmObject> T findOneAsync(Class<T> type, String key, int value) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(type).equalTo(key, value).findFirstAsync();
    }

    public static <T extends RealmObject> T findFirst(Class<T> type) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(type).findFirst();
    }

    public static <T extends RealmObject> RealmResults<T> findAllSortedAsync(Class<T> type, String key, int value, String field, Sort sort) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(type).equalTo(key, value).findAllSortedAsync(field, sort);
    }
}
