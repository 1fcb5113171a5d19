/*
 * Builds brightness filters for a progress value: each colour channel plus progress, clamped to
 * 0..255, so 30 turns 100 into 130 and negative values darken.
 */
package com.garnofen.happyholiphotoframe.view;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterUtil {

    /**
     * Adds progress to red, green and blue; 0 leaves the colours as they are.
     */
    public static ColorFilter createBrightnessFilter(int progress) {
        return new ColorMatrixColorFilter(new float[]{
                1, 0, 0, 0, progress,
                0, 1, 0, 0, progress,
                0, 0, 1, 0, progress,
                0, 0, 0, 1, 0});
    }
}
