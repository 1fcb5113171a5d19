/*
 * Exercises the text tool. Font taps add FontTextView children to the rl_main layer or restyle the
 * selected one, colour taps recolour the selected text, and taps on the layer select a text or
 * clear the selection. openTextTool sets main and layer, so every test calls it first. The helpers
 * idle the main looper after each action so that posted UI work has run before the assertions.
 */
package com.garnofen.happyholiphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garnofen.happyholiphotoframe.activity.MainActivity;
import com.garnofen.happyholiphotoframe.view.FontTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextToolTest {

    private MainActivity main;
    private ViewGroup layer;

    private void openTextTool() throws Exception {
        main = Host.openEditor(40, 30);
        layer = main.findViewById(R.id.rl_main);
        main.findViewById(R.id.iv_text).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_edit_panel_text).getVisibility());
    }

    /** Taps item i of a HorizontalListView. */
    private void tapItem(int list, int i) {
        ((ViewGroup) ((ViewGroup) main.findViewById(list)).getChildAt(0)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<FontTextView> texts() {
        // Scans only the layer's direct children, so the list follows child order and index 0 is
        // the first text added.
        List<FontTextView> texts = new ArrayList<>();
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i) instanceof FontTextView) {
                texts.add((FontTextView) layer.getChildAt(i));
            }
        }
        return texts;
    }

    private void tap(float x, float y) {
        // Idling on both sides means each tap starts and ends with the queue empty.
        shadowOf(Looper.getMainLooper()).idle();
        Host.touch(layer, MotionEvent.ACTION_DOWN, x, y);
        Host.touch(layer, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapPhotoArea() {
        // Taps 5 px in from the bottom right, away from the top left where the texts sit.
        tap(layer.getWidth() - 5, layer.getHeight() - 5);
    }

    @Test
    public void aFontTapAddsATextForTypingAndRestylesTheSelectedOne() throws Exception {
        openTextTool();
        assertEquals(3, ((ViewGroup) ((ViewGroup) main.findViewById(R.id.hl_edit_font)).getChildAt(0)).getChildCount());
        tapItem(R.id.hl_edit_font, 0);
        FontTextView text = texts().get(0);
        // A new text takes focus for typing.
        assertTrue(text.textView.isFocused());
        text.textView.setText("Holi");
        Typeface first = text.textView.getTypeface();
        // With a text selected, another font restyles it instead of adding a second text.
        tapItem(R.id.hl_edit_font, 1);
        assertEquals(1, texts().size());
        assertNotSame(first, text.textView.getTypeface());

        tapItem(R.id.hl_edit_color, 1);
        assertEquals(-57906, text.textView.getCurrentTextColor());
        tapPhotoArea();
        assertFalse(text.textView.isFocused());
        tapItem(R.id.hl_edit_color, 2);
        // With no text focused, a colour tap leaves every text as it was.
        assertEquals("nothing selected: no colour", -57906, text.textView.getCurrentTextColor());
    }

    @Test
    public void aTapOnATextSelectsItAndATapOnThePhotoDropsEmptyTexts() throws Exception {
        openTextTool();
        tapItem(R.id.hl_edit_font, 0);
        FontTextView holi = texts().get(0);
        holi.textView.setText("Holi");
        tapPhotoArea();
        tapItem(R.id.hl_edit_font, 2);
        FontTextView day = texts().get(1);
        day.textView.setText("Day");
        tapPhotoArea();
        // Both stand at the layer's top left: drag the second (on top) off the first.
        shadowOf(Looper.getMainLooper()).idle();
        // Dragging from (2,2) to (2,202) moves only the top text, 200 down.
        Host.drag(layer, 2, 2, 2, 202);
        assertEquals(200f, day.getY(), 0.01f);

        // (2,2) now hits only holi, so the tap selects it and unfocuses day.
        tap(2, 2);
        assertTrue(holi.textView.isFocused());
        assertFalse(day.textView.isFocused());
        tapItem(R.id.hl_edit_color, 3);
        assertEquals(-4176753, holi.textView.getCurrentTextColor());
        assertFalse(day.textView.getCurrentTextColor() == -4176753);

        tapPhotoArea();
        // The new empty text makes three. The next photo tap removes it because it is empty,
        // leaving the two named texts.
        tapItem(R.id.hl_edit_font, 0);
        assertEquals(3, texts().size());
        tapPhotoArea();
        assertEquals(2, texts().size());
        assertTrue(texts().contains(holi) && texts().contains(day));
    }
}
