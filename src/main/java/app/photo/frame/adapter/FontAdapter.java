/*
 * Feeds font names to a list. getView inflates a fresh font_item row on every call and loads the
 * Typeface from the assets again each time, so nothing is cached between rows or calls.
 */
package app.photo.frame.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnofen.happyholiphotoframe.R;

/**
 * One row per font file in assets/Font: the TextView itemfont shows a sample in that font and
 * holds the file name as its tag.
 */
public class FontAdapter extends BaseAdapter {

    private final Context context;
    private final String[] fontNames;

    public FontAdapter(Context context, String[] fontNames) {
        this.context = context;
        this.fontNames = fontNames;
    }

    @Override
    public int getCount() {
        return fontNames.length;
    }

    @Override
    public Object getItem(int position) {
        return fontNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it; the caller adds it.
        View row = LayoutInflater.from(context).inflate(R.layout.font_item, parent, false);
        TextView sample = (TextView) row.findViewById(R.id.itemfont);
        sample.setTag(fontNames[position]);
        sample.setText("Abc");
        // The name must be a file directly under the Font folder of the assets, since
        // Typeface.createFromAsset throws when no such asset exists.
        sample.setTypeface(Typeface.createFromAsset(context.getAssets(), "Font/" + fontNames[position]));
        return row;
    }
}
