/*
 * Keeps every ad object in a static map keyed by its ad key, because each object's constructor
 * registers itself here. showAdv hands a request to the first object of the requested type, but
 * skips the whole request while any object is open. Ad objects report show, click, close and skip
 * through the onAdvObjectLifeCycle methods. Each of these builds one JSON message holding the key,
 * the object's advertiser name, a text and the caller's show data, and forwards it to the game.
 */
package cn.norrovia.base.adv;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.norrovia.base.NorroViaManager;

import com.eclipsesource.json.JsonObject;

// Holds the ad objects, hands them the game's show requests and tells the game what became of them.
public class ULAdvManager {
    private static final String TAG = "ULAdvManager";

    public enum typeExp {
        video
    }

    /**
     * LinkedHashMap makes showAdv meet objects in registration order. A later object with the same
     * key replaces the earlier one but keeps its first position.
     */
    private static final Map<String, ULAdvObjectBase> advObjects = new LinkedHashMap<>();
    private static final Map<String, Integer> advFailCounts = new HashMap<>();

    static void addAdvObject(ULAdvObjectBase advObject) {
        advObjects.put(advObject.getAdvKey(), advObject);
    }

    public static void showAdv(String advType, JsonObject param) {
        ULAdvObjectBase target = null;
        for (ULAdvObjectBase advObject : advObjects.values()) {
            // The loop checks every object, not just the target, so an open ad of any type blocks
            // the request.
            if (advObject.isOpened()) {
                onAdvObjectLifeCycleSkip(null, "adv is showing", param);
                return;
            }
            if (target == null && advObject.getAdvType().equals(advType)) target = advObject;
        }
        // Skips sent from this method carry a null advKey, so both advKey and advertiser come out
        // null in the message.
        if (target == null) onAdvObjectLifeCycleSkip(null, "no adv", param);
        else target.showAdv(param);
    }

    public static void receiveInitState(String mainClassName, boolean state) {
        for (ULAdvObjectBase advObject : advObjects.values()) {
            if (advObject.getMainClassName().equals(mainClassName)) {
                advObject.receiveInitState(state);
            }
        }
    }

    public static void onAdvObjectLifeCycleShow(String advKey, String msg, JsonObject extra, JsonObject showData) {
        sendLifeCycleMsg("advShow", advKey, msg, extra, showData);
    }

    public static void onAdvObjectLifeCycleClick(String advKey, String msg, JsonObject extra, JsonObject showData) {
        sendLifeCycleMsg("advClick", advKey, msg, extra, showData);
    }

    public static void onAdvObjectLifeCycleClose(String advKey, JsonObject showData) {
        sendLifeCycleMsg("advClose", advKey, "close adv", null, showData);
    }

    public static void onAdvObjectLifeCycleSkip(String advKey, String msg, JsonObject showData) {
        sendLifeCycleMsg("advSkip", advKey, msg, null, showData);
    }

    private static void sendLifeCycleMsg(String event, String advKey, String msg, JsonObject extra, JsonObject showData) {
        // An unknown or null key gives a null advertiser instead of failing.
        ULAdvObjectBase advObject = advObjects.get(advKey);
        JsonObject json = new JsonObject().add("advKey", advKey).add("advertiser",
                advObject == null ? null : advObject.getStatisticsAdvertiser()).add("msg", msg).add("showData", showData);
        if (extra != null) {
            json.add("extra", extra);
        }
        NorroViaManager.sendMsgToGame(event, json.toString());
    }

    public static void addAdvFailCount(String advKey) {
        // merge starts a key at 1 and adds 1 on each call. For example, the third failure for key
        // k logs "ULAdvManager|addAdvFailCount|k|3".
        int count = advFailCounts.merge(advKey, 1, Integer::sum);
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance()
                .getRecordFormat(TAG, "addAdvFailCount", advKey, String.valueOf(count)));
    }

    public static void pauseSound() {
        NorroViaManager.sendMsgToGame("pauseSound", "");
    }

    public static void resumeSound() {
        NorroViaManager.sendMsgToGame("resumeSound", "");
    }
}
