// Stand-in for io.realm.internal.RealmObjectProxy (Realm Java): the interface of the proxy subclasses
// that Realm generates for managed objects. The in-memory store keeps plain (unmanaged) objects, so no
// class implements it here; models test for it in their constructors.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
