/*
 * Turns values into strings while keeping null as null. It also copies an object's non-null
 * declared fields into a map keyed by the lower-cased field name.
 */
package com.cynorix.ams.common.util;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DBParamUtils {

    public static String timestamp2String(Timestamp timestamp) {
        return object2String(timestamp);
    }

    public static String enum2String(Object enumeration) {
        return object2String(enumeration);
    }

    public static String object2String(Object object) {
        // Null stays null instead of becoming the text "null".
        return (object == null ? null : String.valueOf(object));
    }

    public static Map<String, Object> parseObject(Object obj, Set<String> ignoreKeys) {
        Map<String, Object> values = new HashMap<>();
        try {
            // Only fields declared on the runtime class itself are read, including static ones;
            // inherited fields are not. ignoreKeys is matched against the name before
            // lower-casing. An exception stops the loop and returns the fields already copied.
            Field fields[] = obj.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                Object value = field.get(obj);
                if ((ignoreKeys != null && ignoreKeys.contains(name)) || value == null) {
                    continue;
                }
                values.put(name.toLowerCase(), value);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

}
