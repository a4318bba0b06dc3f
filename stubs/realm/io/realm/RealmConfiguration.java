// Stand-in for Realm's configuration: it holds the in-memory store (see Realm.java).
package io.realm;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RealmConfiguration {
    /**
     * Unlike Realm's configuration, this stub itself holds every stored object in memory, per
     * class.
     */
    final Map<Class<?>, Map<Object, RealmObject>> tables = new HashMap<>();
    boolean inTransaction;

    RealmConfiguration() {
    }

    Map<Object, RealmObject> table(Class<?> type) {
        Map<Object, RealmObject> table = tables.get(type);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(type, table);
        }
        return table;
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }
}
