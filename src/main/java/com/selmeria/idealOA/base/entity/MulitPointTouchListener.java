/*
 * Lets an ImageView be dragged with one finger and pinch-zoomed with two by editing an image
 * Matrix. Each gesture starts from savedMatrix, a snapshot taken when a finger goes down. Every
 * move rebuilds matrix from that snapshot plus the total offset or scale, so rounding errors do
 * not build up. The matrices live in the instance, so one listener should serve one ImageView; the
 * Context argument is not used.
 */
package com.selmeria.idealOA.base.entity;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * @Title: MulitPointTouchListener
 * @Description: 图片单指拖动、双指缩放
 */
public class MulitPointTouchListener implements View.OnTouchListener {

	private static final int NONE = 0;

	private static final int DRAG = 1;

	private static final int ZOOM = 2;

	private Matrix matrix = new Matrix();

	private Matrix savedMatrix = new Matrix();

	private int mode = NONE;

	private PointF start = new PointF();

	private PointF mid = new PointF();

	private float oldDist = 1f;

	public MulitPointTouchListener(Context context) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!(v instanceof ImageView)) {
			return false;
		}
		ImageView view = (ImageView) v;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// On the first touch the view's current fitted matrix is copied before switching to
			// MATRIX, so the image does not jump.
			if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
				matrix.set(view.getImageMatrix());
				view.setScaleType(ImageView.ScaleType.MATRIX);
			}
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// A pinch starts only when the fingers are more than 10 px apart; otherwise the mode
			// stays as it was.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture; the finger still down does not resume dragging
			// until a new down event.
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				// The offset is measured from touch-down: down at (100,100) and a move to (130,80)
				// shifts the snapshot by (30,-20).
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// The ratio of the current spacing to the starting spacing, so going from 100
					// px to 150 px scales by 1.5 around the midpoint; the scale has no limits.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		// Applied on every event, including those that changed nothing.
		view.setImageMatrix(matrix);
		return true;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// The straight-line distance between the first two pointers; it is only called while two
		// pointers are down.
		return (float) Math.sqrt(x * x + y * y);
	}
}
