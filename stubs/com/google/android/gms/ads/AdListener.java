// Stand-in for the ads SDK's AdListener: the callback an interstitial calls when it closes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
