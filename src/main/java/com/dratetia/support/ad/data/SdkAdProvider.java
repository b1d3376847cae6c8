package com.dratetia.support.ad.data;

/**
 * A provider of the ad library's own ads: asked only for a zone's plain answer, never for the
 * per-SDK entries of a group (see AdDataProvider.createData).
 */
public interface SdkAdProvider extends AdProvider {
}
