/*
 * Abstract base that each ad object extends. It keeps the state the manager reads: key, type,
 * advertiser name, open flag and show data. preLoadAdv marks state 2 and calls the subclass's
 * loadAdv, and reLoadAdv repeats this after a fixed delay on the main thread. Subclasses supply
 * the SDK work through the abstract methods.
 */
package cn.norrovia.base.adv;

import android.os.Handler;
import android.os.Looper;

import cn.norrovia.base.NorroViaManager;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

// Base of every ad object. preLoadState: 0 nothing yet, 1 loaded, 2 loading, 3 failed.
public abstract class ULAdvObjectBase {
    /**
     * Delay in milliseconds before a reLoadAdv call starts a new load.
     */
    public static final long RELOAD_DELAY_MS = 5000;

    protected boolean initState;
    protected boolean isInit;
    protected int preLoadState;
    protected String onLoadFailMsg;

    private final String advType;
    private final String advKey;
    private String arg;
    private String statisticsAdvertiser;
    private boolean opened;
    private JsonObject showData;

    /**
     * Registration happens here, so creating the object is enough for ULAdvManager to find it, and
     * a second object with the same key replaces the first.
     */
    public ULAdvObjectBase(String version, String advType, String advKey) {
        this.advType = advType;
        this.advKey = advKey;
        ULAdvManager.addAdvObject(this);
    }

    public void setArg(String arg) {
        this.arg = arg;
        // Every setArg call triggers receiveSetVersion, so subclasses react to a new arg there.
        receiveSetVersion();
    }

    public String getArg() {
        return arg;
    }

    public String getAdvKey() {
        return advKey;
    }

    public String getAdvType() {
        return advType;
    }

    public void setStatisticsAdvertiser(String statisticsAdvertiser) {
        this.statisticsAdvertiser = statisticsAdvertiser;
    }

    public String getStatisticsAdvertiser() {
        return statisticsAdvertiser;
    }

    public void setPreLoadState(int preLoadState) {
        this.preLoadState = preLoadState;
    }

    public void preLoadAdv() {
        setPreLoadState(2);
        loadAdv();
    }

    public void reLoadAdv() {
        // The load always runs on the main looper, whatever thread calls this. Each call schedules
        // its own load, so two calls within the delay load twice.
        new Handler(Looper.getMainLooper()).postDelayed(this::preLoadAdv, RELOAD_DELAY_MS);
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setShowData(JsonObject showData) {
        this.showData = showData;
    }

    public JsonObject getShowData() {
        return showData;
    }

    public void dispatchFailMsgToMc(String event, String msg) {
        NorroViaManager.sendMsgToGame(event, msg);
    }

    public void advSkip(JsonObject showData, String msg) {
        ULAdvManager.onAdvObjectLifeCycleSkip(advKey, msg, showData);
    }

    protected abstract void initAdv();

    protected abstract void loadAdv();

    protected abstract void receiveMainActivityCreate();

    protected abstract void receiveSetVersion();

    public abstract String getMainClassName();

    public abstract String onJsonRpcCall(String arg0);

    public abstract JsonObject onResultChannelInfo(JsonObject jsonObject);

    public abstract String onJsonAPI(String function);

    public abstract void onInitModule();

    public abstract void onDisposeModule();

    public abstract void receiveInitState(boolean resultInfo);

    public abstract void showAdv(JsonObject param);

    public abstract void closeAdv(JsonValue param);
}
