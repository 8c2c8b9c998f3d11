/*
 * Turns single-finger gestures into Paths and paints them all in red round-capped strokes.
 * onTouchEvent builds the path in progress and moves it into the static list only when the finger
 * has moved past the touch slop. onDraw paints the finished strokes followed by the live one, and
 * refresh() empties both.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * Finger drawing over the photo. Each finger movement from down to up becomes one stroke; a touch
 * that does not move (a tap) draws nothing. The strokes list is static, so the screen can remove
 * the last one.
 */
public class DrawView extends View {
    /**
     * The list is shared by every DrawView instance, so refresh() on any one of them clears the
     * strokes for all of them.
     */
    public static ArrayList<Path> strokes = new ArrayList<>();
    private final Paint paint = new Paint();
    private final float touchSlop;
    private Path currentPath;
    private float startX, startY;
    private boolean moved;

    public DrawView(Context context) {
        super(context);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke width is 8 density-independent pixels converted to screen pixels, for example
        // 16 px on a screen with a density of 2.
        paint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // Drops every stroke, drawn or in progress.
    public void refresh() {
        strokes.clear();
        currentPath = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : strokes) {
            canvas.drawPath(path, paint);
        }
        // The live path is drawn only after it has passed the slop, so a tap never shows a dot.
        if (currentPath != null && moved) {
            canvas.drawPath(currentPath, paint);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                startX = x;
                startY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // This handles a move that arrives with no path in progress, such as one after a
                // cancel. It is left unconsumed.
                if (currentPath == null) {
                    return false;
                }
                // Moves within the slop are swallowed without a redraw. For example, with a slop
                // of 16 px, a 10 px wiggle adds nothing. Once the path has moved past the slop,
                // later moves are never checked again.
                if (!moved && Math.hypot(x - startX, y - startY) < touchSlop) {
                    return true;
                }
                moved = true;
                currentPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // The stroke is kept only if it moved. It ends exactly where the finger lifted.
                if (currentPath != null && moved) {
                    currentPath.lineTo(x, y);
                    strokes.add(currentPath);
                }
                currentPath = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is discarded and never added to the strokes.
                currentPath = null;
                break;
            default:
                // Other actions, such as a second finger going down, are returned as unhandled and
                // do not cause a redraw.
                return false;
        }
        invalidate();
        return true;
    }
}
