// Stand-in for io.realm.annotations.PrimaryKey (realm-annotations): marks the field that keys a model's
// table in the in-memory store of io.realm.Realm. Kept at run time, because the store finds it by reflection.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
