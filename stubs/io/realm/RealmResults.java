// Stand-in for io.realm.RealmResults (Realm Java): a read-only, live List of the stored rows of one model
// class in insertion order. Like Realm's results on the thread that owns them, it reads the table again on
// every access, so it sees the instance's own writes and every commit.
package io.realm;

import java.util.AbstractList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmResults(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    @Override
    public E get(int index) {
        return clazz.cast(realm.rows(clazz).get(index));
    }

    @Override
    public int size() {
        return realm.rows(clazz).size();
    }
}
