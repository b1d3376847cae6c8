// Stand-in for the GDT ad SDK (com.qq.e, not served): its obfuscated internal objects. The SDK
// keeps a loaded ad's JSON and its bidding token a few objects deep inside its ad objects, where
// the app reads them by reflection (ad.gdt.adapter, ReflectUtils). Each node holds the next link
// under the one-letter field name the app reads.
package com.qq.e.comm;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Vector;

public final class AdNode {
    private Object a, b, c, d, e, k, o, t, y, F, K, L, S, at;

    /**
     * Sets value at a dotted path below root ("a.c.o.K"), making the nodes on the way; a step
     * "x[0]" is a Vector whose first item is the next node.
     */
    public static void put(Object root, String path, Object value) {
        String[] steps = path.split("\\.");
        Object node = root;
        try {
            for (int i = 0; ; i++) {
                boolean vector = steps[i].endsWith("[0]");
                Field field = node.getClass().getDeclaredField(steps[i].replace("[0]", ""));
                field.setAccessible(true);
                if (i == steps.length - 1) {
                    field.set(node, value);
                    return;
                }
                Object next = field.get(node);
                if (next == null) {
                    next = new AdNode();
                    field.set(node, vector ? new Vector<>(Collections.singletonList(next)) : next);
                } else if (vector) {
                    next = ((Vector<?>) next).get(0);
                }
                node = next;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(path, e);
        }
    }
}
