// Stand-in for the GDT ad SDK (not served): the reward-video ad's listener.
package com.qq.e.ads.rewardvideo;

public interface RewardVideoADListener {
}
