/*
 * Carries one frame's drawable resource id, set once and read directly.
 */
package app.photoframe;

public class FrameItem {

    public int resourceId;

    public FrameItem(int resourceId) {
        this.resourceId = resourceId;
    }
}
