/*
 * Stand-in for the Facebook SDK's deferred app link. There is no Facebook server here: a fetch
 * hands on the link that setDeferredAppLinkData set, once, and null otherwise.
 */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    private static AppLinkData deferred;

    private final Uri targetUri;
    private final String promotionCode;

    public AppLinkData(Uri targetUri, String promotionCode) {
        this.targetUri = targetUri;
        this.promotionCode = promotionCode;
    }

    public static void setDeferredAppLinkData(AppLinkData appLinkData) {
        deferred = appLinkData;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        AppLinkData appLinkData = deferred;
        deferred = null;
        // The handler is called at once on the calling thread; the Facebook SDK fetches in the
        // background and calls back later.
        handler.onDeferredAppLinkDataFetched(appLinkData);
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
