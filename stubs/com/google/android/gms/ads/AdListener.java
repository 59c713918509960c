// Stand-in for the ads SDK (an ad service that is not rebuilt here): only the members that sdt01 calls.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
