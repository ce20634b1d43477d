/*
 * Builds SQL condition fragments, one equality test per non-null field of an object and its direct
 * superclass. Each value is written as a quoted string with its quotes doubled.
 */
package com.cynorix.ams.common.util;

import java.lang.reflect.Field;

public class DBUtil {

    public static <T> String generateSqlWithSuperClass(T t) {

        StringBuilder sql = new StringBuilder();

        if (t == null) {
            return sql.toString();
        }

        // Only the runtime class and its direct superclass are scanned, and fields of ancestors
        // further up are left out.
        sql.append(generateSqlWithClass(t, t.getClass())).append(
                generateSqlWithClass(t, t.getClass().getSuperclass()));

        return sql.toString();
    }

    public static <T> String generateSqlWithClass(T t, Class<?> clazz) {

        StringBuilder sql = new StringBuilder();

        if (t == null) {
            return sql.toString();
        }

        Field[] fields = clazz.getDeclaredFields();
        if (fields == null || fields.length == 0) {
            return sql.toString();
        }
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                String keyName = field.getName().toLowerCase();
                Object value = field.get(t);
                if (value != null) {
                    // quotes inside the value are doubled so it stays a single SQL literal
                    String literal = String.valueOf(value).replace("'", "''");
                    // Each fragment starts with " AND ", so the result must follow an existing
                    // condition. For example, an operation mode of "Modify" gives " AND
                    // operation_mode = 'Modify'".
                    sql.append(" AND ").append(keyName).append(" = '").append(literal).append("'");
                }
            } catch (Exception e) {
                // A field that cannot be read is skipped, and the remaining fields are still
                // appended.
                e.printStackTrace();
            }
        }

        return sql.toString();
    }

}
