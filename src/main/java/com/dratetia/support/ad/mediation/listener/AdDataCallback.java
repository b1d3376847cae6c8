/*
 * Single-method callback that receives an MDAdData object through onDataLoaded.
 */
package com.dratetia.support.ad.mediation.listener;

import com.dratetia.support.ad.mediation.data.MDAdData;

public interface AdDataCallback {

    void onDataLoaded(MDAdData mdAdData);

}
