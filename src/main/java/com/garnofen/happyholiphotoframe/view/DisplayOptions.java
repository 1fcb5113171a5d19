/*
 * Builds Universal Image Loader options that keep decoded images in memory, as a new object on
 * each call.
 */
package com.garnofen.happyholiphotoframe.view;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DisplayOptions {

    public static DisplayImageOptions createDisplayOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).build();
    }
}
