// Stand-in for the GDT ad SDK (not served): the reward-video ad's listener.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface RewardVideoADListener {
    void onADLoad();

    void onADShow();

    void onADClick();

    void onVideoComplete();

    void onReward(Map<String, Object> map);

    void onADClose();

    void onError(AdError error);
}
