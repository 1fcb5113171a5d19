/*
 * Checks the save path from the editor to the share screen, and the share intent that leaves that
 * screen. Saving shows a ProgressDialog and finishes later, so the tests poll with Host.idleUntil
 * before they look for a started activity or check the dialog. The saved file's path travels
 * between the two screens as the "uri" string extra.
 */
package com.garnofen.happyholiphotoframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.garnofen.happyholiphotoframe.activity.MainActivity;
import com.garnofen.happyholiphotoframe.activity.SaveShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    @Test
    public void saveWritesThePictureAsPngAndOpensTheShareScreenOnIt() throws Exception {
        final MainActivity main = Host.openEditor(40, 30);
        main.findViewById(R.id.tv_save).performClick();
        // The dialog is already showing right after the click is handled.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // idleUntil returns whether the condition came true. peek leaves the intent queued so the
        // next line can take it.
        assertTrue(Host.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SaveShareActivity.class.getName(), next.getComponent().getClassName());

        File saved = new File(next.getStringExtra("uri"));
        // The file must sit in a "Photo Frame" folder under the external files dir named after the
        // app. Its name must be Photo_, then digits, then .png.
        File folder = new File(main.getExternalFilesDir(main.getString(R.string.app_name)), "Photo Frame");
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.getName().matches("Photo_\\d+\\.png"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image size, which is enough to compare with the
        // rl_main layer's width and height.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), options);
        View layer = main.findViewById(R.id.rl_main);
        // ISO-8859-1 maps each byte to one char, so the first four bytes can be compared with the
        // PNG signature's start.
        assertEquals("\u0089PNG", new String(Files.readAllBytes(saved.toPath()), 0, 4, "ISO-8859-1"));
        assertEquals(layer.getWidth(), options.outWidth);
        assertEquals(layer.getHeight(), options.outHeight);
    }

    @Test
    public void aSaveFolderThatCannotBeMadeClosesTheDialogAndOpensNoShareScreen() throws Exception {
        final MainActivity main = Host.openEditor(40, 30);
        File appFolder = main.getExternalFilesDir(main.getString(R.string.app_name));
        // Replacing the app folder with a plain file means the Photo Frame folder cannot be
        // created inside it.
        assertTrue(appFolder.delete() && appFolder.createNewFile());
        main.findViewById(R.id.tv_save).performClick();
        // On failure the dialog must close, no activity may start, and the save_failed toast must
        // show.
        assertTrue(Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheSavedFileThroughTheFileProvider() throws Exception {
        File saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Photo_1.png");
        // The content only has to start like a PNG. It is compared byte for byte after being read
        // back through the content URI.
        Files.write(saved.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SaveShareActivity.class).putExtra("uri", saved.getPath());
        SaveShareActivity share = Robolectric.buildActivity(SaveShareActivity.class, open).setup().get();
        share.findViewById(R.id.btn_share).performClick();

        // Share wraps an image/png ACTION_SEND in a chooser. Its stream must be a content URI that
        // reads back the very same bytes.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        try (InputStream in = share.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
        }
    }
}
