/*
 * Builds three NumberPickers for year, month and day, placed in a row appended to the given
 * ViewGroup. initDateTimePicker sets the ranges and the start date, a year or month change
 * recomputes the day count, and getTime reads the three values back.
 */
package com.evbenia.layout.widget.selecttimeutils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/** 年/月/日 滚轮，加在传入的弹窗布局末尾 */
public class WheelMain {
	private static final int START_YEAR = 1900;
	/** 屏幕高度，由调用方设置；滚轮区域高度取其三分之一 */
	public int screenheight;
	private final LinearLayout wheelLayout;
	private final NumberPicker yearWheel, monthWheel, dayWheel;

	/**
	 * view must be a ViewGroup, since it is cast to one.
	 */
	public WheelMain(View view, Context context) {
		wheelLayout = new LinearLayout(context);
		wheelLayout.setOrientation(LinearLayout.HORIZONTAL);
		yearWheel = addWheel(context);
		monthWheel = addWheel(context);
		dayWheel = addWheel(context);
		((ViewGroup) view).addView(wheelLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		NumberPicker.OnValueChangeListener updateDays = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDayRange();
			}
		};
		yearWheel.setOnValueChangedListener(updateDays);
		monthWheel.setOnValueChangedListener(updateDays);
	}

	private NumberPicker addWheel(Context context) {
		NumberPicker wheel = new NumberPicker(context);
		// Keeps the picker's inner text field from taking focus, so values are chosen by scrolling
		// rather than typed.
		wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		wheelLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	/** @param month 从 0 开始的月份 */
	public void initDateTimePicker(int year, int month, int day) {
		yearWheel.setMinValue(START_YEAR);
		// The upper bound is the later of the given year and the current year, so a future start
		// date still fits.
		yearWheel.setMaxValue(Math.max(year, Calendar.getInstance().get(Calendar.YEAR)));
		yearWheel.setValue(year);
		monthWheel.setMinValue(1);
		monthWheel.setMaxValue(12);
		monthWheel.setValue(month + 1);
		dayWheel.setMinValue(1);
		updateDayRange();
		// Set after updateDayRange so the day fits the chosen month's length.
		dayWheel.setValue(day);
		if (screenheight > 0) {
			wheelLayout.getLayoutParams().height = screenheight / 3;
			wheelLayout.requestLayout();
		}
	}

	private void updateDayRange() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Uses day 1 of the month, with the month converted back to zero-based; February 2024
		// gives 29 and February 2023 gives 28.
		c.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
		dayWheel.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/** @return "年-月-日" */
	public String getTime() {
		// The month is one-based and nothing is padded, giving for example 2024-3-5.
		return yearWheel.getValue() + "-" + monthWheel.getValue() + "-" + dayWheel.getValue();
	}
}
