/*
 * Example run that prints every message the game receives. The idle after init lets the load
 * answer, and the idle after showAdv plays the ad, so the printed lines make up a full show.
 */
package cn.norrovia.module.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Plays the game's part: starts the module and asks for one rewarded video.
@RunWith(RobolectricTestRunner.class)
public class XiaomiVideoExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NorroViaManager.init(activity, (event, msg) -> System.out.println("game hears " + event + " " + msg));
        ULAdvXiaomi.init(new JsonObject().add("1", "example-ad-unit"));
        shadowOf(Looper.getMainLooper()).idle();

        // Without the idle above, this request would be skipped as still loading.
        ULAdvManager.showAdv("video", new JsonObject().add("scene", "reward"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
