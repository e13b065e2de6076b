// Stand-in for the Google Mobile Ads SDK: native ad options (no native ad loads, so none are kept).
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {

    public static class Builder {

        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        /** Media aspect ratio. */
        public Builder c(int mediaAspectRatio) {
            return this;
        }

        /** Corner of the ad choices icon. */
        public Builder b(int adChoicesPlacement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
