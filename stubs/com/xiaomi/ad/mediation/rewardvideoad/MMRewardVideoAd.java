// Stand-in for the Xiaomi ad SDK.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardVideoAdInteractionListener interactionListener;
    // An ad expires an hour after it loads.
    private final long expiresAt = SystemClock.uptimeMillis() + 3600000;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    public boolean isExpired() {
        return SystemClock.uptimeMillis() >= expiresAt;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        interactionListener = listener;
    }

    // Plays the whole video at once, later on the main looper; clicks and skips come from a person.
    public void showAd(Activity activity) {
        RewardVideoAdInteractionListener listener = interactionListener;
        handler.post(() -> {
            if (activity == null || activity.isFinishing()) {
                listener.onAdError(this, new MMAdError(-2, "activity is null or finishing"));
                return;
            }
            listener.onAdShown(this);
            listener.onAdVideoComplete(this);
            listener.onAdReward(this, new MMAdReward());
            listener.onAdClosed(this);
        });
    }
}
