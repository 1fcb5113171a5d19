/*
 * Covers the launcher's hand-off to the editor and leaving the editor. On setup the launcher
 * starts a chooser for a gallery pick. The result decides whether the editor opens, and the
 * launcher finishes either way.
 */
package com.garnofen.happyholiphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.garnofen.happyholiphotoframe.activity.MainActivity;
import com.garnofen.happyholiphotoframe.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherAsksForAPhotoAndOpensTheEditorOnItUnderFrame1() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // peek leaves the request queued. The chooser wraps a GET_CONTENT request for any image
        // type.
        Intent chooser = shadowOf(start).peekNextStartedActivityForResult().intent;
        Intent request = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());

        // After a pick, the launcher must finish and start the editor. The editor must then show
        // the 40-pixel-wide photo under frame1.
        Host.pick(start, Host.galleryPhoto(40, 30));
        assertTrue(start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ImageView photo = main.findViewById(R.id.iv_image_photo);
        assertEquals(40, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        ImageView frame = main.findViewById(R.id.iv_image_frame);
        assertEquals(R.drawable.frame1, shadowOf(frame.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aCancelledPickOnlyFinishesTheLauncher() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // This is the chooser intent; receiveResult uses it to find the pending request that the
        // cancel answers.
        Intent request = shadowOf(start).getNextStartedActivity();
        shadowOf(start).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(start.isFinishing());
        // A cancel must start nothing further.
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void backLeavesTheEditor() throws Exception {
        MainActivity main = Host.openEditor(40, 30);
        main.findViewById(R.id.iv_back).performClick();
        assertTrue(main.isFinishing());
    }
}
