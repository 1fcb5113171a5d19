/*
 * Stores the TextBinder, a callback that puts a given text into a given view; the constructor does
 * not keep its Context.
 */
package app.photo.frame.widget;

import android.content.Context;
import android.view.View;

/**
 * Holds the binder that puts a text into its view.
 */
public class TextLayerManager {

    private TextBinder textBinder;

    public TextLayerManager(Context context) {
    }

    public void setTextBinder(TextBinder textBinder) {
        this.textBinder = textBinder;
    }

    public interface TextBinder {
        void bind(View view, String text);
    }
}
