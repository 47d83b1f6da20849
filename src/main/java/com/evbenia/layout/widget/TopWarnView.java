/*
 * A one-line marquee that starts the text at the right screen edge and slides it left until it
 * leaves the view. The first onDraw starts a Timer that moves the text 5 px every 30 ms and
 * requests a redraw. Later draws paint the text at the current offset. When the text has fully
 * passed the left edge, a Handler message runs the callback with code 1 and the timer stops.
 */
package com.evbenia.layout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.util.DisplayUtil;
import com.raldanor.resloader.ReflectResource;

import java.util.Timer;
import java.util.TimerTask;

public class TopWarnView extends View {
	private int mWidth;
	private int mHeight;

	private ActionCallBack callBack;
	private Paint paint;

	private String drawContent;
	private int textColor = 0xFFFFFFFF;
	private Timer timer;
	private float offsetX = 0;

	private static int TEXT_SIZE = 13;

	public TopWarnView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		drawContent = "";
	}

	/**
	 * A Handler built without a Looper uses the creating thread's looper, so the callback runs on
	 * the UI thread rather than the timer thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 == 1) {
				if (callBack != null) {
					callBack.onActionResult(1, null);
				}
			}
		}
	};

	public TopWarnView(Context context, String content, ActionCallBack callBack) {
		super(context, null);
		TopWarnView.this.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("evbenia_background_top_warn"));

		WindowManager manager = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE));
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth();

		offsetX = width;// 默认是屏幕宽度

		paint = new Paint();
		this.drawContent = content;
		this.callBack = callBack;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// The first draw only schedules the timer and paints nothing. The timer thread must use
		// postInvalidate because plain invalidate is not allowed off the UI thread.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					logic();
					TopWarnView.this.postInvalidate();
				}
			}, 0, 30);
		} else {
			drawSub(canvas);
		}
	}

	public void drawSub(Canvas canvas) {
		float textSize = DisplayUtil.spToPx(getContext(), TEXT_SIZE);
		paint.setTextSize(textSize);
		paint.setColor(textColor);

		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt(); // 字体度量对象，用于测量文本尺寸
		// Centres the glyph box vertically, e.g. mHeight 40, ascent -12, descent 3 gives
		// (40+12-3)/2 = 24.
		int baseline = (mHeight - fontMetrics.ascent - fontMetrics.descent) / 2; // 文字基线

		canvas.drawText(drawContent, offsetX, baseline, paint);

	}

	public void logic() {
		// At 5 px per 30 ms tick, the text moves about 167 px per second.
		offsetX = offsetX - 5;
		float right = paint.measureText(drawContent, 0, drawContent.length());
		// The scroll ends when the text's right end passes x = 0, e.g. text 200 px wide finishes
		// once offsetX drops below -200.
		if (offsetX < -right) {
			android.os.Message msg = handler.obtainMessage();
			msg.arg1 = 1;
			handler.sendMessage(msg);
			if (timer != null) {
				timer.cancel();
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.mWidth = w;
		this.mHeight = h;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the ticks so a detached view is not redrawn.
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * The new text is drawn from the current offset; the scroll is not restarted.
	 */
	public void setDrawContent(String content) {
		this.drawContent = content;
	}
}
