package app.trace.gaid;

/**
 * The Google advertising id and the version of the Play services that gave it.
 */
public class GaidInfo {
    public String gaid;
    public String gaidVersion;
}
