package com.garnofen.happyholiphotoframe.activity;

/**
 * The app's base for interstitial listeners: D runs when an ad closes; V and W, on other ad
 * events, do nothing unless overridden.
 */
public abstract class AdListener extends com.google.android.gms.ads.AdListener {

    @Override
    public void onAdClosed() {
        D();
    }

    public void D() {
    }

    public void V() {
    }

    public void W() {
    }
}
