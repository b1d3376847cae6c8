/*
 * Wraps a Kotlin no-argument function as a Lambda that VideoAdCache attaches to a handed-out ad;
 * invoking it runs the wrapped function and returns Unit.
 */
package com.wellenex.skin.videocache;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoadAdCallback extends Lambda implements Function0 {
    final Function0<Unit> loadNewAd;

    @Override
    public Object invoke() {
        runLoadNewAd();
        return Unit.INSTANCE;
    }

    public final void runLoadNewAd() {
        this.loadNewAd.invoke();
    }

    LoadAdCallback(Function0<Unit> loadNewAd) {
        super(0);
        this.loadNewAd = loadNewAd;
    }
}
