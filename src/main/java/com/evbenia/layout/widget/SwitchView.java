/*
 * Draws a pill-shaped toggle with a white knob, green when on and gray when off. With no listener
 * a click flips the state directly; with a listener it only asks the listener to toggle, and isOn
 * changes only when setState is called.
 */
package com.evbenia.layout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** 开关控件：点击只通知监听者（由其调用 setState），无监听者时自行切换 */
public class SwitchView extends View {
	private boolean isOn;
	private OnStateChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public interface OnStateChangedListener {
		void toggleToOn();

		void toggleToOff();
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a listener, isOn is left alone, so the view looks unchanged until setState
				// is called.
				if (listener == null) {
					setState(!isOn);
				} else if (isOn) {
					listener.toggleToOff();
				} else {
					listener.toggleToOn();
				}
			}
		});
	}

	public void setState(boolean on) {
		isOn = on;
		// invalidate schedules onDraw; it does not notify the listener.
		invalidate();
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// Preferred size is 50×30 dp, which is 150×90 px at density 3; resolveSize honours exact
		// or at-most limits from the parent.
		setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// r is half the height, which gives fully round ends.
		float w = getWidth(), h = getHeight(), r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(isOn ? 0xFF4CD864 : 0xFFE3E3E3);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(0xFFFFFFFF);
		// The knob sits at the right end when on and the left end when off, with radius 0.85 r,
		// leaving a 0.15 r margin.
		canvas.drawCircle(isOn ? w - r : r, r, r * 0.85f, paint);
	}
}
