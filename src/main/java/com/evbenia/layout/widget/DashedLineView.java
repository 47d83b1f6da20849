/*
 * Draws one grey dashed horizontal line along the top edge of the view, from x 25 to x 2500
 * whatever the view's width, with a new Paint and Path built on every draw.
 */
package com.evbenia.layout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.ylwl.fixpatch.AntilazyLoad;

public class DashedLineView extends View {

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFB5B5B5);
        Path path = new Path();
        path.moveTo(25, 0);
        path.lineTo(2500, 0);
        // The array gives 15 pixels drawn then 15 skipped, repeated, and the phase of 1 shifts
        // where the pattern starts by one pixel.
        PathEffect effects = new DashPathEffect(
                new float[]{15, 15, 15, 15}, 1);//画虚线
        paint.setPathEffect(effects);
        paint.setStrokeWidth(5);
        canvas.drawPath(path, paint);
    }
}
