package app.pay.json.collection;

import java.lang.reflect.Type;

/**
 * Turns a parsed JSON value into a Java value of a type it can convert.
 */
public interface JsonConverter {
    Object convert(Object obj, Type paramType);

    boolean canConvert(Class<?> paramClass);
}
