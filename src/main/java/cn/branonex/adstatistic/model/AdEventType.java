package cn.branonex.adstatistic.model;

/**
 * The events the ad statistics track.
 */
public enum AdEventType {
    Startup
}
