// Stand-in for Realm's RealmObject (see Realm.java): a stored copy knows its store.
package io.realm;

public abstract class RealmObject {
    transient RealmConfiguration configuration;

    public final void deleteFromRealm() {
        if (configuration == null) {
            throw new IllegalStateException("This object was not added to a Realm");
        }
        configuration.checkInTransaction();
        Realm.tableOf(this).remove(Realm.primaryKey(this));
        configuration = null;
    }
}
