/*
 * Helpers that reduce a reflective Type to a Class and test for simple value classes.
 */
package app.pay.json.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeUtils {
    // Unwraps parameterized types down to their raw class.
    public static Class<?> toRawClass(Type type) {
        // Loops because getRawType returns a Type, not a Class; for example List<String> becomes
        // List.class after one step.
        while (!(type instanceof Class)) {
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType) type).getRawType();
            } else {
                // Any other kind of Type, such as a type variable, wildcard or generic array,
                // stops here.
                throw new IllegalArgumentException("TODO");
            }
        }
        return (Class<?>) type;
    }

    /**
     * True for primitives (void included), String, the eight wrapper classes, and Void.
     */
    public static boolean isPrimitiveOrBoxed(Class<?> cls) {
        if (cls.isPrimitive()) {
            return true;
        }
        if (cls.equals(String.class)) {
            return true;
        }
        if (cls.equals(Integer.class)) {
            return true;
        }
        if (cls.equals(Long.class)) {
            return true;
        }
        if (cls.equals(Double.class)) {
            return true;
        }
        if (cls.equals(Float.class)) {
            return true;
        }
        if (cls.equals(Boolean.class)) {
            return true;
        }
        if (cls.equals(Short.class)) {
            return true;
        }
        if (cls.equals(Character.class)) {
            return true;
        }
        if (cls.equals(Byte.class)) {
            return true;
        }
        return cls.equals(Void.class);
    }
}
