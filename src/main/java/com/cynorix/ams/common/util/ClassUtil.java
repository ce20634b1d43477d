/*
 * Reflection helpers that create instances from class names through a given class loader and
 * resolve type names to Class objects. Name resolution tries primitive keywords first, then
 * Object, String, Boolean and Long array names, and only then the loader. Other helpers read the
 * class names of generic type arguments and test assignability with primitive-to-wrapper matching.
 * A last helper maps call arguments to their runtime classes.
 */
package com.cynorix.ams.common.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ClassUtil {

	public static Object newInstanceByDefaultConstructor(ClassLoader clazzLoader, String clazzPath)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, NoSuchMethodException, SecurityException {
		// Only a public no-argument constructor is found. Without one, this throws
		// NoSuchMethodException.
		Class<?> clazz = clazzLoader.loadClass(clazzPath);
		return clazz.getConstructor().newInstance();
	}

	public static Object newInstance(ClassLoader clazzLoader, String clazzPath, Class<?>[] clazzs, Object[] objs)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, NoSuchMethodException, SecurityException {
		Class<?> clazz = clazzLoader.loadClass(clazzPath);
		// The entries in clazzs must equal the declared parameter types, because getConstructor
		// does no boxing or widening. The entries in objs are passed in the same order.
		return clazz.getConstructor(clazzs).newInstance(objs);
	}

	public static Class<?> loadClass(ClassLoader classLoader, String clazzPath) throws ClassNotFoundException {
		// A null name gives null instead of an exception.
		if (clazzPath == null) {
			return null;
		}

		// The two helpers return null for names they do not recognise. Only then is the loader
		// asked, so an unknown name ends in ClassNotFoundException.
		Class<?> clazz = getJavaBasicTypeClass(clazzPath);
		if (clazz == null) {
			clazz = getArrayTypeClass(clazzPath);
		}
		if (clazz == null) {
			clazz = classLoader.loadClass(clazzPath);
		}

		return clazz;
	}

	public static Class<?> getArrayTypeClass(String clazzPath) {

		Class<?> clazz = null;

		// Refer to Class.getName() method and Class.getCanonicalName() method
		if (clazzPath != null && clazzPath.endsWith("Object;")) {
			// The dimension count is the number of '[' characters. For example,
			// "[[Ljava.lang.Object;" splits into "", "" and "Ljava.lang.Object;", so 3 - 1 = 2 and
			// the result is Object[][]. A count of 0 or above 5 leaves the result null.
			int num = clazzPath.split("\\[").length - 1;
			if (num == 1) {
				clazz = new Object[0].getClass();
			} else if (num == 2) {
				clazz = new Object[0][].getClass();
			} else if (num == 3) {
				clazz = new Object[0][][].getClass();
			} else if (num == 4) {
				clazz = new Object[0][][][].getClass();
			} else if (num == 5) {
				clazz = new Object[0][][][][].getClass();
			}
		} else if (clazzPath != null && clazzPath.endsWith("String;")) {
			int num = clazzPath.split("\\[").length - 1;
			if (num == 1) {
				clazz = new String[0].getClass();
			} else if (num == 2) {
				clazz = new String[0][].getClass();
			} else if (num == 3) {
				clazz = new String[0][][].getClass();
			} else if (num == 4) {
				clazz = new String[0][][][].getClass();
			} else if (num == 5) {
				clazz = new String[0][][][][].getClass();
			}
		} else if (clazzPath != null && clazzPath.endsWith("Boolean;")) {
			int num = clazzPath.split("\\[").length - 1;
			if (num == 1) {
				clazz = new Boolean[0].getClass();
			} else if (num == 2) {
				clazz = new Boolean[0][].getClass();
			} else if (num == 3) {
				clazz = new Boolean[0][][].getClass();
			} else if (num == 4) {
				clazz = new Boolean[0][][][].getClass();
			} else if (num == 5) {
				clazz = new Boolean[0][][][][].getClass();
			}
		} else if (clazzPath != null && clazzPath.endsWith("Long;")) {
			int num = clazzPath.split("\\[").length - 1;
			if (num == 1) {
				clazz = new Long[0].getClass();
			} else if (num == 2) {
				clazz = new Long[0][].getClass();
			} else if (num == 3) {
				clazz = new Long[0][][].getClass();
			} else if (num == 4) {
				clazz = new Long[0][][][].getClass();
			} else if (num == 5) {
				clazz = new Long[0][][][][].getClass();
			}
		}

		return clazz;

	}

	// Class Java Basic Type
	public static Class<?> getJavaBasicTypeClass(String clazzPath) {
		Class<?> clazz = null;
		// Only the exact lower-case keywords match. "void", wrapper names and any other string
		// give null.
		if ("byte".equals(clazzPath)) {
			clazz = byte.class;
		} else if ("short".equals(clazzPath)) {
			clazz = short.class;
		} else if ("int".equals(clazzPath)) {
			clazz = int.class;
		} else if ("long".equals(clazzPath)) {
			clazz = long.class;
		} else if ("float".equals(clazzPath)) {
			clazz = float.class;
		} else if ("double".equals(clazzPath)) {
			clazz = double.class;
		} else if ("char".equals(clazzPath)) {
			clazz = char.class;
		} else if ("boolean".equals(clazzPath)) {
			clazz = boolean.class;
		}
		return clazz;
	}

	/**
	 * Returns the names of the type arguments of a parameterized type whose arguments are plain
	 * classes. For example, List<String> gives {"java.lang.String"}. A failed cast, as with a
	 * non-parameterized type or a nested argument like List<List<String>>, is caught and gives
	 * null.
	 */
	public static String[] getActualTypeArguments(Type type) {

		try {
			ParameterizedType pType;
			Type[] types;

			String[] strs = null;

			pType = (ParameterizedType) type;
			types = pType.getActualTypeArguments();
			if (types != null && types.length > 0) {
				strs = new String[types.length];
				for (int i = 0; i < types.length; i++) {
					@SuppressWarnings("rawtypes")
					Class clazz = (Class) types[i];
					strs[i] = clazz.getName();
				}
			} else {
				return null;
			}
			return strs;
		} catch (Exception e) {
			return null;
		}

	}

	public static String getRawType(Type type) {
		// No exception is caught here, so a type that is not parameterized throws
		// ClassCastException. For example, Map<String,Integer> gives "java.util.Map".
		ParameterizedType pType = (ParameterizedType) type;
		@SuppressWarnings("rawtypes")
		Class clazz = (Class) pType.getRawType();
		return clazz.getName();
	}

	/**
	 * Returns true when a value of destClass fits a slot of sourceClass, and counts a primitive as
	 * matching its wrapper. For example, int.class with Integer.class is true through the wrapper
	 * branch.
	 */
	public static boolean isAssignableFrom(Class<?> sourceClass, Class<?> destClass) throws Exception {

		String sourceName = sourceClass.getName();

		boolean isAssignable = false;

		if ("byte".equals(sourceName)) {
			isAssignable = Byte.class.isAssignableFrom(destClass);
		} else if ("short".equals(sourceName)) {
			isAssignable = Short.class.isAssignableFrom(destClass);
		} else if ("int".equals(sourceName)) {
			isAssignable = Integer.class.isAssignableFrom(destClass);
		} else if ("long".equals(sourceName)) {
			isAssignable = Long.class.isAssignableFrom(destClass);
		} else if ("float".equals(sourceName)) {
			isAssignable = Float.class.isAssignableFrom(destClass);
		} else if ("double".equals(sourceName)) {
			isAssignable = Double.class.isAssignableFrom(destClass);
		} else if ("char".equals(sourceName)) {
			isAssignable = Character.class.isAssignableFrom(destClass);
		} else if ("boolean".equals(sourceName)) {
			isAssignable = Boolean.class.isAssignableFrom(destClass);
		}

		// Reference types and failed wrapper checks fall back to the plain test, so int.class with
		// int.class is still true.
		if (!isAssignable)
			isAssignable = sourceClass.isAssignableFrom(destClass);

		return isAssignable;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Class<?>[] objectArrayToClassArray(Object... args) throws Exception {

		// Primitives passed through varargs arrive boxed. A null argument leaves a null entry
		// because its type is unknown. For example, ("a", null, 3) gives {String.class, null,
		// Integer.class}.
		Class[] clazzs = new Class[args.length];
		Object obj = null;
		Class<?> c = null;
		for (int i = 0, argsLength = args.length; i < argsLength; i++) {
			obj = args[i];
			if (obj != null) {
				c = args[i].getClass();
				if (c == null)
					throw new IllegalArgumentException("Get Parameter's class type error: " + c);
				clazzs[i] = args[i].getClass();
			} else {
				clazzs[i] = null;
			}
		}
		return clazzs;
	}

}
