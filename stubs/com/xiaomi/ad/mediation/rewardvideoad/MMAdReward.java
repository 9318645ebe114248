// Stand-in for the Xiaomi ad SDK, which can't be had here.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
