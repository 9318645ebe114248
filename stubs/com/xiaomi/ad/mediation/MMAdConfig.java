// Stand-in for the Xiaomi ad SDK.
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

    /**
     * This stub ignores the activity, which the SDK's config stores.
     */
    public void setRewardVideoActivity(Activity activity) {
    }
}
