/*
 * Builds a HashSet from an object whose exact class is a, parsing each element to the set's
 * declared element type.
 */
package app.pay.json.collection;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.alipay.a;

public final class SetJsonConverter implements JsonConverter {
    @Override
    public final Object convert(Object obj, Type paramType) {
        // Uses exact class equality, so subclasses of a are rejected and give null.
        if (!obj.getClass().equals(a.class)) {
            return null;
        }
        a jsonArray = (a) obj;
        // Equal parsed elements collapse into one entry.
        Collection collection = new HashSet();

        // For Set<Integer> the elements are parsed as Integer; a raw Set gives Object.
        Type elementType = paramType instanceof ParameterizedType ? ((ParameterizedType) paramType).getActualTypeArguments()[0] : Object.class;
        for (int i = 0; i < jsonArray.a(); i++) {
            collection.add(JsonValueParser.parse(jsonArray.a(i), elementType));
        }
        return collection;
    }

    @Override
    public final boolean canConvert(Class<?> paramClass) {
        // True for Set and any subtype, such as HashSet or SortedSet.
        return Set.class.isAssignableFrom(paramClass);
    }
}
