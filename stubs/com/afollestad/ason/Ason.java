// Stand-in for com.afollestad.ason.Ason (Ason): turns each JSON object of an AsonArray into an object of a
// class made with its no-argument constructor, setting each field from the key of the same name. Missing
// keys and JSON nulls leave the field as it is; a value of the wrong type for its field throws the
// IllegalArgumentException of Field.set.
package com.afollestad.ason;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class Ason {

    public static <T> List<T> deserializeList(AsonArray array, Class<T> cls) {
        List<T> list = new ArrayList<>();
        try {
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            for (int i = 0; i < array.array.length(); i++) {
                Object item = array.array.opt(i);
                if (!(item instanceof JSONObject)) {
                    throw new IllegalArgumentException("Item " + i + " is not a JSON object: " + item);
                }
                JSONObject object = (JSONObject) item;
                T instance = constructor.newInstance();
                for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (Modifier.isStatic(field.getModifiers()) || object.isNull(field.getName())) {
                            continue;
                        }
                        field.setAccessible(true);
                        field.set(instance, object.opt(field.getName()));
                    }
                }
                list.add(instance);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot fill " + cls.getName(), e);
        }
        return list;
    }
}
