// Stand-in for Realm's RealmResults (see Realm.java): the objects a query found, loaded at once.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {
    RealmResults(Collection<E> objects) {
        super(objects);
    }
}
