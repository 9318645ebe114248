// Stand-in for the Xiaomi ad SDK.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    private final String adUnitId;
    private Handler handler;

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public MMAdRewardVideo(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void onCreate() {
        handler = new Handler(Looper.getMainLooper());
    }

    // Answers later on the main looper, as the SDK does.
    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        // This stub fails only on a null or empty id, and never makes the network request the SDK
        // makes.
        if (adUnitId == null || adUnitId.isEmpty()) {
            handler.post(() -> listener.onRewardVideoAdLoadError(new MMAdError(-1, "ad unit id is empty")));
        } else {
            handler.post(() -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd()));
        }
    }
}
