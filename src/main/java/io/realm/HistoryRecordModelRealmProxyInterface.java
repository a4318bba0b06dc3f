/*
 * Getter and setter contract for a history record's four string fields; HistoryRecordModel
 * implements it and routes its public accessors through it.
 */
package io.realm;

public interface HistoryRecordModelRealmProxyInterface {
    public String realmGet$namePerson();
    public String realmGet$nameStore();
    public String realmGet$path();
    public String realmGet$time();
    public void realmSet$namePerson(String value);
    public void realmSet$nameStore(String value);
    public void realmSet$path(String value);
    public void realmSet$time(String value);
}
