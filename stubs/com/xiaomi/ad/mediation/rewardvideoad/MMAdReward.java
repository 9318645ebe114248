// Stand-in for the Xiaomi ad SDK.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
