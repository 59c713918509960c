// Stand-in for the ads SDK (an ad service that is not rebuilt here): only the members that sdt01 calls.
// A plain view that the layout inflates; it fetches and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
