package io.realm;

/**
 * Stands in for the interface that Realm's annotation processor generates for
 * com.valrivia.Hrfast.navigationDraweritems.TeamDetailsPojo: one realmGet$/realmSet$ pair per persisted field.
 */
public interface com_valrivia_Hrfast_navigationDraweritems_TeamDetailsPojoRealmProxyInterface {
    public String realmGet$dep_id();
    public void realmSet$dep_id(String value);
    public String realmGet$dep_name();
    public void realmSet$dep_name(String value);
}
