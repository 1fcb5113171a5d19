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
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(250);
        return animation;
    }

    public static Animation createHideAnimation(Context context) {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(250);
        return animation;
    }
}
