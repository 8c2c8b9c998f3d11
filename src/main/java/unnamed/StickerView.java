/*
 * Shows a sticker bitmap through a single Matrix that drawing, hit testing and every gesture
 * share. place sets the first scale and centring once the view has a size. After that, gestures
 * only post translations, scales and rotations onto the matrix, so changes add up. ACTION_DOWN
 * picks a mode: delete, corner handle, drag or decline. Later events in the gesture follow that
 * mode. A second finger turns a drag or handle gesture into a pinch, and lifting it turns the
 * pinch back into a drag. Removal is only reported to the listener; the view does not detach
 * itself.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker on the collage canvas. The view fills its parent and draws its bitmap through a
 * matrix: one finger drags it, the corner handle (or two fingers) scales and turns it about its
 * centre. While in edit mode it draws a frame with a delete handle at the top-left corner and the
 * scale/rotate handle at the bottom-right corner. Touches outside the bitmap are not taken, so
 * they reach the views underneath.
 */
public class StickerView extends View {

    /**
     * onSelected: a sticker not in edit mode was touched. onRemoved: its delete handle was
     * touched. onRaised: the sticker was brought to the top of its parent.
     */
    public interface StickerListener {

        void onSelected(StickerView view);

        void onRemoved();

        void onRaised(StickerView view);
    }

    /**
     * MODE_NONE ignores moves. DRAG translates. HANDLE scales and turns from the finger's span and
     * angle to the centre. PINCH uses the span and angle between the first two fingers.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_HANDLE = 2;
    private static final int MODE_PINCH = 3;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * False until the bitmap has been sized and centred for the view's size.
     */
    private boolean placed;
    private boolean inEdit;
    private StickerListener listener;

