// Stand-in for io.realm.RealmObject (Realm Java): the base class of the app's models. The objects stay
// plain Java objects (unmanaged form); io.realm.Realm keeps them in its in-memory tables.
package io.realm;

public abstract class RealmObject {
}
