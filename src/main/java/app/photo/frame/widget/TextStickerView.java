/*
 * Adds nothing to AppCompatTextView; with only the Context constructor it can be built in code but
 * not inflated from layout XML.
 */
package app.photo.frame.widget;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that TextLayerManager's binder fills.
 */
public class TextStickerView extends AppCompatTextView {

    public TextStickerView(Context context) {
        super(context);
    }
}
