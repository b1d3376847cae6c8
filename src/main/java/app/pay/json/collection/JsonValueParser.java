package app.pay.json.collection;

import app.pay.json.util.TypeUtils;

import java.lang.reflect.Type;

/**
 * A parsed JSON value as the given type: primitives, their wrappers and String from the value
 * itself, other types through the first converter that can convert them.
 */
public final class JsonValueParser {
    private static final JsonConverter[] converters = {new SetJsonConverter()};

    public static Object parse(Object value, Type type) {
        if (value == null) {
            return null;
        }
        Class<?> cls = TypeUtils.toRawClass(type);
        if (cls == Object.class) {
            return value;
        }
        if (TypeUtils.isPrimitiveOrBoxed(cls)) {
            return parseSimple(value, cls);
        }
        for (JsonConverter converter : converters) {
            if (converter.canConvert(cls)) {
                return converter.convert(value, type);
            }
        }
        throw new IllegalArgumentException("no converter for " + type);
    }

    private static Object parseSimple(Object value, Class<?> cls) {
        String text = String.valueOf(value);
        if (cls == String.class) {
            return text;
        }
        if (cls == int.class || cls == Integer.class) {
            return Integer.valueOf(text);
        }
        if (cls == long.class || cls == Long.class) {
            return Long.valueOf(text);
        }
        if (cls == double.class || cls == Double.class) {
            return Double.valueOf(text);
        }
        if (cls == float.class || cls == Float.class) {
            return Float.valueOf(text);
        }
        if (cls == boolean.class || cls == Boolean.class) {
            return Boolean.valueOf(text);
        }
        if (cls == short.class || cls == Short.class) {
            return Short.valueOf(text);
        }
        if (cls == byte.class || cls == Byte.class) {
            return Byte.valueOf(text);
        }
        if (cls == char.class || cls == Character.class) {
            return text.charAt(0);
        }
        return null;
    }
}
