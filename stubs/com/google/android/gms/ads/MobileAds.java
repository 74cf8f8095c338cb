// Stand-in for Google Mobile Ads: no ad service is reached; each call leaves a log line.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        Log.i("Ads", "Mobile Ads started for app " + appId);
    }
}
