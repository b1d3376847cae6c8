// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served): its obfuscated internal
// objects, which the app reads by reflection (ad.pangolin.adapter, ad.mediation.adapter). An ad's
// material (app name, package, download url, icon, description, version, developer) sits under
// b (reward and full-screen video), c (feed) or e (splash), its deep link and fallback url at u.a
// and u.b there; a mediation ad keeps the ads it loaded under b.o, b.f.o or a.a. The stand-in lays
// the material it is given at each of those places.
package com.bytedance.sdk.openadsdk;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class AdNode extends AdFields.AdFields2 {
    private static final String[] PLACES = {"b", "c", "e", "a.a.c", "b.o[0].a.b", "b.o[0].a.e", "b.f.o[0].a.c"};
    private static final String[][] MATERIAL = {{"s.a", "download_url"}, {"s.b", "app_name"},
            {"s.c", "package_name"}, {"d.a", "icon_url"}, {"m", "description"},
            {"bc.a", "app_version"}, {"bc.c", "developer_name"}, {"u.a", "deeplink_url"}, {"u.b", "fallback_url"}};

    /**
     * Lays the ad's material (JSON from the ad server, keys as in MATERIAL) out inside ad.
     */
    static void fill(AdNode ad, JSONObject material) {
        for (String place : PLACES) {
            for (String[] item : MATERIAL) {
                put(ad, place + "." + item[0], material.optString(item[1], null));
            }
        }
    }

    /**
     * Sets value at a dotted path below node, making the nodes on the way; a step "x[0]" is a
     * list whose first item is the next node.
     */
    private static void put(AdNode node, String path, Object value) {
        String[] steps = path.split("\\.");
        try {
            for (int i = 0; ; i++) {
                String name = steps[i].replace("[0]", "");
                if (i == steps.length - 1) {
                    set(node, name, value);
                    return;
                }
                Object next = AdFields.class.getDeclaredField(name).get(node);
                if (next == null) {
                    next = new Node();
                    if (steps[i].endsWith("[0]")) {
                        ArrayList<Object> list = new ArrayList<>();
                        list.add(next);
                        set(node, name, list);
                    } else {
                        set(node, name, next);
                    }
                } else if (steps[i].endsWith("[0]")) {
                    next = ((ArrayList<?>) next).get(0);
                }
                node = (AdNode) next;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(path, e);
        }
    }

    /**
     * Sets the field in each of node's classes that declares it.
     */
    private static void set(AdNode node, String name, Object value) throws IllegalAccessException {
        for (Class<?> type = node.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    field.set(node, value);
                }
            }
        }
    }

    /**
     * An internal object. It keeps its fields on its own class too, where some adapters read them
     * (RewardAdapter's "s", for one).
     */
    private static final class Node extends AdNode {
        private Object a, b, c, d, e, f, m, o, s, u, bc;
    }
}
