// Stand-in for the Google Mobile Ads SDK: only what the app calls, no network.
// A plain view that reports every load as loaded, posted to the main looper like the SDK's results.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;
    private AdRequest adRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Nothing checks the ad size or ad unit id here, while the SDK throws when they are
        // missing.
        this.adRequest = adRequest;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener set when the result arrives gets it.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    /** The last request given to loadAd, or null. */
    public AdRequest getAdRequest() {
        return adRequest;
    }
}
