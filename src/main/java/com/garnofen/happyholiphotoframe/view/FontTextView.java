/*
 * Wraps an EditText in a layout that either lets touches through for typing or takes them for
 * dragging and clicking, depending on whether the EditText is focusable. A new text starts in edit
 * with the keyboard shown. finishEdit makes the EditText unfocusable, and performClick makes it
 * focusable again.
 */
package com.garnofen.happyholiphotoframe.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * An editable text on the picture. While it is not in edit, a tap on it (also on the text) goes
 * to its click listener and starts editing again; a drag moves it.
 */
public class FontTextView extends RelativeLayout {

    public final EditText textView;
    private float lastX;
    private float lastY;

    public FontTextView(Context context) {
        super(context);
        textView = new EditText(context);
        textView.setBackground(null);
        textView.setHint("Text");
        textView.setTextSize(28);
        addView(textView);
        startEdit();
    }

    public void setFont(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Ends editing: the text loses its focus and cursor and takes no focus until the next tap.
     */
    public void finishEdit() {
        textView.setFocusable(false);
    }

    private void startEdit() {
        textView.setFocusableInTouchMode(true);
        textView.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(textView, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While editing, touches reach the EditText so it can place the cursor; after editing ends
        // the layout takes them all.
        return !textView.isFocusable();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Raw coordinates are needed because the view moves under the finger, which would
            // shift coordinates local to it; lastX is stored on every event, so the first move
            // measures from the down point.
            setX(getX() + event.getRawX() - lastX);
            setY(getY() + event.getRawY() - lastY);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        startEdit();
        return handled;
    }
}
