package com.valrivia.Hrfast.navigationDraweritems;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_valrivia_Hrfast_navigationDraweritems_TeamDetailsPojoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model for one department of the json/get_dept reply's "dept" array. Callers use the
 * table as a whole (findAll, delete); the fields are named as the JSON keys.
 */
public class TeamDetailsPojo extends RealmObject implements com_valrivia_Hrfast_navigationDraweritems_TeamDetailsPojoRealmProxyInterface {
    /**
     * Package-private like LoginPojo's; read them only through the getters. dep_id is the primary
     * key.
     */
    @PrimaryKey
    String dep_id;
    String dep_name;

    public String getDep_id() {
        return realmGet$dep_id();
    }

    public void setDep_id(String dep_id) {
        realmSet$dep_id(dep_id);
    }

    public String getDep_name() {
        return realmGet$dep_name();
    }

    public void setDep_name(String dep_name) {
        realmSet$dep_name(dep_name);
    }

    /**
     * Realm needs a public no-argument constructor; a managed proxy subclass gets its object
     * context wired up here, a plain instance starts with every field null.
     */
    public TeamDetailsPojo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$dep_id() {
        return dep_id;
    }

    @Override
    public void realmSet$dep_id(String value) {
        this.dep_id = value;
    }

    @Override
    public String realmGet$dep_name() {
        return dep_name;
    }

    @Override
    public void realmSet$dep_name(String value) {
        this.dep_name = value;
    }
}
