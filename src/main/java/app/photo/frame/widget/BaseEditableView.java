/*
 * Holds the in-edit flag that subclasses read while drawing; setting it asks for a redraw, so the
 * handles appear or vanish at once.
 */
package app.photo.frame.widget;

import android.content.Context;
import android.view.View;

/**
 * The base of the editable views on the picture: in edit, a view shows its edit handles.
 */
public class BaseEditableView extends View {

    protected boolean inEdit;

    public BaseEditableView(Context context) {
        super(context);
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }
}
