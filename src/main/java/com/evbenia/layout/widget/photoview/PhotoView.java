/*
 * An ImageView whose drawing is offset, scaled and rotated by fields that touch gestures update.
 * Pinch and double tap go through zoomTo, which keeps the focus point still. Drags move the image
 * only while it is zoomed, and two-finger turns add a rotation that snaps to a quarter turn on
 * release.
 */
package com.evbenia.layout.widget.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** 可缩放（双指、双击）、拖动和旋转的 ImageView；单击触发 OnClickListener */
public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private boolean zoomEnabled, rotateEnabled;
	private float scale = 1f, transX, transY, rotation, lastAngle = Float.NaN;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public PhotoView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Double tap toggles: any zoom above 1 goes back to 1, and otherwise the image
				// zooms to 2 around the tap.
				zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// At scale 1 a drag is ignored here and is not blocked for the parent.
				if (scale > 1f) {
					transX -= dx;
					transY -= dy;
					clamp();
					invalidate();
				}
				return true;
			}
		});
	}

	public void enable() {
		zoomEnabled = true;
	}

	public void enableRotate() {
		// This has an effect only after enable(), because onTouchEvent returns early until then.
		rotateEnabled = true;
	}

	private void zoomTo(float newScale, float fx, float fy) {
		newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
		// Keeps the content point under the focus still: from scale 1, trans 0 and focus 100, a
		// zoom to 2 gives trans -100, and that point lands at -100 + 2*100 = 100.
		transX = fx - (fx - transX) * newScale / scale;
		transY = fy - (fy - transY) * newScale / scale;
		scale = newScale;
		clamp();
		invalidate();
	}

	private void clamp() {
		// Keeps the scaled image covering the view: with width 1000 at scale 2, transX may range
		// from -1000 to 0.
		transX = Math.min(0, Math.max(getWidth() * (1 - scale), transX));
		transY = Math.min(0, Math.max(getHeight() * (1 - scale), transY));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!zoomEnabled) return super.onTouchEvent(event);
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (rotateEnabled) trackRotation(event);
		// Stops a parent such as a pager from taking the gesture while the image is zoomed or more
		// than one finger is down.
		if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
		return true;
	}

	private void trackRotation(MotionEvent event) {
		if (event.getPointerCount() == 2) {
			float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
			// The first two-finger event only records the baseline angle.
			if (!Float.isNaN(lastAngle)) {
				rotation += angle - lastAngle;
				invalidate();
			}
			lastAngle = angle;
		} else if (!Float.isNaN(lastAngle)) {
			lastAngle = Float.NaN;
			// When a finger lifts, the angle snaps to the nearest quarter turn: 80 becomes 90 and
			// 40 becomes 0.
			rotation = Math.round(rotation / 90f) * 90f;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(transX, transY);
		canvas.scale(scale, scale);
		canvas.rotate(rotation, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
