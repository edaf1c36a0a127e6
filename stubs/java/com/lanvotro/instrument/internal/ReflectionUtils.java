// Stand-in for a piece of the session-analytics SDK's internals (outside code, not served by any registry):
// field and method access by name; a failure gives null.
package com.lanvotro.instrument.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

final class ReflectionUtils {
    private ReflectionUtils() {
    }

    /** The named field of target, looked up on its class and the classes above it. */
    static Object getField(Object target, String name) {
        if (target == null) return null;
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            final Object value = getField(target, c, name);
            if (value != null) return value;
        }
        return null;
    }

    /** The named field as declared on owner; a null target reads a static field. */
    static Object getField(Object target, Class<?> owner, String name) {
        try {
            final Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (Throwable ignored) {
            return null;
        }
    }

    static Object getFieldValue(Object target, String name) {
        return getField(target, name);
    }

    /** Calls the named no-argument method declared on owner. */
    static Object invokeMethod(String name, Class<?> owner, Object target) {
        try {
            final Method method = owner.getDeclaredMethod(name);
            method.setAccessible(true);
            return method.invoke(target);
        } catch (Throwable ignored) {
            return null;
        }
    }
}
