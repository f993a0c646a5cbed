/*
 * Stand-in for the Facebook SDK's set-up: there is no Facebook server to reach here, so
 * initialising only marks the SDK as ready. Requests go to the Facebook app by its package.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static final String FACEBOOK_APP = "com.facebook.katana";

    private static boolean initialized;

    public static void sdkInitialize(Context context) {
        // This only sets the flag; the Facebook SDK also loads the app id and settings here.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setAutoInitEnabled(boolean enabled) {
        // Nothing starts on its own here.
    }

    public static void fullyInitialize() {
        // No server to fetch settings from.
    }
}
