/*
 * Stand-in for CircleProgress's DonutProgress: a ring whose finished part, drawn clockwise from the
 * starting degree, shows progress out of max over the unfinished colour. Written from the app's
 * callers.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float strokeWidth;
    private int startingDegree;
    private int finishedStrokeColor = Color.rgb(66, 145, 241);
    private int unfinishedStrokeColor = Color.rgb(204, 204, 204);
    private int max = 100;
    private float progress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        // Attributes reach only View here; the library's DonutProgress also reads its own XML
        // ones, such as progress, colours and stroke widths.
        super(context, attrs);
        strokeWidth = 10 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setStartingDegree(int startingDegree) {
        this.startingDegree = startingDegree;
        invalidate();
    }

    public int getFinishedStrokeColor() {
        return finishedStrokeColor;
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedStrokeColor = color;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(float progress) {
        this.progress = Math.min(progress, max);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        float sweep = progress / max * 360f;
        paint.setColor(unfinishedStrokeColor);
        canvas.drawArc(oval, startingDegree + sweep, 360f - sweep, false, paint);
        paint.setColor(finishedStrokeColor);
        // Only the arcs are drawn; the library also writes the progress text in the middle.
        canvas.drawArc(oval, startingDegree, sweep, false, paint);
    }
}
