// Stand-in for the Google Mobile Ads SDK: start-up status; empty, as there are no adapters.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
