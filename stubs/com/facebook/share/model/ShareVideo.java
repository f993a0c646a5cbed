/*
 * Stand-in for the Facebook SDK's video.
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareVideo {
    private Uri localUrl;

    public Uri getLocalUrl() {
        return localUrl;
    }

    public static class Builder {
        private final ShareVideo video = new ShareVideo();

        public Builder setLocalUrl(Uri localUrl) {
            video.localUrl = localUrl;
            return this;
        }

        public ShareVideo build() {
            // This is not a fresh copy, unlike the Facebook SDK.
            return video;
        }
    }
}
