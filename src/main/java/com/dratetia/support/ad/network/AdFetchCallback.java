/*
 * Receives the outcome of an AdFetchTask.
 */
package com.dratetia.support.ad.network;

import com.dratetia.support.ad.model.OpenUrlData;

public interface AdFetchCallback {
    void onSuccess(OpenUrlData openUrlData);
    void onFailure();
}
