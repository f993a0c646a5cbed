/*
 * Stand-in for the Unity engine's player view: no engine runs here. A message for Unity's scripts
 * is logged as one line under the tag "Unity", so that a run or a test can read what was sent.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {
    public static final String TAG = "Unity";

    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + ": " + message);
    }

    public void quit() {
        // No engine to stop.
    }
}
