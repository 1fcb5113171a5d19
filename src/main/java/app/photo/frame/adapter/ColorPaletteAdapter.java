/*
 * Serves colour swatches to a list view. Each getView call builds a new square View filled with
 * the colour at that position, and the item and id it reports are that colour and the position.
 */
package app.photo.frame.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * One colour swatch per entry of colors, in the array's order.
 */
public class ColorPaletteAdapter extends BaseAdapter {

    private final Context context;
    private final int[] colors;

    public ColorPaletteAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The square is 36 dp turned into pixels by the screen density: 36 px at density 1, 108 px
        // at density 3.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        View swatch = new View(context);
        swatch.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        swatch.setBackgroundColor(colors[position]);
        return swatch;
    }
}
