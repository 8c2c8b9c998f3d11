/*
 * Holds the state of a two-finger pinch and twist: the ids of the two tracked pointers, copies of
 * the baseline and current events, and the span, focus midpoint, pressure and time derived from
 * them. The touch listener that owns it assigns the pointer ids, sets prevEvent and calls
 * updateFromEvent, and the scale listener then reads the derived fields. Fields set to -1 are
 * caches that the scale listener fills later, and invalidGesture stays set until reset.
 */
package unnamed;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.meldatia.treecollagemaker.Vector;

public final class ScaleDetector {

	final ScaleListener listener;

	Vector delta;

	boolean inProgress;

	public static interface ScaleListener {

		boolean onScale (View view, ScaleDetector detector);

		boolean onScaleBegin (ScaleDetector detector);
	}

	public static class SimpleScaleListener implements ScaleListener {

		@Override
		public boolean onScaleBegin (ScaleDetector detector) {
			return true;
		}

		@Override
		public boolean onScale (View view, ScaleDetector detector) {
			return false;
		}
	}

	public ScaleDetector (ScaleListener listener) {
		this.listener = listener;
		this.delta = new Vector();
	}

	/**
	 * Recycles both event copies and clears the pointer ids and flags; primaryChanged is left as
	 * it is.
	 */
	final void reset () {
		if (prevEvent != null) {
			prevEvent.recycle();
			prevEvent = null;
		}
		if (currEvent != null) {
			currEvent.recycle();
			currEvent = null;
		}
		inProgress = false;
		pointerId1 = -1;
		pointerId2 = -1;
		invalidGesture = false;
	}

	/**
	 * prevEvent must already be set. Example: current pointers at x 100 and 300 give spanX 200 and
	 * focusX 100 + 200 * 0.5 = 200, the midpoint.
	 */
	final void updateFromEvent (MotionEvent event) {
		if (currEvent != null) {
			currEvent.recycle();
		}
		currEvent = MotionEvent.obtain(event);

		// Marks the span lengths and scale factor as not yet computed for this event.
		prevSpan = -1;
		prevSpanVector = -1;
		scaleFactor = -1;
		delta.set(0, 0);

		MotionEvent prev = this.prevEvent;

		int pIdx1 = prev.findPointerIndex(pointerId1);
		int pIdx2 = prev.findPointerIndex(pointerId2);
		int cIdx1 = event.findPointerIndex(pointerId1);
		int cIdx2 = event.findPointerIndex(pointerId2);

		// If either tracked pointer is absent from either event, the gesture is flagged invalid
		// and the derived fields keep their sentinel values.
		if (pIdx1 < 0 || pIdx2 < 0 || cIdx1 < 0 || cIdx2 < 0) {
			invalidGesture = true;
			Log.e("ScaleGestureDetector", "Invalid MotionEvent stream detected.", new Throwable());
			return;
		}

		float pvx1 = prev.getX(pIdx1);
		float pvy1 = prev.getY(pIdx1);
		float pvx2 = prev.getX(pIdx2);
		float pvy2 = prev.getY(pIdx2);
		float cvx1 = event.getX(cIdx1);
		float cvy1 = event.getY(cIdx1);
		float cvx2 = event.getX(cIdx2);
		float cvy2 = event.getY(cIdx2);

		float deltaX = cvx2 - cvx1;
		float deltaY = cvy2 - cvy1;
		delta.set(deltaX, deltaY);
		prevSpanX = pvx2 - pvx1;
		prevSpanY = pvy2 - pvy1;

		spanX = deltaX;
		spanY = deltaY;
		focusX = cvx1 + deltaX * 0.5f;
		focusY = cvy1 + deltaY * 0.5f;
		timeDelta = event.getEventTime() - prev.getEventTime();

		currPressure = event.getPressure(cIdx1) + event.getPressure(cIdx2);
		prevPressure = prev.getPressure(pIdx1) + prev.getPressure(pIdx2);
	}

	/*Returns the index of the first pointer that is neither the given pointer nor the removed index,
	 * or -1 if there is none
	 */
	static int findOtherPointer (MotionEvent event, int pointerId, int removedIdx) {
		int firstNonRemovedIdx = -1;

		int pointerCount = event.getPointerCount();

		int pointerIdx = event.findPointerIndex(pointerId);
		for (int i = 0; i < pointerCount; i++) {
			if (i != removedIdx && i != pointerIdx) {
				firstNonRemovedIdx = i;
				break;
			}
		}

		return firstNonRemovedIdx;
	}

	boolean invalidGesture;

	private MotionEvent currEvent;

	MotionEvent prevEvent;

	float prevSpan;

	float prevSpanX;

	float prevSpanY;

	float prevSpanVector;

	float spanX;

	float spanY;

	float scaleFactor;

	float prevPressure;

	float currPressure;

	long timeDelta;

	float focusX;

	float focusY;

	boolean primaryChanged;

	int pointerId1;

	int pointerId2;
}
