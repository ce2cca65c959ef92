// Stand-in for io.realm.RealmQuery (Realm Java): the query Realm.where(Class) returns, over every row of
// one model's table in the in-memory store.
package io.realm;

import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** The first stored row in insertion order, or null when the table is empty. */
    public E findFirst() {
        List<RealmObject> rows = realm.rows(clazz);
        return rows.isEmpty() ? null : clazz.cast(rows.get(0));
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz);
    }
}
