/*
 * Stand-in for the Egret Native runtime (a game engine and renderer, served by no registry). It
 * renders nothing: it keeps the config, the game URL and an empty root view, the names the app
 * registers for the game to call, and the messages the app sends to the game. The game's side is
 * played through gameCalls (what the game script does in the real runtime) and sentToGame.
 */
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public String preloadPath;
    }

    private static final String TAG = "EgretNativeAndroid";
    private static EgretNativeAndroid running;

    public final Config config = new Config();
    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final Map<String, List<String>> messages = new HashMap<>();
    private FrameLayout rootFrameLayout;
    private String gameUrl;
    private String state = "created";

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    /** The runtime that initialized last: the one the game runs in. */
    public static EgretNativeAndroid running() {
        return running;
    }

    public boolean checkGlEsVersion() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public boolean initialize(String gameUrl) {
        if (gameUrl == null || gameUrl.isEmpty()) {
            return false;
        }
        this.gameUrl = gameUrl;
        // The root view stays an empty FrameLayout, whereas the real runtime draws the game into
        // it.
        rootFrameLayout = new FrameLayout(context);
        state = "running";
        running = this;
        Log.d(TAG, "initialize " + gameUrl + " preloadPath=" + config.preloadPath);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getState() {
        return state;
    }

    public void pause() {
        state = "paused";
    }

    public void resume() {
        state = "running";
    }

    public void exitGame() {
        state = "exited";
    }

    public synchronized void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    /** A message from the native side to the game. */
    public void callExternalInterface(String name, String message) {
        // Unlike the real runtime, nothing reaches a game script: the message is queued under its
        // name, and callers waiting in awaitSentToGame are woken.
        Log.d(TAG, "to game " + name + ": " + message);
        synchronized (this) {
            if (!messages.containsKey(name)) {
                messages.put(name, new ArrayList<String>());
            }
            messages.get(name).add(message);
            notifyAll();
        }
    }

    /** The game calls a registered name with a message; false when nothing is registered under it. */
    public boolean gameCalls(String name, String message) {
        INativePlayer.INativeInterface callback;
        synchronized (this) {
            callback = interfaces.get(name);
        }
        if (callback == null) {
            return false;
        }
        callback.callback(message);
        return true;
    }

    public synchronized boolean isRegistered(String name) {
        return interfaces.containsKey(name);
    }

    /** What the native side has sent the game under a name, in order. */
    public synchronized List<String> sentToGame(String name) {
        List<String> sent = messages.get(name);
        return sent == null ? new ArrayList<String>() : new ArrayList<>(sent);
    }

    /** Waits up to timeoutMillis for a message under a name; the last one sent, or null. */
    public synchronized String awaitSentToGame(String name, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (sentToGame(name).isEmpty() && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        List<String> sent = sentToGame(name);
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }
}