    private final Bitmap deleteHandle;
    private final Bitmap rotateHandle;
    /**
     * handleSize is the drawn side of each handle (30dp). A touch counts as on a handle within
     * 0.75 of that (22.5dp) from the corner. minSize (20dp) is the smallest longer side that
     * transform allows.
     */
    private final float handleSize;
    private final float minSize;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mode = MODE_NONE;
    /**
     * The last pointer position drives drag deltas, and the last span and angle (in degrees) drive
     * scale and turn deltas. Every step replaces them, so each move applies only its own change.
     */
    private float lastX, lastY;
    private float lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleSize = 30 * density;
        minSize = 20 * density;
        deleteHandle = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete_handle);
        rotateHandle = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_rotate_handle);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    /**
     * Clearing placed lets the new bitmap be sized afresh. While the view still has no size, place
     * returns at once and onSizeChanged or onDraw finishes the job.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        place(getWidth(), getHeight());
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place(w, h);
    }

    /**
     * Sizes the bitmap so its longer side lies between a quarter and four fifths of the view's
     * shorter side, and centres it.
     */
    private void place(int w, int h) {
        // Once placed, later size changes and redraws leave the matrix alone, so a user's moves
        // and turns are not reset.
        if (placed || bitmap == null || w == 0 || h == 0) {
            return;
        }
        float longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        float side = Math.min(w, h);
        float scale = 1f;
        // Example: a 120x90 bitmap in a 1080x1920 view gives side 1080 and bounds 864 and 270.
        // Since 120 < 270, scale = 270/120 = 2.25, making it 270x202.5, centred at ((1080-270)/2,
        // (1920-202.5)/2) = (405, 858.75).
        if (longest > side * 0.8f) {
            scale = side * 0.8f / longest;
        } else if (longest < side / 4f) {
            scale = side / 4f / longest;
        }
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    /**
     * The bitmap's corners in view coordinates: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        float[] pts = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    private float[] center() {
        float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(c);
        return c;
    }

    private boolean insideBitmap(float x, float y) {
        // The touch is mapped back into bitmap coordinates, so the test follows rotation and
        // scale. A matrix that cannot be inverted counts as a miss.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    private boolean onHandle(float hx, float hy, float x, float y) {
        return Math.hypot(x - hx, y - hy) <= handleSize * 0.75f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // This does nothing once placed. Otherwise it places the bitmap with the current size
        // before it is first drawn.
        place(getWidth(), getHeight());
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] pts = corners();
            Path frame = new Path();
            frame.moveTo(pts[0], pts[1]);
            frame.lineTo(pts[2], pts[3]);
            frame.lineTo(pts[4], pts[5]);
            frame.lineTo(pts[6], pts[7]);
            frame.close();
            canvas.drawPath(frame, framePaint);
            // The handles sit on corners 0 and 2 of corners(), so they turn with the sticker.
            // ACTION_DOWN tests those same points.
            drawHandle(canvas, deleteHandle, pts[0], pts[1]);
            drawHandle(canvas, rotateHandle, pts[4], pts[5]);
        }
    }

    private void drawHandle(Canvas canvas, Bitmap handle, float x, float y) {
        if (handle == null) {
            return;
        }
        float half = handleSize / 2f;
        canvas.drawBitmap(handle, null, new RectF(x - half, y - half, x + half, y + half), bitmapPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] pts = corners();
                // Delete is tested before the corner handle and the bitmap body, so a touch near
                // both counts as delete. The handles only respond in edit mode.
                if (inEdit && onHandle(pts[0], pts[1], x, y)) {
                    mode = MODE_NONE;
                    if (listener != null) {
                        listener.onRemoved();
                    }
                    return true;
                }
                if (inEdit && onHandle(pts[4], pts[5], x, y)) {
                    mode = MODE_HANDLE;
                    float[] c = center();
                    // These are the starting span and angle from the centre to the finger. Each
                    // ACTION_MOVE measures its change against them.
                    lastDistance = distance(c[0], c[1], x, y);
                    lastAngle = angle(c[0], c[1], x, y);
                    return true;
                }
                if (!insideBitmap(x, y)) {
                    // Returning false declines the whole gesture, so the touch goes on to views
                    // under this view, which fills its parent.
                    return false;
                }
                mode = MODE_DRAG;
                lastX = x;
                lastY = y;
                // onSelected fires only for a sticker not already in edit mode. onRaised fires for
                // every touch on the bitmap, after bringToFront has reordered it in its parent.
                if (!inEdit && listener != null) {
                    listener.onSelected(this);
                }
                bringToFront();
                if (listener != null) {
                    listener.onRaised(this);
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger becomes a pinch only if this view already took the gesture. Only
                // pointers 0 and 1 are used, even when more are down.
                if (mode != MODE_NONE && event.getPointerCount() >= 2) {
                    mode = MODE_PINCH;
                    lastDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    lastAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == MODE_HANDLE) {
                    float[] c = center();
                    float d = distance(c[0], c[1], x, y);
                    float a = angle(c[0], c[1], x, y);
                    // The centre is read fresh each move. Scaling and turning about it keep it
                    // fixed, so the sticker does not drift.
                    transform(d, a, c);
                } else if (mode == MODE_PINCH && event.getPointerCount() >= 2) {
                    float d = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    float a = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    transform(d, a, center());
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == MODE_PINCH) {
                    // The finger still down goes on dragging.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                    mode = MODE_DRAG;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    /**
     * Scales by distance / lastDistance and turns by angle - lastAngle about c. A scale that would
     * make the sticker's longer side smaller than minSize is left out; the turn still applies.
     */
    private void transform(float distance, float angle, float[] c) {
        // A zero span (fingers together, or the finger on the centre) would divide by zero or
        // collapse the sticker, so the scale step is skipped then.
        if (lastDistance > 0 && distance > 0) {
            float scale = distance / lastDistance;
            float[] side = {bitmap.getWidth(), 0, 0, bitmap.getHeight()};
            matrix.mapVectors(side);
            // The mapped edge vectors give each side's on-screen length with rotation included.
            // Example at density 3 (minSize 60px): a 100px longest side with scale 0.5 would
            // become 50, so that scale is skipped.
            float longest = Math.max((float) Math.hypot(side[0], side[1]), (float) Math.hypot(side[2], side[3]));
            if (longest * scale >= minSize) {
                matrix.postScale(scale, scale, c[0], c[1]);
            }
        }
        matrix.postRotate(angle - lastAngle, c[0], c[1]);
        // These are stored even when the scale was skipped, so the next step measures from the
        // current span.
        lastDistance = distance;
        lastAngle = angle;
        invalidate();
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * atan2 gives degrees in (-180, 180]. A step across ±180 yields a delta near 360, which is the
     * same turn as the small one.
     */
    private static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
