/*
 * Plays a GIF from the resource package as a looping Movie stretched to the view's size. onDraw
 * picks the frame from the time since the first draw and re-posts itself about every 16 ms while
 * the view is visible.
 */
package com.evbenia.layout.widget.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import com.raldanor.resloader.ReflectResource;

import java.io.BufferedInputStream;
import java.io.InputStream;

/** 播放资源包中 GIF（drawable）的 View */
public class GifView extends View {
	private Movie movie;
	private long startTime;
	private int showWidth, showHeight;

	public GifView(Context context) {
		super(context);
		// Movie is drawn through a software layer, because it does not render on
		// hardware-accelerated canvases.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setShowDimension(int width, int height) {
		showWidth = width;
		showHeight = height;
		requestLayout();
	}

	/** @param resName 资源包中 drawable 的名称 */
	public void setGifImage(String resName) {
		ReflectResource res = ReflectResource.getInstance(getContext());
		InputStream is = new BufferedInputStream(res.getResouces().openRawResource(res.getDrawableId(resName)));
		movie = Movie.decodeStream(is);
		try {
			is.close();
		} catch (Exception ignored) {
		}
		// Zero means not started, so the next onDraw restarts the clock and the new GIF plays from
		// its first frame.
		startTime = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (showWidth > 0 && showHeight > 0) {
			setMeasuredDimension(showWidth, showHeight);
		} else if (movie != null) {
			setMeasuredDimension(movie.width(), movie.height());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) return;
		long now = SystemClock.uptimeMillis();
		if (startTime == 0) startTime = now;
		// A missing duration counts as 1000 ms, which keeps the modulo off zero; with a duration
		// of 2500 and 6000 ms elapsed, the frame at 1000 is shown.
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		movie.setTime((int) ((now - startTime) % duration));
		canvas.save();
		// Width and height scale separately: a 100x50 GIF in a 300x300 view scales by 3 and 6.
		canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (getVisibility() == VISIBLE) postInvalidateDelayed(16);
	}
}
