// Stand-in for Realm's generated-proxy marker (see io/realm/Realm.java); no proxies exist here.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
