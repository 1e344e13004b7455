// Stand-in for the ads SDK, which no registry here serves: no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing, unlike the real SDK setup.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
