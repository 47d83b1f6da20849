/*
 * Frame layout for a window-manager overlay that turns raw touch events into either a click or a
 * drag. A press calls onRestore. Movement past the touch slop starts a drag, cancels the touch for
 * children and moves the window by each raw delta. Releasing after a drag runs checkPosition and
 * then onStart, while a release without dragging fires clickListener. Subclasses supply content
 * through createView and react through the empty hooks. setParams must be called before any
 * movement takes effect.
 */
package com.evbenia.layout.base;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/** 悬浮窗基类：拖动、点击，以及给子类的位置回调 */
public abstract class BaseFloatView extends FrameLayout {
	protected Context mBaseContext;
	protected WindowManager windowManager;
	protected WindowManager.LayoutParams layoutParams;
	protected int leftBound;
	protected int downX, downY, lastX, lastY;
	protected View.OnClickListener clickListener;
	private boolean dragging;
	private int touchSlop;

	public BaseFloatView(Context context) {
		super(context);
		this.mBaseContext = context;
		this.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// createView runs from this constructor, before the subclass constructor body, so subclass
		// fields are still unset inside it.
		View view = createView();
		if (view != null) {
			addView(view);
		}
	}

	public abstract View createView();

	public void setParams(WindowManager.LayoutParams params) {
		this.layoutParams = params;
	}

	/** 显示后 / 拖动结束后 */
	public void onStart() {
	}

	/** 开始拖动时 */
	protected void onStop() {
	}

	/** 按下时恢复正常状态 */
	public void onRestore() {
	}

	/** 拖动松手后校正位置 */
	public void checkPosition() {
		resetPosition();
	}

	protected void resetPosition() {
	}

	/**
	 * setParams must come first; with layoutParams still null this throws.
	 */
	public void moveToX(int x) {
		layoutParams.x = x;
		updateLayout();
	}

	public void moveToY(int y) {
		layoutParams.y = y;
		updateLayout();
	}

	private void updateLayout() {
		// Skipped while the view is not attached, since updateViewLayout on a detached view
		// throws.
		if (getParent() != null) {
			windowManager.updateViewLayout(this, layoutParams);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		onStart();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int rawX = (int) ev.getRawX();
		int rawY = (int) ev.getRawY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = rawX;
				downY = lastY = rawY;
				dragging = false;
				onRestore();
				break;
			case MotionEvent.ACTION_MOVE:
				// Example: with a slop of 8, moving 9 px in either axis from the press point
				// starts the drag.
				if (!dragging && (Math.abs(rawX - downX) > touchSlop || Math.abs(rawY - downY) > touchSlop)) {
					dragging = true;
					onStop();
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					// Children get ACTION_CANCEL, so a pressed child does not treat the later
					// release as its own click.
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				if (dragging) {
					if (layoutParams != null) {
						layoutParams.x += rawX - lastX;
						layoutParams.y += rawY - lastY;
						updateLayout();
					}
					lastX = rawX;
					lastY = rawY;
					// Moves are consumed during a drag, so children never see them.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastX = rawX;
				lastY = rawY;
				if (dragging) {
					dragging = false;
					checkPosition();
					onStart();
					return true;
				}
				// Only ACTION_UP counts as a click; a cancelled touch without a drag just calls
				// onStart.
				if (ev.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
					clickListener.onClick(this);
				}
				onStart();
				break;
		}
		super.dispatchTouchEvent(ev);
		return true;
	}
}
