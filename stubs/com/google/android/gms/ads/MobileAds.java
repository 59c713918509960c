// Stand-in for the ads SDK (an ad service that is not rebuilt here): only the members that sdt01 calls.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
