package com.wellenex.skin.ad;

/**
 * An action taken on an ad (AdOwlTracker), reported under its name.
 */
public final class AdAction {
    /**
     * Only the name is kept, so two actions with the same name are reported alike.
     */
    private final String name;

    public AdAction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
