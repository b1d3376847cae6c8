/*
 * Callback that VideoAdCache.preload passes to loadAd for a freshly created model. A true result
 * adds that model to the cache, while false drops it, so failed loads stay out of the pool.
 */
package com.wellenex.skin.videocache;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ShowResultCallback extends Lambda implements Function1 {

    final AdCacheModel adCacheModel;

    final VideoAdCache videoAdCache;

    public final void onResult(boolean success) {
        if (success) {
            this.videoAdCache.add(this.adCacheModel);
        }
    }

    @Override
    public Object invoke(Object result) {
        onResult(((Boolean) result).booleanValue());
        return Unit.INSTANCE;
    }

    ShowResultCallback(VideoAdCache videoAdCache, AdCacheModel adCacheModel) {
        super(1);
        this.videoAdCache = videoAdCache;
        this.adCacheModel = adCacheModel;
    }
}
