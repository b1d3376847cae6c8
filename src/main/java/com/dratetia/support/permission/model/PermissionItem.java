package com.dratetia.support.permission.model;

/**
 * One permission of a request and its outcome: granted, or refused with rationale = true when the
 * app may still ask again, false when the user chose "never ask again".
 */
public class PermissionItem {
    public final String name;
    public final boolean granted;
    /**
     * Has meaning only when granted is false.
     */
    public final boolean rationale;

    /**
     * For a granted item, or for one refused with "never ask again": rationale is false.
     */
    public PermissionItem(String name, boolean granted) {
        this(name, granted, false);
    }

    public PermissionItem(String name, boolean granted, boolean rationale) {
        this.name = name;
        this.granted = granted;
        this.rationale = rationale;
    }
}
