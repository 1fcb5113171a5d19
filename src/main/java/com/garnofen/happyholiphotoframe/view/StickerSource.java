/*
 * Returns the sticker drawable names, in display order, in a new modifiable list on each call.
 */
package com.garnofen.happyholiphotoframe.view;

import java.util.ArrayList;
import java.util.Arrays;

public class StickerSource {

    /**
     * The names of the sticker drawables.
     */
    public static ArrayList<String> getStickerNames() {
        return new ArrayList<String>(Arrays.asList("sticker1", "sticker2", "sticker3", "sticker4"));
    }
}
