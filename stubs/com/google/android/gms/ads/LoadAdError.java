// Stand-in for the Google Mobile Ads SDK: the error a failed ad load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    private final int code;

    private LoadAdError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The SDK's "no ad to show" error (code 3): the only answer this stand-in gives. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.");
    }
}
