// Stand-in for the ads SDK (an ad service that is not rebuilt here): only the members that sdt01 calls.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
