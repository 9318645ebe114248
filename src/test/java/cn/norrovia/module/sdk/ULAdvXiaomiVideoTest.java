/*
 * Robolectric tests that act as the game and compare every message the game hears, in order, with
 * the expected lines. start resets the listener and can create the ad. show clears the log, asks
 * for a video and runs the main looper. lifeCycle rebuilds the exact JSON the manager sends for
 * key ULAdvXiaomiVideo_1.
 */
package cn.norrovia.module.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;

import com.eclipsesource.json.JsonObject;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd.RewardVideoAdInteractionListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ULAdvXiaomiVideoTest {
    private final List<String> heard = new ArrayList<>();
    private final JsonObject request = new JsonObject().add("scene", "reward");

    // The game's calls; a null ad unit id leaves the module out.
    private Activity start(boolean withActivity, String adUnitId) {
        Activity activity = withActivity ? Robolectric.buildActivity(Activity.class).setup().get() : null;
        // Each call replaces the listener, so messages reach heard whichever start ran last.
        NorroViaManager.init(activity, (event, msg) -> heard.add(event + " " + msg));
        if (adUnitId != null) ULAdvXiaomi.init(new JsonObject().add("1", adUnitId));
        return activity;
    }

    private List<String> show() {
        heard.clear();
        ULAdvManager.showAdv("video", request);
        // Runs every posted task, so a whole show finishes before the copy is taken.
        shadowOf(getMainLooper()).idle();
        return new ArrayList<>(heard);
    }

    private String lifeCycle(String event, String msg) {
        // Field order matters, because the string must match the manager's JSON text exactly.
        return event + " " + new JsonObject().add("advKey", "ULAdvXiaomiVideo_1")
                .add("advertiser", "ULXiaomiAdv").add("msg", msg).add("showData", request);
    }

    private List<String> skipped(String reason, String skipMsg) {
        return Arrays.asList("eventShowXiaomiAdvCallBack " + reason, lifeCycle("advSkip", skipMsg));
    }

    private List<String> shown() {
        return Arrays.asList("pauseSound ", lifeCycle("advShow", "show adv success"),
                "resumeSound ", lifeCycle("advClose", "close adv"));
    }

    @Test
    public void startsAndShowsEachRequest() {
        start(true, "ad-unit");
        // Lets the load answer, so the ad is ready before the first show.
        shadowOf(getMainLooper()).idle();
        assertEquals(shown(), show());
        assertEquals(shown(), show());
        // A day passes, well beyond MMRewardVideoAd's one-hour expiry, so the next show is skipped
        // as not ready. The following show then succeeds with a fresh ad.
        shadowOf(getMainLooper()).idleFor(Duration.ofDays(1));
        assertEquals(skipped("广告未加载就绪", "adv not ready"), show());
        assertEquals(shown(), show());
    }

    @Test
    public void reportsOneClickPerShow() throws Exception {
        start(true, null);
        ULAdvXiaomiVideo ad = new ULAdvXiaomiVideo("1");
        ad.setArg("ad-unit");
        ULAdvManager.receiveInitState("ULAdvXiaomi", true);
        // Reads the private listener by reflection to send clicks that nothing else would send.
        Field field = ULAdvXiaomiVideo.class.getDeclaredField("interactionListener");
        field.setAccessible(true);
        RewardVideoAdInteractionListener listener = (RewardVideoAdInteractionListener) field.get(ad);
        shadowOf(getMainLooper()).idle();
        for (int i = 1; i <= 2; i++) {
            ULAdvManager.showAdv("video", request);
            // Two clicks per show must still give one advClick per show, so the count reads 1
            // after the first loop and 2 after the second.
            listener.onAdClicked(null);
            listener.onAdClicked(null);
            shadowOf(getMainLooper()).idle();
            assertEquals(i, Collections.frequency(heard, lifeCycle("advClick", "click adv")));
        }
    }

    @Test
    public void skipsBeforeInitWhileLoadingAndWhileOpen() {
        start(false, "ad-unit");
        // With a null activity, the first show is skipped as not init.
        assertEquals(skipped("广告对象还未创建，初始化还未完成,无法展示广告", "adv not init"), show());
        start(true, "ad-unit");
        // Nothing has been idled since the new object was created, so its load is still pending.
        assertEquals(skipped("adv is loading", "adv is loading"), show());
        // The previous show's idle let the load finish, so this request opens the ad. Without
        // idling, the ad is still open at the next request, which the manager skips with a null
        // advKey.
        ULAdvManager.showAdv("video", request);
        assertEquals("advSkip {\"advKey\":null,\"advertiser\":null,\"msg\":\"adv is showing\","
                + "\"showData\":{\"scene\":\"reward\"}}", show().get(0));
    }

    @Test
    public void skipsAfterLoadErrorAndReloadsAfterDelay() {
        // An empty unit id makes the load fail.
        start(true, "");
        shadowOf(getMainLooper()).idle();
        String error = "-1: ad unit id is empty";
        assertEquals(skipped(error, error), show());
        long failedAt = SystemClock.uptimeMillis();
        // The only pending task is the delayed reload, and running it moves the clock forward by
        // at least the delay.
        shadowOf(getMainLooper()).runOneTask();
        assertTrue(SystemClock.uptimeMillis() - failedAt >= ULAdvObjectBase.RELOAD_DELAY_MS);
        assertEquals(skipped("adv is loading", "adv is loading"), show());
    }

    @Test
    public void showErrorSkipsClosesAndReloads() {
        Activity activity = start(true, "ad-unit");
        shadowOf(getMainLooper()).idle();
        activity.finish();
        String error = "-2: activity is null or finishing";
        // The first message is left out here and checked in the next assertion.
        assertEquals(skipped(error, error), show().subList(1, 3));
        assertEquals("resumeSound ", heard.get(0));
        // Resets the listener without creating an object, so the earlier object reloads after the
        // delay and then shows.
        start(true, null);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ULAdvObjectBase.RELOAD_DELAY_MS));
        assertEquals(shown(), show());
    }
}
