/*
 * Callback that receives a list of loaded GDTAdData items.
 */
package com.dratetia.support.ad.gdt.listener;

import com.dratetia.support.ad.gdt.data.GDTAdData;

import java.util.List;

public interface AdDataListener {

    void onAdDataLoaded(List<GDTAdData> adDataList);
}
