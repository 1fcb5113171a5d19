/*
 * Keeps the sticker's position, scale and turn in one Matrix applied to the bitmap. Drawing, hit
 * tests and handle positions all map the bitmap's rectangle through it, so a turned sticker is
 * still hit where it appears. A touch picks a mode on ACTION_DOWN, ACTION_MOVE edits the matrix by
 * the step since the previous event, and ACTION_UP resets the mode. The listener must be set
 * before the first touch on the sticker, and setImageResource must come before the first layout.
 */
package app.photo.frame.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * A sticker drawn through a matrix over the whole of its parent. In edit it shows a border, a
 * delete handle (top left) and a scale/rotate handle (bottom right). A touch outside the sticker
 * and its handles is not consumed, so the views under it get it.
 */
public class StickerView extends BaseEditableView {

    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int SCALE_ROTATE = 2;
    private static final int DELETE = 3;

    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private Bitmap bitmap;
    private StickerEventListener listener;
    private int mode = NONE;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        super(context);
        handleRadius = 14 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(handleRadius / 7);
    }

    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setOperationListener(StickerEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A new sticker stands in the middle of its parent.
        if (oldw == 0 && oldh == 0) {
            // For example, a 400 x 300 parent and a 120 x 120 bitmap give a shift of (140, 90);
            // later size changes leave the sticker where it is.
            matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
        }
    }

    /** The sticker's corners on the view: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private boolean near(float px, float py, float x, float y) {
        // A touch counts within one and a half handle radii of the point, so 21 dp, a little wider
        // than the drawn circle.
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    private boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back through the inverse puts it in bitmap pixels, where a plain
        // rectangle test works whatever the scale and turn.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            float[] c = corners();
            paint.setColor(Color.WHITE);
            for (int i = 0; i < 8; i += 2) {
                // The modulo wraps the last edge from the bottom left corner back to the top left
                // one.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
            }
            paint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], handleRadius, paint);
            paint.setColor(Color.GREEN);
            canvas.drawCircle(c[4], c[5], handleRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The corners are taken before this event changes the matrix, so the centre below is where
        // the sticker stood at the previous step.
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is tested first, so where both handles overlap on a tiny
                // sticker the touch deletes; handles count only in edit.
                if (inEdit && near(c[0], c[1], x, y)) {
                    mode = DELETE;
                } else if (inEdit && near(c[4], c[5], x, y)) {
                    mode = SCALE_ROTATE;
                } else if (onSticker(x, y)) {
                    mode = MOVE;
                    listener.bringToFront(this);
                    bringToFront();
                    listener.select(this);
                } else {
                    // Refusing ACTION_DOWN also sends the rest of the gesture elsewhere.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    // Turn and scale about the sticker's centre so the handle follows the finger.
                    float cx = (c[0] + c[4]) / 2;
                    float cy = (c[1] + c[5]) / 2;
                    // For example, on the test's 120 px sticker the handle at (60, 60) from the
                    // centre is dragged to (-120, 120). That gives scale 2 and a 90 degree turn,
                    // which carries the top left corner to (120, -120).
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    double turn = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate((float) Math.toDegrees(turn), cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Deletion needs the finger to lift while still near the handle, so sliding off
                // the handle cancels it.
                if (mode == DELETE && near(c[0], c[1], x, y)) {
                    listener.remove();
                }
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    public interface StickerEventListener {
        void remove();

        void select(StickerView stickerView);

        void bringToFront(StickerView stickerView);
    }
}
