/*
 * Shares state between screens: StartActivity writes the picked photo's Uri into a static field
 * for the editor to read. The panel animations are 250 ms alpha fades, created new on each call.
 */
package com.garnofen.happyholiphotoframe.view;

import android.content.Context;
import android.net.Uri;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The photo the editor opens, and the animations of its tool panels.
 */
public class ImageStore {

    public static Uri selectedUri;

    public static Animation createShowAnimation(Context context) {
        return fade(0f, 1f);
    }

    public static Animation createHideAnimation(Context context) {
        return fade(1f, 0f);
    }

    private static Animation fade(float from, float to) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(250);
        return animation;
    }
}
