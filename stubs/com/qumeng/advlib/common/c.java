// Stand-in for the Qumeng ad SDK's reflection helper (com.qumeng.advlib.common.c, not to be had):
// c.a(target) wraps an object, .a(name, args) calls the target's method of that name whose
// parameters take args (public or declared in its class chain) and wraps the result, .c() unwraps.
package com.qumeng.advlib.common;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class c {
    private final Object target;

    private c(Object target) {
        this.target = target;
    }

    public static c a(Object target) {
        return new c(target);
    }

    public c a(String name, Object[] args) throws Exception {
        Method method = find(name, args);
        if (method == null) {
            throw new NoSuchMethodException(target.getClass().getName() + "." + name);
        }
        if (!Modifier.isPublic(method.getModifiers())) {
            method.setAccessible(true);
        }
        return new c(method.invoke(target, args));
    }

    public Object c() {
        return target;
    }

    private Method find(String name, Object[] args) {
        for (Method m : target.getClass().getMethods()) {
            if (fits(m, name, args)) return m;
        }
        for (Class<?> k = target.getClass(); k != null; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (fits(m, name, args)) return m;
            }
        }
        return null;
    }

    private static boolean fits(Method m, String name, Object[] args) {
        Class<?>[] types = m.getParameterTypes();
        if (!m.getName().equals(name) || types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !wrap(types[i]).isInstance(args[i])) return false;
        }
        return true;
    }

    private static Class<?> wrap(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == boolean.class) return Boolean.class;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == double.class) return Double.class;
        if (t == float.class) return Float.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        return Character.class;
    }
}
