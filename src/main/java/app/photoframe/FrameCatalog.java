/*
 * Lists the frame drawables the editor offers, building a new list on each call so callers may
 * change it freely.
 */
package app.photoframe;

import com.garnofen.happyholiphotoframe.R;

import java.util.ArrayList;

public class FrameCatalog {

    // The interstitial's ad unit; the ad service here is a stand-in that loads no ad.
    public static String admobUnitTwo = "interstitial-unit";

    /**
     * The frames of the frame list; the first is the default frame.
     */
    public static ArrayList<FrameItem> buildFrameList() {
        ArrayList<FrameItem> frames = new ArrayList<FrameItem>();
        // The order sets the positions: position 2 is frame3, which the frame test relies on.
        for (int resId : new int[]{R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4}) {
            frames.add(new FrameItem(resId));
        }
        return frames;
    }
}
