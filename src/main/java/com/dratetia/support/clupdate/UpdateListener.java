package com.dratetia.support.clupdate;

/**
 * The outcome of one update check, on the main thread.
 */
public abstract class UpdateListener {
    /**
     * Called only when the answer holds a non-empty release link.
     */
    public abstract void onUpdate(UpdateResponse updateResponse);

    public abstract void onError(String message, Throwable e);

    public abstract void onNoUpdate();
}
