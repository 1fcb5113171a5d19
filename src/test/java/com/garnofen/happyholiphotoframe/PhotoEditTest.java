/*
 * Drives the editor screen under Robolectric and checks the effect, brightness, flip, gallery and
 * touch tools by what they leave on the photo view. A colour effect is read back as the 4x5
 * ColorMatrix behind the view's ColorMatrixColorFilter and then pushed through filter, so each
 * expectation is a concrete output colour rather than a set of matrix entries. Every test opens
 * its own editor through Host, so no state passes from one test to the next.
 */
package com.garnofen.happyholiphotoframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import app.photoframe.ColorFilters;

import com.garnofen.happyholiphotoframe.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditTest {

    /**
     * Casts the view's filter, so it fails with ClassCastException or NullPointerException when
     * the view has no ColorMatrixColorFilter.
     */
    private static float[] matrixOf(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        // getArray is row-major with 4 rows of 5: the R, G, B and A weights, then the offset.
        return matrix.getArray();
    }

    /** The colour matrix applied to (r, g, b, a), unclamped. */
    private static float[] filter(float[] m, float... rgba) {
        // Output channel r starts at the offset in column 4 and adds the dot product of columns
        // 0-3 with the input. For example, identity maps (10,100,200,255) to itself. Nothing is
        // clamped to 0..255, so an out-of-range value is visible to the tests.
        float[] out = new float[4];
        for (int row = 0; row < 4; row++) {
            out[row] = m[row * 5 + 4];
            for (int i = 0; i < 4; i++) {
                out[row] += m[row * 5 + i] * rgba[i];
            }
        }
        return out;
    }

    private static Bitmap shown(ImageView photo) {
        // Assumes the photo's drawable is a BitmapDrawable. Callers compare the result by Bitmap
        // identity, not by pixels.
        return ((BitmapDrawable) photo.getDrawable()).getBitmap();
    }

    @Test
    public void eachEffectThumbnailShowsTheFilterItsTapPutsOnThePhoto() throws Exception {
        MainActivity main = Host.openEditor(40, 30);
        ImageView photo = main.findViewById(R.id.iv_image_photo);
        ImageView effectTool = main.findViewById(R.id.iv_effect);
        effectTool.performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.hl_effects).getVisibility());
        int green = ContextCompat.getColor(main, R.color.green);
        // The effect tool is tinted green while its panel is open. The last assertions check that
        // the tint goes away once the frame tool is picked.
        assertEquals(green, ((PorterDuffColorFilter) effectTool.getColorFilter()).getColor());

        Set<String> distinct = new HashSet<>();
        for (int i = 0; i < 23; i++) {
            // Index 0 uses a double underscore. The ids are looked up by name, so a renamed id
            // makes getIdentifier return 0 and the lookup fails.
            String name = i == 0 ? "iv_effect__original" : "iv_effect_" + i;
            ImageView thumbnail = main.findViewById(main.getResources().getIdentifier(name, "id", main.getPackageName()));
            // Every thumbnail shows the same Bitmap instance as the photo, so a preview can differ
            // from the photo only by its colour filter.
            assertSame(shown(photo), shown(thumbnail));
            thumbnail.performClick();
            // After the tap, the photo's matrix must equal the thumbnail's exactly. The id name
            // serves as the failure message.
            assertArrayEquals(name, matrixOf(thumbnail), matrixOf(photo), 0f);
            // Arrays.toString turns each matrix into a key by content, so 23 distinct keys means
            // no two effects share a matrix.
            distinct.add(java.util.Arrays.toString(matrixOf(photo)));
        }
        assertEquals(23, distinct.size());
        // The original thumbnail must carry exactly the identity ColorMatrix.
        assertArrayEquals(new ColorMatrix().getArray(), matrixOf((ImageView) main.findViewById(R.id.iv_effect__original)), 0f);

        main.findViewById(R.id.iv_frame).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.hl_effects).getVisibility());
        assertNotEquals(green, ((PorterDuffColorFilter) effectTool.getColorFilter()).getColor());
    }

    @Test
    public void effectMatricesDoWhatTheirNamesSay() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // Each static ColorFilters method is judged by its outcome on sample colours. Any matrix
        // that behaves the same way passes.
        ColorFilters.applyIdentity(view);
        assertArrayEquals(new float[]{10, 100, 200, 255}, filter(matrixOf(view), 10, 100, 200, 255), 1e-4f);
        ColorFilters.applyGrayscale(view);
        float[] gray = filter(matrixOf(view), 10, 100, 200, 255);
        assertEquals(gray[0], gray[1], 1e-4f);
        assertEquals(gray[1], gray[2], 1e-4f);
        // White must keep red at about 255, so the grayscale weights must sum to about 1.
        assertEquals(255, filter(matrixOf(view), 255, 255, 255, 255)[0], 0.5f);
        ColorFilters.applyShiftedTint(view);
        // Channels rotate: output red takes input green, green takes blue, and blue takes red. So
        // (10,100,200) becomes (100,200,10).
        assertArrayEquals(new float[]{100, 200, 10, 255}, filter(matrixOf(view), 10, 100, 200, 255), 1e-4f);
        ColorFilters.applyShiftedInvertedTint(view);
        // This is the same rotation applied to 255 minus each channel: 255-100=155, 255-200=55,
        // 255-10=245.
        assertArrayEquals(new float[]{155, 55, 245, 255}, filter(matrixOf(view), 10, 100, 200, 255), 1e-4f);
        ColorFilters.applyTransparent(view);
        // Alpha is halved: 255 becomes 127.5.
        assertEquals(127.5f, filter(matrixOf(view), 10, 100, 200, 255)[3], 1e-4f);
        ColorFilters.applyLuminanceMask(view);
        // Alpha follows brightness: black gives 0 and white gives 255. The inverted mask gives
        // black 255.
        assertEquals(0, filter(matrixOf(view), 0, 0, 0, 255)[3], 0.5f);
        assertEquals(255, filter(matrixOf(view), 255, 255, 255, 255)[3], 0.5f);
        ColorFilters.applyInvertedLuminanceMask(view);
        assertEquals(255, filter(matrixOf(view), 0, 0, 0, 255)[3], 0.5f);
        ColorFilters.applyWarm(view);
        float[] warm = filter(matrixOf(view), 100, 100, 100, 255);
        // On neutral grey 100, warm must raise red and lower blue. Cool must do the opposite.
        assertTrue(warm[0] > 100 && warm[2] < 100);
        ColorFilters.applyCool(view);
        float[] cool = filter(matrixOf(view), 100, 100, 100, 255);
        assertTrue(cool[0] < 100 && cool[2] > 100);
        ColorFilters.applyMuted(view);
        float[] muted = filter(matrixOf(view), 200, 100, 0, 255);
        ColorFilters.applyVivid(view);
        float[] vivid = filter(matrixOf(view), 200, 100, 0, 255);
        // For (200,100,0), the red-blue spread of 200 must shrink under muted and grow under
        // vivid.
        assertTrue(muted[0] - muted[2] < 200 && vivid[0] - vivid[2] > 200);
        ColorFilters.applyVintage(view);
        float[] sepia = filter(matrixOf(view), 100, 100, 100, 255);
        // Neutral grey must come out with red > green > blue, the sepia order.
        assertTrue(sepia[0] > sepia[1] && sepia[1] > sepia[2]);
    }

    @Test
    public void theSliderBrightensThePhoto() throws Exception {
        MainActivity main = Host.openEditor(40, 30);
        main.findViewById(R.id.iv_braightness).performClick();
        SeekBar slider = main.findViewById(R.id.seekbar_brightness);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // Progress 50 adds 50 to red, green and blue but not to alpha: (10,100,200,255) becomes
        // (60,150,250,255).
        slider.setProgress(50);
        ImageView photo = main.findViewById(R.id.iv_image_photo);
        assertArrayEquals(new float[]{60, 150, 250, 255}, filter(matrixOf(photo), 10, 100, 200, 255), 1e-4f);
        slider.setProgress(0);
        // Progress 0 must restore a matrix exactly equal to a fresh ColorMatrix.
        assertArrayEquals(new ColorMatrix().getArray(), matrixOf(photo), 0f);
    }

    @Test
    public void flipMirrorsThePhotoAndTwiceGivesItBack() throws Exception {
        MainActivity main = Host.openEditor(40, 30);
        ImageView photo = main.findViewById(R.id.iv_image_photo);
        Bitmap original = shown(photo);
        // Each flip shows a new Bitmap created from the previous one through a matrix. The shadows
        // record that source bitmap and matrix.
        main.findViewById(R.id.iv_flip).performClick();
        Bitmap once = shown(photo);
        main.findViewById(R.id.iv_flip).performClick();
        Bitmap twice = shown(photo);
        // Robolectric's default graphics keep no pixels through a matrix: check the matrices.
        assertSame(original, shadowOf(once).getCreatedFromBitmap());
        assertSame(once, shadowOf(twice).getCreatedFromBitmap());
        // The two flip matrices concatenated must give the identity, so the second flip undoes the
        // first. The first alone must scale x by -1 and y by 1, which is a horizontal mirror.
        Matrix both = new Matrix(shadowOf(once).getCreatedFromMatrix());
        both.postConcat(shadowOf(twice).getCreatedFromMatrix());
        float[] mirror = new float[9];
        shadowOf(once).getCreatedFromMatrix().getValues(mirror);
        assertEquals(-1f, mirror[Matrix.MSCALE_X], 0f);
        assertEquals(1f, mirror[Matrix.MSCALE_Y], 0f);
        assertTrue(both.isIdentity());
        assertEquals(40, twice.getWidth());
    }

    @Test
    public void theGalleryToolReplacesThePhotoAndResetsTheSlider() throws Exception {
        MainActivity main = Host.openEditor(40, 30);
        SeekBar slider = main.findViewById(R.id.seekbar_brightness);
        // A non-zero slider before the pick lets the test show that a new photo resets progress to
        // 0 and clears the brightness matrix.
        slider.setProgress(30);
        main.findViewById(R.id.iv_gallery).performClick();
        // Host.pick answers the gallery request raised by the click. The new width of 60 shows the
        // photo was replaced.
        Host.pick(main, Host.galleryPhoto(60, 20));
        ImageView photo = main.findViewById(R.id.iv_image_photo);
        assertEquals(60, shown(photo).getWidth());
        assertEquals(0, slider.getProgress());
        assertArrayEquals(new ColorMatrix().getArray(), matrixOf(photo), 0f);
    }

    @Test
    public void dragAndPinchOnThePictureMoveAndZoomThePhotoUnderTheFrame() throws Exception {
        MainActivity main = Host.openEditor(40, 30);
        View layer = main.findViewById(R.id.rl_main);
        View photo = main.findViewById(R.id.iv_image_photo);
        // Dragging on the layer from (100,100) to (130,80) must move the photo by (+30,-20).
        Host.drag(layer, 100, 100, 130, 80);
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(-20f, photo.getTranslationY(), 0.01f);

        Host.touch(layer, MotionEvent.ACTION_DOWN, 100, 100);
        // A second pointer, index 1, lands 50 px from the first. The pointer index goes in the
        // action's high bits through ACTION_POINTER_INDEX_SHIFT.
        Host.touch(layer, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 100);
        // Moving that pointer to (200,100) doubles the spread from 50 to 100, so both scales must
        // become 2.
        Host.touch(layer, MotionEvent.ACTION_MOVE, 100, 100, 200, 100);
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(2f, photo.getScaleY(), 0.01f);
    }
}
