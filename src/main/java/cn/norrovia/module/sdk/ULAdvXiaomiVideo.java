/*
 * Wraps the Xiaomi mediation rewarded-video SDK as a video ad object for the base ad framework.
 * initAdv runs once, after a game activity exists and the init state is true; it builds the SDK
 * loader, the config and two listeners, then calls preLoadAdv. Load callbacks fill the cached
 * mmRewardVideoAd and set preLoadState to 1 on success or 3 on failure. showAdv checks isInit and
 * preLoadState, then attaches the interaction listener and shows the cached ad. The interaction
 * callbacks report clicks, completion, close and errors to ULAdvManager, clear the cache and load
 * again.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.ULAdvRecord;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class ULAdvXiaomiVideo extends ULAdvObjectBase {
    private static final String TAG = "ULAdvXiaomiVideo";

    /**
     * SDK loader, assigned once in initAdv; loadAdv dereferences it, so loadAdv needs initAdv to
     * have run first.
     */
    private MMAdRewardVideo mmAdRewardVideo;
    /**
     * Last loaded ad, set in onRewardVideoAdLoaded and cleared on close or show error; showAdv and
     * loadAdv treat it as usable only while it is non-null and not expired.
     */
    private MMRewardVideoAd mmRewardVideoAd;

    private MMAdConfig adConfig;
    private MMAdRewardVideo.RewardVideoAdListener adListener;
    private MMRewardVideoAd.RewardVideoAdInteractionListener interactionListener;
    /**
     * Reset at the start of each show, so only the first click of a show is reported to
     * ULAdvManager.
     */
    private boolean clicked = false;

    /**
     * For example, version "2" gives the key "ULAdvXiaomiVideo_2".
     */
    public ULAdvXiaomiVideo(String version) {
        // 广告唯一id由广告类名与版本号组成
        super(version, ULAdvManager.typeExp.video.name(),
                ULAdvXiaomiVideo.class.getSimpleName() + "_" + version);
        setStatisticsAdvertiser("ULXiaomiAdv");
    }

    @Override
    protected void initAdv() {
        // Returns early while there is no activity, while initState is false, or once already
        // initialised; isInit is set before any SDK object is built, so later calls from
        // receiveSetVersion or receiveInitState create no second loader.
        Activity gameActivity = NorroViaManager.getGameActivity();
        if (gameActivity == null) return;
        if (!initState) return;
        if (isInit) return;
        isInit = true;

        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", getArg()));

        // onCreate is called right after construction and before any load through this loader.
        mmAdRewardVideo = new MMAdRewardVideo(gameActivity, getArg());
        mmAdRewardVideo.onCreate();

        // 激励视频广告配置
        adConfig = new MMAdConfig();
        // 竖屏传值，图片资源的宽高
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        // 竖屏传值，广告容器的宽高
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        // 设置激励视频奖励描述
        adConfig.rewardCount = 1;
        adConfig.rewardName = "钻石";
        adConfig.userId = "test1234";
        // 展示激励视频广告的Activity
        adConfig.setRewardVideoActivity(gameActivity);
        // 激励视频广告事件回调接口
        adListener = new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                ULLog.i(TAG, "onRewardVideoAdLoaded");

                // Caching the ad here is what lets showAdv and loadAdv find it; state 1 marks it
                // ready.
                mmRewardVideoAd = ad;
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance()
                        .getRecordFormat(TAG, "initAdv", "onRewardVideoAdLoaded", getArg()));
                setPreLoadState(1);
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                String errorMsg = error.toString();
                ULLog.e(TAG, "onRewardVideoAdLoadError:" + errorMsg);

                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance()
                        .getRecordFormat(TAG, "initAdv", "onRewardVideoAdLoadError", getArg(), errorMsg));
                // Kept so that a later showAdv in state 3 reports this same message.
                onLoadFailMsg = errorMsg;
                setPreLoadState(3);
                // The failure is counted under this ad's key before the reload is started.
                ULAdvManager.addAdvFailCount(getAdvKey());
                // 加载失败后重新加载
                reLoadAdv();
            }
        };

        // 激励视频交互回调接口
        interactionListener = new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd ad) {
                ULLog.i(TAG, "onAdShown");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance()
                        .getRecordFormat(TAG, "initAdv", "onAdShown", getArg()));
                // 暂停SDK声音
                ULAdvManager.pauseSound();
            }

            @Override
            public void onAdClicked(MMRewardVideoAd ad) {
                ULLog.i(TAG, "onAdClicked");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance()
                        .getRecordFormat(TAG, "initAdv", "onAdClicked", getArg()));
                // The SDK may report several clicks during one show; the flag passes only the
                // first on.
                if (!clicked) {
                    clicked = true;
                    ULAdvManager.onAdvObjectLifeCycleClick(getAdvKey(), "click adv", null, getShowData());
                }
            }

            @Override
            public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                // A show error undoes the opened state and the sound pause from onAdShown, reports
                // a skip with the stored show data, marks the load as failed and starts a new
                // load.
                String errorMsg = error.toString();
                ULLog.e(TAG, "onAdError:" + errorMsg);
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance()
                        .getRecordFormat(TAG, "initAdv", "onAdError", getArg(), errorMsg));
                onLoadFailMsg = errorMsg;
                mmRewardVideoAd = null;
                setOpened(false);
                ULAdvManager.resumeSound();
                dispatchFailMsgToMc("eventShowXiaomiAdvCallBack", errorMsg);
                advSkip(getShowData(), errorMsg);
                setPreLoadState(3);
                reLoadAdv();
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd ad) {
                ULLog.i(TAG, "onAdVideoComplete");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance()
                        .getRecordFormat(TAG, "initAdv", "onAdVideoComplete", getArg()));
                // Show success is reported when the video completes, not when it first appears.
                ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "show adv success", null, getShowData());
            }

            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                ULLog.i(TAG, "onAdClosed");
                // Clearing the cache makes the preLoadAdv call below request a new ad instead of
                // reusing the one just shown.
                mmRewardVideoAd = null;
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance()
                        .getRecordFormat(TAG, "initAdv", "onAdClosed", getArg()));
                setOpened(false);
                // 恢复SDK声音
                ULAdvManager.resumeSound();
                ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
                preLoadAdv();
            }

            @Override
            public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                // Only records the event; this callback dispatches no reward and uses neither ad
                // nor reward.
                ULLog.i(TAG, "onAdReward");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance()
                        .getRecordFormat(TAG, "initAdv", "onAdReward", getArg()));
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                ULLog.i(TAG, "onAdVideoSkipped");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance()
                        .getRecordFormat(TAG, "initAdv", "onAdVideoSkipped", getArg()));
            }
        };

        // 激励视频广告预加载
        preLoadAdv();
    }

    /**
     * If the cached ad is still unexpired, this sets the state to 1 without calling the SDK;
     * otherwise it requests a new ad, and adListener handles the result.
     */
    @Override
    protected void loadAdv() {
        // A cached ad is reused until it expires.
        if (mmRewardVideoAd != null && !mmRewardVideoAd.isExpired()) {
            ULLog.i(TAG, "已有可用视频缓存，暂不需要加载:" + mmRewardVideoAd.isExpired());
            preLoadState = 1;
            return;
        }
        mmAdRewardVideo.load(adConfig, adListener);
    }

    @Override
    protected void receiveMainActivityCreate() {

    }

    @Override
    protected void receiveSetVersion() {
        // Because of the guards in initAdv, this only has an effect while initialisation has not
        // yet succeeded.
        initAdv();
    }

    @Override
    public String getMainClassName() {
        return ULAdvXiaomi.class.getSimpleName();
    }

    @Override
    public String onJsonRpcCall(String arg0) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject jsonObject) {
        return null;
    }

    @Override
    public String onJsonAPI(String function) {
        return null;
    }

    @Override
    public void onInitModule() {

    }

    @Override
    public void onDisposeModule() {

    }

    @Override
    public void receiveInitState(boolean resultInfo) {
        // A false result leaves initAdv blocked until a later true result arrives.
        initState = resultInfo;
        if (resultInfo) {
            initAdv();
        }
    }

    @Override
    public void showAdv(final JsonObject param) {
        // Checks run in order: not initialised, then state 2, then state 3, then the ad cache;
        // each failed check reports to the game and skips, and only state 3 and the final cache
        // check also start a new load.
        if (!isInit) {
            ULLog.e(TAG, "广告对象还未创建，初始化还未完成,无法展示广告");
            dispatchFailMsgToMc("eventShowXiaomiAdvCallBack", "广告对象还未创建，初始化还未完成,无法展示广告");
            advSkip(param, "adv not init");
            return;
        }
        if (preLoadState == 2) {
            ULLog.e(TAG, "广告记载中,直接跳过当前广告展示");

            dispatchFailMsgToMc("eventShowXiaomiAdvCallBack", "adv is loading");
            advSkip(param, "adv is loading");
            return;
        }
        if (preLoadState == 3) {
            ULLog.e(TAG, "广告未加载就绪,直接跳过当前广告展示");

            dispatchFailMsgToMc("eventShowXiaomiAdvCallBack", onLoadFailMsg);
            advSkip(param, onLoadFailMsg);
            preLoadAdv();
            return;
        }
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", getArg()));
        // The show data is stored before showAdv so that the interaction callbacks can read it
        // back through getShowData.
        setOpened(true);
        setShowData(param);
        clicked = false;
        // An ad can be cached but expired even in state 1; that case goes to the else branch and
        // starts a new load.
        if (mmRewardVideoAd != null && !mmRewardVideoAd.isExpired()) {
            // 设置交互回调接口后展示广告
            mmRewardVideoAd.setInteractionListener(interactionListener);
            mmRewardVideoAd.showAd(NorroViaManager.getGameActivity());
        } else {
            ULLog.e(TAG, "广告未加载就绪,直接跳过当前广告展示");

            setOpened(false);
            dispatchFailMsgToMc("eventShowXiaomiAdvCallBack", "广告未加载就绪");
            advSkip(param, "adv not ready");
            preLoadAdv();
        }
    }

    @Override
    public void closeAdv(JsonValue param) {

    }
}
