// Stand-in for the Facebook Audience Network SDK: start-up, with no network to reach.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /** Nothing to set up: no Audience Network ad is ever requested. */
    public static void initialize(Context context) {
    }
}
