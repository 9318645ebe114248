/*
 * Stores in static fields the activity and listener that init receives. getGameActivity returns
 * that activity, and sendMsgToGame passes each event to the listener.
 */
package cn.norrovia.base;

import android.app.Activity;

// The framework's side toward the game: keeps its activity and sends it every message.
public class NorroViaManager {
    private static Activity gameActivity;
    private static MsgListener msgListener;

    public interface MsgListener {
        void onMsg(String event, String msg);
    }

    public static void init(Activity activity, MsgListener listener) {
        gameActivity = activity;
        msgListener = listener;
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }

    public static void sendMsgToGame(String event, String msg) {
        // Before init, or with a null listener, the message is dropped without error.
        if (msgListener != null) {
            msgListener.onMsg(event, msg);
        }
    }
}
