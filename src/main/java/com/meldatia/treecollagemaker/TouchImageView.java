package com.meldatia.treecollagemaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * One collage slot. The photo first fills the slot (centre crop); one finger pans it, two fingers
 * pinch-zoom it between 1x and MAX_ZOOM of that fill. The photo always covers the slot. A touch
 * that neither moves past the touch slop nor pinches is reported as a click.
 */
public class TouchImageView extends ImageView {

	static final float MAX_ZOOM = 5f;

	private final Matrix imageMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final int touchSlop;

	/** The centre-crop scale for the current photo and size; zoom is relative to it. */
	private float fillScale = 1f;

	private float downX, downY, lastX, lastY;
	private boolean dragging;
	private boolean tapCandidate;

	public TouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		setClickable(true);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitToView();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitToView();
	}

	/** Centre-crops the photo into the view, dropping any pan or zoom. */
	private void fitToView() {
		Drawable drawable = getDrawable();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		if (drawable == null || viewWidth == 0 || viewHeight == 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float imageWidth = drawable.getIntrinsicWidth();
		float imageHeight = drawable.getIntrinsicHeight();
		fillScale = Math.max(viewWidth / imageWidth, viewHeight / imageHeight);
		imageMatrix.reset();
		imageMatrix.postScale(fillScale, fillScale);
		imageMatrix.postTranslate((viewWidth - imageWidth * fillScale) / 2f,
				(viewHeight - imageHeight * fillScale) / 2f);
		setImageMatrix(imageMatrix);
	}

	/** Current zoom relative to the fill, 1 when untouched. */
	private float getZoom() {
		imageMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X] / fillScale;
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float zoom = getZoom();
		float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
		factor = target / zoom;
		imageMatrix.postScale(factor, factor, focusX, focusY);
		keepCovered();
	}

	private void panBy(float dx, float dy) {
		imageMatrix.postTranslate(dx, dy);
		keepCovered();
	}

	/** Moves the photo back so that no edge of the slot shows through. */
	private void keepCovered() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		imageMatrix.mapRect(bounds);
		float dx = 0, dy = 0;
		if (bounds.left > 0) {
			dx = -bounds.left;
		} else if (bounds.right < getWidth()) {
			dx = getWidth() - bounds.right;
		}
		if (bounds.top > 0) {
			dy = -bounds.top;
		} else if (bounds.bottom < getHeight()) {
			dy = getHeight() - bounds.bottom;
		}
		imageMatrix.postTranslate(dx, dy);
		setImageMatrix(imageMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = event.getX();
				downY = lastY = event.getY();
				dragging = false;
				tapCandidate = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				tapCandidate = false;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The finger that stays down becomes the one that pans, from where it is now.
				int remaining = event.getActionIndex() == 0 ? 1 : 0;
				lastX = event.getX(remaining);
				lastY = event.getY(remaining);
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
					float x = event.getX();
					float y = event.getY();
					if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
						dragging = true;
						tapCandidate = false;
					}
					if (dragging) {
						panBy(x - lastX, y - lastY);
					}
					lastX = x;
					lastY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (tapCandidate) {
					performClick();
				}
				tapCandidate = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				tapCandidate = false;
				break;
		}
		return true;
	}
}
