/*
 * Turns one AdInfo response for a position id into AdData by asking the registered providers in
 * order. createData first walks each SdkAdInfo in sdkResponse2 and writes it into adInfo through
 * setSdkResponse. For each entry it takes the result of the first allowed provider that yields
 * data, skipping SdkAdProvider instances, and returns those results as a list in CreateData. Only
 * when that list is empty does it ask every allowed provider, SdkAdProvider included, for a single
 * normalResponse, or return null. Provider filtering rereads the block settings on each call.
 */
package com.dratetia.support.ad.data;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

import com.dratetia.support.ad.AdSdkManager;
import com.dratetia.support.ad.model.AdInfo;
import com.dratetia.support.ad.model.SdkAdInfo;
import com.dratetia.support.ad.utils.BlockRule;

import java.util.ArrayList;
import java.util.List;

public final class AdDataProvider {

    /**
     * The list is filled once in the constructor, so providers that AdSdkManager gains later are
     * not seen by this instance.
     */
    private final List<AdProvider> providers = new ArrayList<>();

    public AdDataProvider() {
        TypeIntrinsics.asMutableCollection(providers).addAll(AdSdkManager.INSTANCE.getProviders());
    }

    /**
     * Drops providers whose class is blocked globally or by a rule for this position id.
     */
    private List<AdProvider> filterProviders(String posId) {
        // The blocked classes come from a function that is invoked on every call, so changes to
        // the config take effect on the next filter.
        List<Class> blockedClasses = (List<Class>) AdSdkManager.INSTANCE.getConfig().getBlockedClasses().invoke();
        if (blockedClasses == null) {
            blockedClasses = new ArrayList<>();
        }
        List<AdProvider> result = new ArrayList<>();
        for (AdProvider adProvider : providers) {
            boolean blocked = false;
            for (Class cls : blockedClasses) {
                // Matching is by class name, so a provider counts as blocked whenever its class
                // name equals a blocked class name.
                if (Intrinsics.areEqual(adProvider.getClass().getName(), cls.getName())) {
                    blocked = true;
                }
            }
            for (BlockRule blockRule : AdSdkManager.INSTANCE.getBlockRules()) {
                // A rule blocks a provider only when both its position id and its class name
                // match; rules for other positions have no effect here.
                if (Intrinsics.areEqual(posId, blockRule.getPosId())
                        && Intrinsics.areEqual(adProvider.getClass().getName(), blockRule.getAdClass().getName())) {
                    blocked = true;
                }
            }
            if (!blocked) {
                result.add(adProvider);
            }
        }
        return result;
    }

    public final CreateData createData(String id, AdInfo adInfo) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        List<AdData> arrayList = new ArrayList<>();
        Iterable<SdkAdInfo> sdkResponse2 = adInfo.getSdkResponse2();
        if (sdkResponse2 != null) {
            for (SdkAdInfo sdkAdInfo : sdkResponse2) {
                // This mutates the caller's adInfo; after the loop it still holds the last entry,
                // and the fallback pass below sees that state.
                adInfo.setSdkResponse(sdkAdInfo);
                for (AdProvider adProvider : filterProviders(id)) {
                    // Any provider that is an SdkAdProvider is replaced by null and skipped in
                    // this per-response pass.
                    AdProvider candidate = adProvider instanceof SdkAdProvider ? null : adProvider;
                    if (candidate == null) {
                        continue;
                    }
                    AdData createAdData = candidate.createAdData(id, adInfo);
                    if (createAdData == null) {
                        continue;
                    }
                    // first provider that yields data wins for this response
                    arrayList.add(createAdData);
                    break;
                }
            }
        }
        // Example: three entries where two yield data give CreateData(null, [a, b]); if none yield
        // data, the fallback below runs.
        if (!arrayList.isEmpty()) {
            return new CreateData(null, arrayList);
        }
        // filterProviders runs again here, so the block settings are read a second time.
        for (AdProvider adProvider : filterProviders(id)) {
            AdData createAdData = adProvider.createAdData(id, adInfo);
            if (createAdData != null) {
                return new CreateData(createAdData, null);
            }
        }
        return null;
    }

    /**
     * createData only ever builds this with exactly one of its two fields non-null.
     */
    public final static class CreateData {
        private AdData normalResponse;
        private List<AdData> sdkResponse2;

        public CreateData(AdData adData, List<AdData> list) {
            this.normalResponse = adData;
            this.sdkResponse2 = list;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof CreateData)) {
                    return false;
                }
                CreateData createData = (CreateData) obj;
                if (!Intrinsics.areEqual(this.normalResponse, createData.normalResponse)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.sdkResponse2, createData.sdkResponse2)) {
                    return false;
                }
            }
            return true;
        }

        public final AdData getNormalResponse() {
            return this.normalResponse;
        }

        public final List<AdData> getSdkResponse2() {
            return this.sdkResponse2;
        }

        @Override
        public int hashCode() {
            AdData adData = this.normalResponse;
            // Null fields hash as 0, so an instance with both fields null hashes to 0 and equals
            // any other such instance.
            int hashCode = (adData == null ? 0 : adData.hashCode()) * 31;
            List<AdData> list = this.sdkResponse2;
            return hashCode + (list != null ? list.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "CreateData(normalResponse=" + this.normalResponse + ", sdkResponse2=" + this.sdkResponse2 + ")";
        }
    }
}
