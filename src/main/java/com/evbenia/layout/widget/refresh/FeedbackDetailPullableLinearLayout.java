/*
 * Adds nothing to FaqPullableLinearLayout; the constructor lets layouts inflate it under a
 * separate class name.
 */
package com.evbenia.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

/** 反馈详情页的可拉动容器：与 FaqPullableLinearLayout 相同 */
public class FeedbackDetailPullableLinearLayout extends FaqPullableLinearLayout {

	public FeedbackDetailPullableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
