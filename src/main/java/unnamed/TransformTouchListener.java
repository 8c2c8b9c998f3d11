/*
 * Lets the user drag, pinch-scale and twist-rotate the view it is attached to, and reports a quick
 * double tap on it. Each event first drives a two-finger state machine that fills a ScaleDetector.
 * While two pointers are tracked, that machine calls TransformGestureListener to change the view's
 * pivot, translation, scale and rotation. When translation is enabled, a one-finger drag then
 * moves the view unless a pinch is in progress, and two downs within 200 ms send the view's id to
 * the static selection listener.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.meldatia.treecollagemaker.Vector;

public final class TransformTouchListener implements View.OnTouchListener {

	public boolean rotateEnabled = true;

	public boolean translateEnabled = true;

	public boolean scaleEnabled = true;

	/**
	 * These bound the view's scale after each pinch step; for example, scale 8 times a factor of
	 * 1.5 gives 12, which is clamped to 10.
	 */
	public float minScale = 0.5f;

	public float maxScale = 10;

	private int viewId;

	private float lastX;

	private float lastY;

	private int activePointerId = -1;

	/**
	 * True for 200 ms after a down that did not itself complete a double tap.
	 */
	private boolean tapPending = false;

	/**
	 * Static, so one listener serves every instance; setListener must have been called before a
	 * double tap reaches onSelected.
	 */
	public static SelectionListener selectionListener;

	private ScaleDetector scaleDetector = new ScaleDetector(new TransformGestureListener());

	final class TransformGestureListener extends ScaleDetector.SimpleScaleListener {

		private float lastFocusX;

		private float lastFocusY;

		/**
		 * The vector between the two fingers, recorded in onScaleBegin; each move's rotation is
		 * measured against it.
		 */
		private Vector lastVector = new Vector();

		@Override
		public final boolean onScaleBegin (ScaleDetector detector) {
			lastFocusX = detector.focusX;
			lastFocusY = detector.focusY;
			lastVector.set(detector.delta);
			return true;
		}

		@Override
		public final boolean onScale (View view, ScaleDetector detector) {
			final TransformState tf = new TransformState();
			float scaleFactor;
			if (scaleEnabled) {
				// span lengths and their ratio are computed once per event and cached on the detector
				if (detector.scaleFactor == -1.0f) {
					if (detector.prevSpan == -1.0f) {
						detector.prevSpan = (float) Math.sqrt(detector.spanX * detector.spanX + detector.spanY * detector.spanY);
					}
					float span = detector.prevSpan;
					if (detector.prevSpanVector == -1.0f) {
						detector.prevSpanVector = (float) Math.sqrt(detector.prevSpanX * detector.prevSpanX
								+ detector.prevSpanY * detector.prevSpanY);
					}
					// prevSpan here holds the current finger distance and prevSpanVector the
					// baseline one: fingers 100 px apart that move to 150 px apart give 1.5.
					detector.scaleFactor = span / detector.prevSpanVector;
				}
				scaleFactor = detector.scaleFactor;
			} else {
				scaleFactor = 1.0f;
			}
			tf.scaleFactor = scaleFactor;
			// The angle from the vector recorded at gesture start to the current one; with
			// rotation off it adds nothing.
			tf.rotationDelta = rotateEnabled ? Vector.angleBetween(lastVector, detector.delta) : 0;
			// Movement of the midpoint since onScaleBegin, because lastFocusX and lastFocusY are
			// not updated here.
			tf.dx = translateEnabled ? detector.focusX - lastFocusX : 0;
			tf.dy = translateEnabled ? detector.focusY - lastFocusY : 0;
			tf.pivotX = lastFocusX;
			tf.pivotY = lastFocusY;
			tf.minScale = minScale;
			tf.maxScale = maxScale;

			float px = tf.pivotX, py = tf.pivotY;
			// Moving the pivot changes where the view's matrix puts its origin, so the origin is
			// mapped before and after the change and the translation is shifted back by the
			// difference, which keeps the view from jumping.
			if (view.getPivotX() != px || view.getPivotY() != py) {
				float[] mappedPivot = {0f, 0f};
				view.getMatrix().mapPoints(mappedPivot);
				view.setPivotX(px);
				view.setPivotY(py);
				float[] newMappedPivot = {0f, 0f};
				view.getMatrix().mapPoints(newMappedPivot);
				float dx = newMappedPivot[0] - mappedPivot[0];
				float dy = newMappedPivot[1] - mappedPivot[1];
				view.setTranslationX(view.getTranslationX() - dx);
				view.setTranslationY(view.getTranslationY() - dy);
			}
			translate(view, tf.dx, tf.dy);
			float scaleX = view.getScaleX() * tf.scaleFactor;
			final float scale = Math.max(tf.minScale, Math.min(tf.maxScale, scaleX));
			view.setScaleX(scale);
			view.setScaleY(scale);
			float rotation = view.getRotation() + tf.rotationDelta;

			// Keeps the rotation within -180 to 180: 170 plus 20 gives 190, which is stored as
			// -170.
			if (rotation > 180.0f) {
				rotation -= 360.0f;
			} else if (rotation < -180.0f) {
				rotation += 360.0f;
			}
			view.setRotation(rotation);
			return false;
		}
	}

	/**
	 * dx and dy are in the view's local coordinates, as touch events arrive here; mapVectors turns
	 * them through the view's scale and rotation, without its translation, into a shift in the
	 * parent.
	 */
	private static void translate (View view, float dx, float dy) {
		float[] vec = {dx, dy};
		view.getMatrix().mapVectors(vec);
		view.setTranslationX(view.getTranslationX() + vec[0]);
		view.setTranslationY(view.getTranslationY() + vec[1]);
	}

	public static void setListener (SelectionListener listener) {
		selectionListener = listener;
	}

	public interface SelectionListener {

		void onSelected (int viewId);

	}

	final class TransformState {

		public float scaleFactor;

		public float rotationDelta;

		public float dx, dy;

		public float pivotX, pivotY;

		public float minScale, maxScale;
	}

	@Override
	public boolean onTouch (final View view, MotionEvent motionEvent) {

		ScaleDetector gestureDetector = scaleDetector;
		int action = motionEvent.getActionMasked();

		// A first finger always starts from a clean detector, which also clears invalidGesture.
		if (action == MotionEvent.ACTION_DOWN) {
			gestureDetector.reset();
		}

		// Once updateFromEvent flags a broken pointer stream, the detector is skipped until the
		// next down.
		if (!gestureDetector.invalidGesture) {
			if (!gestureDetector.inProgress) {
				switch (action) {
					case MotionEvent.ACTION_DOWN: {
						gestureDetector.pointerId1 = motionEvent.getPointerId(0);
						gestureDetector.primaryChanged = true;
						break;
					}
					case MotionEvent.ACTION_UP:
						gestureDetector.reset();
						break;
					case MotionEvent.ACTION_POINTER_DOWN: {
						if (gestureDetector.prevEvent != null) gestureDetector.prevEvent.recycle();
						// The event at which the second finger lands becomes the baseline, so
						// updateFromEvent compares it with itself and onScaleBegin records its
						// focus and finger vector.
						gestureDetector.prevEvent = MotionEvent.obtain(motionEvent);
						gestureDetector.timeDelta = 0;

						int currPtrInd = motionEvent.getActionIndex();
						int prevPtrIdx = motionEvent.findPointerIndex(gestureDetector.pointerId1);

						gestureDetector.pointerId2 = motionEvent.getPointerId(currPtrInd);

						// If the first finger is gone, or is the one that just landed, another
						// finger still down takes its place.
						if (prevPtrIdx < 0 || prevPtrIdx == currPtrInd) {
							gestureDetector.pointerId1 = motionEvent.getPointerId(ScaleDetector.findOtherPointer(motionEvent,
									gestureDetector.pointerId2, -1));
						}

						gestureDetector.primaryChanged = false;
						gestureDetector.updateFromEvent(motionEvent);
						gestureDetector.inProgress = gestureDetector.listener.onScaleBegin(gestureDetector);
						break;
					}
				}
			} else {
				switch (action) {
					case MotionEvent.ACTION_POINTER_DOWN: {

						int prevPtrId1 = gestureDetector.pointerId1;
						int prevPtrId2 = gestureDetector.pointerId2;

						gestureDetector.reset();
						gestureDetector.prevEvent = MotionEvent.obtain(motionEvent);

						// A third finger replaces one of the tracked pair. The old first pointer
						// stays if primaryChanged is set, otherwise the old second one stays, and
						// the baseline restarts from this event.
						gestureDetector.pointerId1 = gestureDetector.primaryChanged ? prevPtrId1 : prevPtrId2;
						gestureDetector.pointerId2 = motionEvent.getPointerId(motionEvent.getActionIndex());
						gestureDetector.primaryChanged = false;

						int prevPtrIdx1 = motionEvent.findPointerIndex(gestureDetector.pointerId1);
						if (prevPtrIdx1 < 0 || gestureDetector.pointerId1 == gestureDetector.pointerId2) {
							gestureDetector.pointerId1 = motionEvent.getPointerId(ScaleDetector.findOtherPointer(motionEvent,
									gestureDetector.pointerId2, -1));
						}

						gestureDetector.updateFromEvent(motionEvent);

						gestureDetector.inProgress = gestureDetector.listener.onScaleBegin(gestureDetector);
						break;
					}
					case MotionEvent.ACTION_MOVE:

						// prevEvent is not replaced on moves, so span, focus and pressure are all
						// compared with the baseline event.
						gestureDetector.updateFromEvent(motionEvent);
						// The two pointers' pressure sum must stay above 0.67 of the baseline's:
						// 1.0 against 2.0 gives 0.5, so the view is not changed for this move.
						if (gestureDetector.currPressure / gestureDetector.prevPressure > 0.67f) {

							gestureDetector.listener.onScale(view, gestureDetector);
						}
						break;

					case MotionEvent.ACTION_UP:

						gestureDetector.reset();
						break;
					case MotionEvent.ACTION_POINTER_UP: {
						int pointerCount = motionEvent.getPointerCount();
						int action_index = motionEvent.getActionIndex();
						int pointerId = motionEvent.getPointerId(action_index);

						boolean gestureEnded = false;
						// With more than two fingers down, a tracked finger that lifts is swapped
						// for another one still down; in every case the baseline is then refreshed
						// from this event.
						if (pointerCount > 2) {
							if (pointerId == gestureDetector.pointerId1) {
								int newIdx = ScaleDetector.findOtherPointer(motionEvent, gestureDetector.pointerId2,
										action_index);
								if (newIdx >= 0) {
									gestureDetector.pointerId1 = motionEvent.getPointerId(newIdx);
									gestureDetector.primaryChanged = true;
									gestureDetector.prevEvent = MotionEvent.obtain(motionEvent);

									gestureDetector.updateFromEvent(motionEvent);

									gestureDetector.inProgress = gestureDetector.listener.onScaleBegin(gestureDetector);
								} else {
									gestureEnded = true;
								}
							} else if (pointerId == gestureDetector.pointerId2) {
								int newIdx = ScaleDetector.findOtherPointer(motionEvent, gestureDetector.pointerId1,
										action_index);
								if (newIdx >= 0) {
									gestureDetector.pointerId2 = motionEvent.getPointerId(newIdx);
									gestureDetector.primaryChanged = false;
									gestureDetector.prevEvent = MotionEvent.obtain(motionEvent);

									gestureDetector.updateFromEvent(motionEvent);

									gestureDetector.inProgress = gestureDetector.listener.onScaleBegin(gestureDetector);
								} else {
									gestureEnded = true;
								}
							}
							gestureDetector.prevEvent.recycle();
							gestureDetector.prevEvent = MotionEvent.obtain(motionEvent);
							gestureDetector.updateFromEvent(motionEvent);
						} else {
							gestureEnded = true;
						}

						if (gestureEnded) {

							gestureDetector.updateFromEvent(motionEvent);

							// After the reset, the remaining finger becomes pointerId1 so that a
							// new second finger can start a fresh pinch from it.
							int surviving_ptr = (pointerId == gestureDetector.pointerId1) ? gestureDetector.pointerId2
									: gestureDetector.pointerId1;
							int ptr_idx = motionEvent.findPointerIndex(surviving_ptr);
							gestureDetector.focusX = motionEvent.getX(ptr_idx);
							gestureDetector.focusY = motionEvent.getY(ptr_idx);

							gestureDetector.reset();

							gestureDetector.pointerId1 = surviving_ptr;
							gestureDetector.primaryChanged = true;
						}
						break;
					}
					case MotionEvent.ACTION_CANCEL:

						gestureDetector.reset();
						break;
				}
			}
		}


		// The drag and double-tap handling below runs for every event, whatever the detector did
		// with it.
		if (translateEnabled) {
			int action2 = motionEvent.getAction();
			viewId = view.getId();
			switch (action2 & MotionEvent.ACTION_MASK) { // get action code of the event

				case MotionEvent.ACTION_DOWN:

					// get x and y cords of currently touched pixel
					lastX = motionEvent.getX();
					lastY = motionEvent.getY();
					activePointerId = motionEvent.getPointerId(0);

					if (tapPending) {
						selectionListener.onSelected(viewId);
					} else {
						tapPending = true;
						// The Handler posts to the current thread's looper, which clears the
						// pending tap 200 ms later.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run () {
								tapPending = false;
							}
						}, 200);
					}
					break;

				case MotionEvent.ACTION_MOVE:

					int pointerIndex = motionEvent.findPointerIndex(activePointerId);

					if (pointerIndex != -1) {
						float currX = motionEvent.getX(pointerIndex);
						float currY = motionEvent.getY(pointerIndex);

						// only if not a pinch / rotate gesture
						if (!scaleDetector.inProgress) {
							// The view moves with the finger, so the finger stays near the grab
							// point in local coordinates and lastX and lastY need no update; the
							// difference is the offset still to cover.
							translate(view, currX - lastX, currY - lastY);
						}
					}

					break;

				case MotionEvent.ACTION_UP:
					activePointerId = -1;
					break;

				case MotionEvent.ACTION_POINTER_UP:

					// extract the index of the pointer that left the touch sensor
					int pointerIndex2 = (action2 & MotionEvent.ACTION_POINTER_INDEX_MASK)
							>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					if (motionEvent.getPointerId(pointerIndex2) == activePointerId) {
						// if it was the active pointer, pick another pointer
						int index = pointerIndex2 == 0 ? 1 : 0;
						// Index 1 is taken when pointer 0 lifts, otherwise index 0; the new
						// pointer's position becomes the grab point so the view does not jump.
						lastX = motionEvent.getX(index);
						lastY = motionEvent.getY(index);
						activePointerId = motionEvent.getPointerId(index);
					}
					break;

				case MotionEvent.ACTION_CANCEL:
					activePointerId = -1;
					break;
			}
		}
		return true; // indicate event was handled
	}

}
