/*
 * Sets a photo effect on an ImageView by replacing its colour filter with a ColorMatrixColorFilter
 * built from twenty numbers. Each output channel is its row's four weights times the input red,
 * green, blue and alpha, plus the offset, clamped to 0..255. A row that sums to 1 with no offset
 * therefore keeps greys as they are, and applyIdentity clears any effect.
 */
package app.photoframe;

import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The photo effects: each sets a 4x5 colour matrix on the view. A row gives one output channel
 * (red, green, blue, alpha) from the input's red, green, blue and alpha, plus an offset (0..255).
 */
public class ColorFilters {

    /**
     * The arguments are twenty numbers, four rows of five, in row order.
     */
    private static void apply(ImageView view, float... matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void applyIdentity(ImageView view) {
        apply(view, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0);
    }

    public static void applyGrayscale(ImageView view) {
        // The three weights sum to 1, so white stays 255 and each grey keeps its level.
        apply(view, .213f, .715f, .072f, 0, 0, .213f, .715f, .072f, 0, 0, .213f, .715f, .072f, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Half the saturation. */
    public static void applyMuted(ImageView view) {
        apply(view, .607f, .357f, .036f, 0, 0, .107f, .857f, .036f, 0, 0, .107f, .357f, .536f, 0, 0, 0, 0, 0, 1, 0);
    }

    public static void applyHighContrast(ImageView view) {
        // Out = 1.5 x in - 64: 128 stays 128, 200 becomes 236, and anything below about 43 clamps
        // to 0.
        apply(view, 1.5f, 0, 0, 0, -64, 0, 1.5f, 0, 0, -64, 0, 0, 1.5f, 0, -64, 0, 0, 0, 1, 0);
    }

    public static void applyOverexposed(ImageView view) {
        // Doubling sends every channel at 128 or above to 255.
        apply(view, 2, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 1, 0);
    }

    public static void applyBright(ImageView view) {
        apply(view, 1, 0, 0, 0, 40, 0, 1, 0, 0, 40, 0, 0, 1, 0, 40, 0, 0, 0, 1, 0);
    }

    public static void applyDoubleBright(ImageView view) {
        apply(view, 1, 0, 0, 0, 80, 0, 1, 0, 0, 80, 0, 0, 1, 0, 80, 0, 0, 0, 1, 0);
    }

    public static void applyDoubleBrightContrast(ImageView view) {
        // Out = 1.5 x in + 16: black becomes 16, and channels from 160 up clamp to 255.
        apply(view, 1.5f, 0, 0, 0, 16, 0, 1.5f, 0, 0, 16, 0, 0, 1.5f, 0, 16, 0, 0, 0, 1, 0);
    }

    /** Inverted, with the channels shifted: red from green, green from blue, blue from red. */
    public static void applyShiftedInvertedTint(ImageView view) {
        // For example, a pure red pixel becomes (255, 255, 0). Red and green read 255 minus green
        // and 255 minus blue, both inputs 0, and blue reads 255 minus red.
        apply(view, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, -1, 0, 0, 0, 255, 0, 0, 0, 1, 0);
    }

    /** Red from green, green from blue, blue from red. */
    public static void applyShiftedTint(ImageView view) {
        apply(view, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0);
    }

    /** White, as opaque as the photo is light. */
    public static void applyLuminanceMask(ImageView view) {
        // The offsets set the colour to white, and alpha takes the grey weights, so white input
        // gives alpha 255 and black gives 0.
        apply(view, 0, 0, 0, 0, 255, 0, 0, 0, 0, 255, 0, 0, 0, 0, 255, .213f, .715f, .072f, 0, 0);
    }

    /** White, as opaque as the photo is dark. */
    public static void applyInvertedLuminanceMask(ImageView view) {
        // Alpha is 255 minus the weighted grey.
        apply(view, 0, 0, 0, 0, 255, 0, 0, 0, 0, 255, 0, 0, 0, 0, 255, -.213f, -.715f, -.072f, 0, 255);
    }

    /** White, twice as opaque as the photo is light. */
    public static void applyBrightLuminanceMask(ImageView view) {
        // The weights are doubled, so a mid grey of 128 already reaches alpha 255.
        apply(view, 0, 0, 0, 0, 255, 0, 0, 0, 0, 255, 0, 0, 0, 0, 255, .426f, 1.43f, .144f, 0, 0);
    }

    public static void applyTransparent(ImageView view) {
        apply(view, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, .5f, 0);
    }

    public static void applyWarm(ImageView view) {
        apply(view, 1.1f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, .9f, 0, 0, 0, 0, 0, 1, 0);
    }

    public static void applyWarmer(ImageView view) {
        apply(view, 1.2f, 0, 0, 0, 10, 0, 1.05f, 0, 0, 0, 0, 0, .8f, 0, 0, 0, 0, 0, 1, 0);
    }

    public static void applyCool(ImageView view) {
        apply(view, .9f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.1f, 0, 0, 0, 0, 0, 1, 0);
    }

    /** 1.6 times the saturation. */
    public static void applyVivid(ImageView view) {
        // Each row sums to 1, so greys stay unchanged while colour differences grow.
        apply(view, 1.472f, -.429f, -.043f, 0, 0, -.128f, 1.171f, -.043f, 0, 0, -.128f, -.429f, 1.557f, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Less contrast, lifted blacks. */
    public static void applyFaded(ImageView view) {
        // Black becomes 40 and white becomes 244.
        apply(view, .8f, 0, 0, 0, 40, 0, .8f, 0, 0, 40, 0, 0, .8f, 0, 40, 0, 0, 0, 1, 0);
    }

    public static void applyCold(ImageView view) {
        apply(view, .8f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.2f, 0, 10, 0, 0, 0, 1, 0);
    }

    /** A little less saturation, a little brighter. */
    public static void applySoft(ImageView view) {
        apply(view, .843f, .143f, .014f, 0, 15, .043f, .943f, .014f, 0, 15, .043f, .143f, .814f, 0, 15, 0, 0, 0, 1, 0);
    }

    /** Sepia. */
    public static void applyVintage(ImageView view) {
        apply(view, .393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Sepia, with less contrast and lifted blacks. */
    public static void applyVintageFade(ImageView view) {
        apply(view, .314f, .615f, .151f, 0, 40, .279f, .549f, .134f, 0, 40, .218f, .427f, .105f, 0, 40, 0, 0, 0, 1, 0);
    }
}
