/*
 * Stand-in for the Facebook SDK's video share.
 */
package com.facebook.share.model;

public final class ShareVideoContent extends ShareContent {
    private ShareVideo video;

    public ShareVideo getVideo() {
        return video;
    }

    public static class Builder {
        private final ShareVideoContent content = new ShareVideoContent();

        public Builder setVideo(ShareVideo video) {
            content.video = video;
            return this;
        }

        public ShareVideoContent build() {
            // This is the builder's own object, not a fresh copy as in the Facebook SDK.
            return content;
        }
    }
}
