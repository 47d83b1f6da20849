/*
 * Makes a ListView measure tall enough for all of its rows, so it does not scroll on its own.
 * onMeasure replaces the parent's height spec with a very large AT_MOST spec and then lets
 * ListView measure as usual.
 */
package com.evbenia.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * ListView  重写控件 重写宽高刷新布局文件
 */
public class NoScrollListView extends ListView {
    public NoScrollListView(Context context) {
     super(context);
     if (Boolean.FALSE) {
         System.out.println(AntilazyLoad.class);
     }
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (Boolean.FALSE) {
        System.out.println(AntilazyLoad.class);
    }
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (Boolean.FALSE) {
        System.out.println(AntilazyLoad.class);
    }
    }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
  //重新 设置高度  刷新布局文件
  int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
      MeasureSpec.AT_MOST);
  // Integer.MAX_VALUE >> 2 is 536870911, which fits under the two mode bits that a MeasureSpec
  // packs above its size. Under AT_MOST, ListView adds up the heights of its rows instead of
  // sizing to a single row, and the width spec passes through unchanged.
  super.onMeasure(widthMeasureSpec, expandSpec);
  }

}
