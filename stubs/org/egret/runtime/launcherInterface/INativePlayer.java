/*
 * Stand-in for the Egret Native runtime's player interface (served by no registry): only the
 * callback type that the app registers under a name for the game to call.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
