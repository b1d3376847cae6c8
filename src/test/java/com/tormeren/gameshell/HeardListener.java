package com.tormeren.gameshell;

import com.dratetia.support.ad.business.listener.AdShowListener;
import com.dratetia.support.ad.data.AdData;

import java.util.List;

/** An ad's show listener that writes each event it hears, as a word, to a list (test helper). */
public class HeardListener implements AdShowListener {
    private final List<String> heard;

    public HeardListener(List<String> heard) {
        this.heard = heard;
    }

    @Override public void onAdReady(AdData adData) { heard.add("ready"); }
    /**
     * Both error forms record "error", and this one adds the message, so a test can tell them
     * apart.
     */
    @Override public void onError(String message) { heard.add("error " + message); }
    @Override public void onError() { heard.add("error"); }
    @Override public void onAdClick() { heard.add("click"); }
    @Override public void onShow() { heard.add("show"); }
    @Override public void onSuccess() { heard.add("success"); }
    @Override public void onAdClose(AdData adData) { heard.add("close"); }
    @Override public void onSkippedVideo() { heard.add("skip"); }
    @Override public void onVideoComplete() { heard.add("complete"); }
}
