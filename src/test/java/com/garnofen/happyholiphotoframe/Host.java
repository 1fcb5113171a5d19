/*
 * Drives the app in Robolectric tests the way the system and a gallery would. A PNG written on the
 * JVM is served under a content Uri, StartActivity's gallery request is answered with it, and
 * MainActivity is built from the intent StartActivity then starts. Host also dispatches synthetic
 * touches and idles the main looper until a condition holds.
 */
package com.garnofen.happyholiphotoframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garnofen.happyholiphotoframe.activity.MainActivity;
import com.garnofen.happyholiphotoframe.activity.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The host's part in tests: a gallery that hands out a photo, and the start of the app through
 * its launcher.
 */
public class Host {

    /** A photo w x h (left half red, right half blue) served by the gallery; its content Uri. */
    public static Uri galleryPhoto(int w, int h) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // With w = 40, columns 0..19 are red and columns 20..39 are blue.
                image.setRGB(x, y, x < w / 2 ? 0xFF0000 : 0x0000FF);
            }
        }
        File file = File.createTempFile("photo", ".png");
        ImageIO.write(image, "png", file);
        return serve(file);
    }

    /** Serves the file from the gallery; its content Uri. */
    public static Uri serve(final File file) {
        Uri uri = Uri.parse("content://gallery/photo/" + file.getName());
        // The supplier opens a new stream on each read, so the photo can be loaded more than once;
        // IOException is wrapped because the supplier may not throw checked exceptions.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return uri;
    }

    /** Answers an activity's pending gallery request with the photo. */
    public static void pick(Activity activity, Uri photo) {
        // The next started activity is the chooser from StartActivity's onCreate; receiveResult
        // delivers RESULT_OK to its onActivityResult.
        Intent request = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(photo));
    }

    /** Starts the app from its launcher, picks a w x h photo and opens the editor on it. */
    public static MainActivity openEditor(int w, int h) throws IOException {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        pick(start, galleryPhoto(w, h));
        Intent next = shadowOf(start).getNextStartedActivity();
        // visible() attaches the window so the views get laid out and have sizes, which the tests'
        // coordinates and the sticker centring depend on.
        return Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
    }

    /** Dispatches a touch to the view, one pointer per (x, y) pair; whether it was consumed. */
    public static boolean touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids run 0, 1, ... in the order of the pairs.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // After the coordinates come meta state 0, button state 0, x and y precision 1, device 0,
        // edge flags 0, source 0 and flags 0; the event's down time and event time are both now.
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** One finger from (fromX, fromY) to (toX, toY). */
    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // A single MOVE covers the whole distance in one step.
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /** Runs the main looper until the condition holds (at most about 5 s). */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of idling plus a 10 ms sleep give about 5 s; the sleep lets work on other
        // threads progress, and the condition is checked once more for the result.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}
