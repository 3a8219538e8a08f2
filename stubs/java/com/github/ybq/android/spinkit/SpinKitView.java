/*
 * Stand-in for Android-SpinKit's SpinKitView: a loading indicator, drawn as an arc in the theme's
 * accent colour that turns while the view is shown.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ignores the SpinKit style and colour attributes in attrs and only ever draws one turning arc in
 * the theme's accent colour, while the library draws whichever animated style those attributes
 * choose.
 */
public class SpinKitView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        paint.setColor(a.getColor(0, Color.GRAY));
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);
        float angle = SystemClock.uptimeMillis() % 1000 * 0.36f;
        canvas.drawArc(oval, angle, 270, false, paint);
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
