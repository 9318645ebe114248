/*
 * init creates one ULAdvXiaomiVideo per config member, passing the member name to the constructor
 * and its string value to setArg. It then reports init success under the simple name ULAdvXiaomi,
 * which reaches only objects whose getMainClassName matches.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvManager;

import com.eclipsesource.json.JsonObject;

// The module's main class: creates a video ad for each version in the game's config.
public class ULAdvXiaomi {
    // config: each version mapped to its ad unit id, e.g. {"1": "<ad unit id>"}
    public static void init(JsonObject config) {
        for (JsonObject.Member member : config) {
            new ULAdvXiaomiVideo(member.getName()).setArg(member.getValue().asString());
        }
        // 模块本身无需初始化，直接上报初始化成功
        ULAdvManager.receiveInitState(ULAdvXiaomi.class.getSimpleName(), true);
    }
}
