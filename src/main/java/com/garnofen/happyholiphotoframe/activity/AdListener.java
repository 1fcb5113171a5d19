package com.garnofen.happyholiphotoframe.activity;

/**
 * The app's base for interstitial listeners: D runs when an ad closes, V and W on the other ad
 * events. Each does nothing unless overridden.
 */
public abstract class AdListener extends com.google.android.gms.ads.AdListener {

    public void D() {
    }

    public void V() {
    }

    public void W() {
    }
}
