/*
 * Runs the real launcher and editor once and writes the editor window's pixels to a PNG, as a
 * manual preview rather than a check, since it asserts nothing.
 */
package com.garnofen.happyholiphotoframe;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garnofen.happyholiphotoframe.activity.MainActivity;
import com.garnofen.happyholiphotoframe.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host: `mvn -q test -Dtest=StartApp -Dphoto=FILE`. The
 * launcher's gallery request is answered with FILE, and what the editor's window shows is
 * written to target/screen.png. Real drawing needs NATIVE graphics (Linux x86_64 only).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Without -Dphoto, new File(null) throws NullPointerException.
        Host.pick(start, Host.serve(new File(System.getProperty("photo"))));
        // The editor is built from the intent the launcher started, then made visible so the decor
        // view has a laid-out size to draw.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity())
                .setup().visible().get();
        View window = main.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // Quality 100 is ignored for PNG, which is lossless.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
