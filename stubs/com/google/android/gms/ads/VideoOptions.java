// Stand-in for the Google Mobile Ads SDK: video options of a native ad (no video plays here).
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {

        /** No video ever plays, so it is not kept. */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
