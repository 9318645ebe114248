// Stand-in for the Xiaomi ad SDK, which can't be had here.
package com.xiaomi.ad.mediation;

import android.app.Activity;

public class MMAdConfig {
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int rewardCount;
    public String rewardName;
    public String userId;

    // The stand-in shows on the activity handed to showAd.
    public void setRewardVideoActivity(Activity activity) {
    }
}
