/*
 * Checks ClassUtil's reflection helpers with the loader of the test class: loading classes by
 * name, building instances, reading generic type arguments, and matching argument types with
 * parameter types.
 */
package com.cynorix.ams.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

public class ClassUtilTest {

    private final ClassLoader loader = getClass().getClassLoader();

    @Test
    public void loadsClassesByName() throws Exception {
        // Expects a primitive name to give the primitive class, and JVM descriptors such as
        // [[Ljava.lang.String; to give the matching one- or two-dimensional array class.
        assertEquals(int.class, ClassUtil.loadClass(loader, "int"));
        assertEquals(Boolean[].class, ClassUtil.loadClass(loader, "[Ljava.lang.Boolean;"));
        assertEquals(String[][].class, ClassUtil.loadClass(loader, "[[Ljava.lang.String;"));
        assertEquals(ArrayList.class, ClassUtil.loadClass(loader, "java.util.ArrayList"));
    }

    @Test
    public void createsInstances() throws Exception {
        // The no-argument constructor gives an empty builder, while newInstance picks the String
        // constructor by the given parameter types and passes "ab".
        assertEquals("", ClassUtil.newInstanceByDefaultConstructor(loader, "java.lang.StringBuilder").toString());
        assertEquals("ab", ClassUtil.newInstance(loader, "java.lang.StringBuilder", new Class<?>[] { String.class },
                new Object[] { "ab" }).toString());
    }

    @Test
    public void readsGenericTypes() {
        // The anonymous subclass records HashMap<String, Long> as its generic superclass, so the
        // type arguments survive at run time; a plain class such as String has none and gives
        // null.
        @SuppressWarnings("serial")
        Type type = new HashMap<String, Long>() {}.getClass().getGenericSuperclass();
        assertArrayEquals(new String[] { "java.lang.String", "java.lang.Long" }, ClassUtil.getActualTypeArguments(type));
        assertEquals("java.util.HashMap", ClassUtil.getRawType(type));
        assertNull(ClassUtil.getActualTypeArguments(String.class));
    }

    @Test
    public void matchesPrimitivesWithWrappersAndArgumentsWithClasses() throws Exception {
        // Expects a wrapper to match only its own primitive and a subclass to match its
        // superclass, and expects a null argument to map to a null class.
        assertTrue(ClassUtil.isAssignableFrom(int.class, Integer.class));
        assertFalse(ClassUtil.isAssignableFrom(int.class, Long.class));
        assertTrue(ClassUtil.isAssignableFrom(Number.class, Integer.class));
        assertArrayEquals(new Class<?>[] { String.class, null, Integer.class }, ClassUtil.objectArrayToClassArray("a", null, 1));
    }

}
