/*
 * Robolectric tests that start the app through Host, open the frame and sticker tools, and check
 * what taps and drags do to the photo layer. Each test drives real views with dispatched touch
 * events and idles the main looper so that posted work and layout run before the asserts.
 */
package app.photo.frame.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnofen.happyholiphotoframe.Host;
import com.garnofen.happyholiphotoframe.R;
import com.garnofen.happyholiphotoframe.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FramesAndStickersTest {

    /** Opens a tool and lays out its list. */
    private static RecyclerView openList(MainActivity main, int tool, int list) {
        main.findViewById(tool).performClick();
        // Idling runs the click's posted work and the layout pass, so the list has children before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = main.findViewById(list);
        assertTrue(recycler.isShown());
        return recycler;
    }

    @Test
    public void theFrameListShowsThumbnailsAndATapPutsThatFrameOnThePhoto() throws Exception {
        MainActivity main = Host.openEditor(40, 30);
        final RecyclerView frames = openList(main, R.id.iv_frame, R.id.rv_frame_list);
        // Four children match the four frames of FrameCatalog.
        assertEquals(4, frames.getChildCount());
        // Thumbnails arrive later, so the looper is idled until every item has a drawable.
        assertTrue("thumbnails load", Host.idleUntil(() -> {
            for (int i = 0; i < frames.getChildCount(); i++) {
                if (((ImageView) frames.getChildAt(i).findViewById(R.id.ivImage)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        }));
        // Position 2 holds frame3 in FrameCatalog's order.
        frames.getChildAt(2).findViewById(R.id.ivImage).performClick();
        ImageView frame = main.findViewById(R.id.iv_image_frame);
        assertEquals(R.drawable.frame3, shadowOf(frame.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void stickersAreAddedSelectedMovedTurnedBroughtToFrontAndDeleted() throws Exception {
        MainActivity main = Host.openEditor(40, 30);
        RecyclerView stickers = openList(main, R.id.iv_sticker, R.id.rv_sticker);
        ViewGroup layer = main.findViewById(R.id.rl_main);
        stickers.getChildAt(0).findViewById(R.id.img_display).performClick();
        stickers.getChildAt(1).findViewById(R.id.img_display).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each sticker is added at the end of the layer, so the newer one is last and on top.
        StickerView first = (StickerView) layer.getChildAt(layer.getChildCount() - 2);
        StickerView second = (StickerView) layer.getChildAt(layer.getChildCount() - 1);
        assertTrue(second.inEdit);
        assertFalse(first.inEdit);

        // Both stand in the middle, 120 x 120 px at the test's density.
        float cx = layer.getWidth() / 2f;
        float cy = layer.getHeight() / 2f;
        // (5, 5) is far from a sticker in the middle, so the sticker refuses the ACTION_DOWN.
        assertFalse("a touch beside the stickers is not theirs", Host.touch(second, MotionEvent.ACTION_DOWN, 5, 5));
        // The drag starts on both stickers. The top one, the second, takes it and moves 100 px
        // left, from cx - 60..cx + 60 to cx - 160..cx - 40.
        Host.drag(layer, cx, cy, cx - 100, cy);
        // cx + 50 now lies only on the first sticker, so the tap selects it and raises it.
        Host.touch(layer, MotionEvent.ACTION_DOWN, cx + 50, cy);
        Host.touch(layer, MotionEvent.ACTION_UP, cx + 50, cy);
        assertTrue("the first, now uncovered, is selected", first.inEdit);
        assertFalse(second.inEdit);
        assertSame(first, layer.getChildAt(layer.getChildCount() - 1));

        // The scale/rotate handle (bottom right) dragged to twice its distance, a quarter turn on:
        // the delete handle (top left) ends up at top right, twice as far out.
        Host.drag(layer, cx + 60, cy + 60, cx - 120, cy + 120);
        // This is the delete handle's new place, and lifting there removes the first sticker.
        Host.touch(layer, MotionEvent.ACTION_DOWN, cx + 120, cy - 120);
        Host.touch(layer, MotionEvent.ACTION_UP, cx + 120, cy - 120);
        assertEquals(-1, layer.indexOfChild(first));
        assertTrue(layer.indexOfChild(second) >= 0);
    }
}
