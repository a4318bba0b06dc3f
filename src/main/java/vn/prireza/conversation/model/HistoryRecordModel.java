/*
 * Realm entity for a history record, keyed by its path, with person name, store name and time as
 * strings. The public getters and setters delegate to the realmGet$ and realmSet$ accessors. When
 * Realm supplies a proxy subclass, those calls then reach the database instead of the plain
 * fields. On an unmanaged instance they just read and write the fields.
 */
package vn.prireza.conversation.model;

import io.realm.HistoryRecordModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class HistoryRecordModel  extends RealmObject implements HistoryRecordModelRealmProxyInterface {
    /**
     * Path is the primary key, so saving a second record with the same path through
     * copyToRealmOrUpdate replaces the first.
     */
    @PrimaryKey
    private String path;
    private String namePerson;
    private String nameStore;
    private String time;

    public HistoryRecordModel() {
        // Lets a proxy instance bind itself to its Realm context while it is built; a plain
        // instance skips this.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getPath() {
        return realmGet$path();
    }

    public void setPath(String path) {
        realmSet$path( path);
    }

    public String getNamePerson() {
        return realmGet$namePerson();
    }

    public void setNamePerson(String namePerson) {
        realmSet$namePerson( namePerson);
    }

    public String getNameStore() {
        return realmGet$nameStore();
    }

    public void setNameStore(String nameStore) {
        realmSet$nameStore( nameStore);
    }

    public String getTime() {
        return realmGet$time();
    }

    public void setTime(String time) {
        realmSet$time( time);
    }

    @Override
    public String toString() {
        // Reads through the accessors as well, so a managed instance prints the stored values.
        return "HistoryRecordModel{" +
                "path='" + realmGet$path() + '\'' +
                ", namePerson='" + realmGet$namePerson() + '\'' +
                ", nameStore='" + realmGet$nameStore() + '\'' +
                ", time='" + realmGet$time() + '\'' +
                '}';
    }

    @Override
    public String realmGet$namePerson() {
        return namePerson;
    }

    @Override
    public String realmGet$nameStore() {
        return nameStore;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public String realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$namePerson(String namePerson) {
        this.namePerson = namePerson;
    }

    @Override
    public void realmSet$nameStore(String nameStore) {
        this.nameStore = nameStore;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public void realmSet$time(String time) {
        this.time = time;
    }
}
