/*
 * Slides its first child down to reveal a header or up to reveal a footer, driven by its own
 * dispatchTouchEvent. Finger travel is halved into pullDownY or pullUpY, and passing the hint
 * height arms a refresh or a load. On release the layout calls the listener and holds the hint
 * open. The caller must then call refreshFinish or loadmoreFinish, which shows a result and
 * collapses back to INIT after 800 ms.
 */
package com.evbenia.layout.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** 下拉刷新、上拉加载布局；内容为第一个子 View（实现 Pullable 时按其判断能否拉动） */
public class PullToRefreshLayout extends ViewGroup {
	/**
	 * Pulls are tracked only in INIT and the two RELEASE states; during REFRESHING, LOADING and
	 * DONE, moves pass through to the children.
	 */
	private static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2, RELEASE_TO_LOAD = 3, LOADING = 4, DONE = 5;
	private static final int SUCCEED = 0;

	private int state = INIT;
	private OnRefreshListener listener;
	private View content;
	private final TextView headView, footView;
	private final int hintHeight;
	private float pullDownY, pullUpY, lastY;
	private boolean pulling;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Runs on the main looper, so the collapse and the state reset happen on the UI thread.
	 */
	private final Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			pullDownY = 0;
			pullUpY = 0;
			changeState(INIT);
			requestLayout();
		}
	};

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 50 dp in pixels serves as both the hint height and the pull distance that arms the
		// action; at density 3 it is 150 px.
		hintHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
		headView = createHint(context);
		footView = createHint(context);
		changeState(INIT);
	}

	private TextView createHint(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The content must be the first inflated child, and the hint views are attached only here,
		// so this layout expects to be inflated from XML.
		content = getChildAt(0);
		addView(headView);
		addView(footView);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public int getState() {
		return state;
	}

	/** 自动刷新：显示头部并回调 onRefresh */
	public void autoRefresh() {
		// Drops a pending collapse from an earlier finish so that it cannot close this new
		// refresh.
		handler.removeCallbacks(hideTask);
		pullUpY = 0;
		pullDownY = hintHeight;
		changeState(REFRESHING);
		requestLayout();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onRefresh(PullToRefreshLayout.this);
			}
		});
	}

	/** @param refreshResult 0 成功，1 失败 */
	public void refreshFinish(int refreshResult) {
		refreshFinish(refreshResult, null);
	}

	/**
	 * Sets view text directly, so call this on the main thread; any result other than 0 shows msg,
	 * or the default text when msg is empty.
	 */
	public void refreshFinish(int refreshResult, String msg) {
		if (refreshResult == SUCCEED) {
			headView.setText("刷新成功");
		} else {
			headView.setText(TextUtils.isEmpty(msg) ? "刷新失败" : msg);
		}
		finish();
	}

	public void loadmoreFinish(int result) {
		footView.setText(result == SUCCEED ? "加载成功" : "加载失败");
		finish();
	}

	private void finish() {
		// DONE has no case in changeState, so the result text stays until hideTask resets it.
		state = DONE;
		handler.removeCallbacks(hideTask);
		handler.postDelayed(hideTask, 800);
	}

	private void changeState(int to) {
		state = to;
		switch (to) {
			case INIT:
				headView.setText("下拉刷新");
				footView.setText("上拉加载更多");
				break;
			case RELEASE_TO_REFRESH:
				headView.setText("释放立即刷新");
				break;
			case REFRESHING:
				headView.setText("正在刷新…");
				break;
			case RELEASE_TO_LOAD:
				footView.setText("释放立即加载");
				break;
			case LOADING:
				footView.setText("正在加载…");
				break;
		}
	}

	private boolean canPullDown() {
		// Content that is not Pullable can always be pulled down but never up.
		return !(content instanceof Pullable) || ((Pullable) content).canPullDown();
	}

	private boolean canPullUp() {
		return content instanceof Pullable && ((Pullable) content).canPullUp();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = y;
				pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Halved for resistance: a 200 px finger move pulls the view 100 px.
				float dy = (y - lastY) / 2;
				lastY = y;
				if (state != INIT && state != RELEASE_TO_REFRESH && state != RELEASE_TO_LOAD) break;
				// An existing pull keeps this branch even when the finger moves back, so pushing
				// up shrinks it to zero instead of starting a pull-up; the pullUpY == 0 check
				// keeps the two pulls exclusive.
				if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && canPullDown())) {
					pullDownY = Math.max(0, pullDownY + dy);
					changeState(pullDownY >= hintHeight ? RELEASE_TO_REFRESH : INIT);
				} else if (pullUpY < 0 || (dy < 0 && canPullUp())) {
					pullUpY = Math.min(0, pullUpY + dy);
					changeState(-pullUpY >= hintHeight ? RELEASE_TO_LOAD : INIT);
				} else {
					break;
				}
				if (!pulling) {
					pulling = true;
					// Once a pull starts, the children receive a cancel so they drop any press or
					// scroll they had begun.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				requestLayout();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!pulling) break;
				pulling = false;
				// Reaching the threshold pins the header at exactly hintHeight while refreshing; a
				// release short of it snaps both offsets back.
				if (state == RELEASE_TO_REFRESH) {
					pullDownY = hintHeight;
					changeState(REFRESHING);
					if (listener != null) listener.onRefresh(this);
				} else if (state == RELEASE_TO_LOAD) {
					pullUpY = -hintHeight;
					changeState(LOADING);
					if (listener != null) listener.onLoadMore(this);
				} else {
					pullDownY = 0;
					pullUpY = 0;
				}
				requestLayout();
				return true;
		}
		super.dispatchTouchEvent(ev);
		// Returning true for every event keeps the rest of the gesture coming to this layout.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(w, h);
		int ws = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
		if (content != null) content.measure(ws, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		headView.measure(ws, MeasureSpec.makeMeasureSpec(hintHeight, MeasureSpec.EXACTLY));
		footView.measure(ws, MeasureSpec.makeMeasureSpec(hintHeight, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		// Only one offset is nonzero at a time; with pullDownY 80 and a hint of 50, the header
		// sits at 30..80 and the content at 80..80+h.
		int offset = (int) (pullDownY + pullUpY);
		headView.layout(0, offset - hintHeight, w, offset);
		if (content != null) content.layout(0, offset, w, offset + h);
		footView.layout(0, offset + h, w, offset + h + hintHeight);
	}
}
