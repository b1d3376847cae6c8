package com.dratetia.support.clupdate;

/**
 * The update endpoint's answer. An answer without a release link means there is no update.
 */
public class UpdateResponse {
    public boolean forceUpdate;
    /**
     * Starts as "", so a field absent from the JSON reads as no update.
     */
    public String releaseLink = "";
    public String promptContent = "";
    public String releaseVersion;
}
