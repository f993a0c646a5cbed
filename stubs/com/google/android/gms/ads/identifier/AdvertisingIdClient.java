/*
 * Stand-in for Google Play services' advertising id client. There are no Play services to ask
 * here, so it always fails, and the project's own direct bind does the work.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Google Play services are not available");
    }

    public static final class Info {
        private final String id;

        /**
         * There is no limit-ad-tracking flag here; Play services' Info also offers
         * isLimitAdTrackingEnabled.
         */
        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
