/*
 * Stand-in for MPAndroidChart's BarLineChartBase: the x/y grid shared by the bar and line charts.
 * It takes the value ranges from the data (or the left axis's fixed ends), writes the left axis's
 * and the x axis's labels and grid lines, and leaves the data to the subclass. The right axis is
 * kept but not drawn; there is no zoom.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private static final int GRID_COLOR = 0x55888888;

    private final YAxis axisLeft = new YAxis();
    /**
     * Kept for callers to configure but never drawn; MPAndroidChart draws the right axis by
     * default.
     */
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground;
    /** The data area of the last drawing, and the value ranges it spans. */
    protected final RectF content = new RectF();
    private float minX;
    private float maxX;
    private float minY;
    private float maxY;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** This chart has no zoom. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** {min x, max x, min y, max y} of the data as the subclass lays it out. */
    protected abstract float[] dataRange();

    protected abstract void drawData(Canvas canvas);

    protected float px(float x) {
        return content.left + (x - minX) / (maxX - minX) * content.width();
    }

    protected float py(float y) {
        return content.bottom - (y - minY) / (maxY - minY) * content.height();
    }

    protected float valueX(float px) {
        return minX + (px - content.left) / content.width() * (maxX - minX);
    }

    protected float valueY(float py) {
        return minY + (content.bottom - py) / content.height() * (maxY - minY);
    }

    @Override
    protected void drawChart(Canvas canvas, float width, float height) {
        float[] range = dataRange();
        minX = range[0];
        maxX = range[1] > range[0] ? range[1] : range[0] + 1f;
        // Without a fixed minimum, the lowest value from dataRange is the bottom edge;
        // MPAndroidChart's YAxis also leaves its bottom space, a percentage of the range, below
        // the data.
        minY = Float.isNaN(axisLeft.getAxisMinimum()) ? range[2] : axisLeft.getAxisMinimum();
        maxY = Float.isNaN(axisLeft.getAxisMaximum())
                ? range[3] + (range[3] - minY) * axisLeft.getSpaceTop() / 100f : axisLeft.getAxisMaximum();
        if (!(maxY > minY)) {
            maxY = minY + 1f;
        }
        XAxis xAxis = getXAxis();
        float pad = Utils.convertDpToPixel(8f);
        float[] yLabels = axisLeft.labelValues(minY, maxY);
        float left = pad;
        if (axisLeft.isEnabled()) {
            paint.setTextSize(axisLeft.getTextSize());
            float labelWidth = 0f;
            for (float v : yLabels) {
                labelWidth = Math.max(labelWidth, paint.measureText(label(axisLeft, v)));
            }
            left += labelWidth + pad / 2;
        }
        float bottom = height - pad;
        if (xAxis.isEnabled()) {
            bottom -= xAxis.getTextSize() + pad / 2;
        }
        content.set(left, pad, Math.max(width - pad, left + 1f), Math.max(bottom, pad + 1f));

        paint.setStrokeWidth(Utils.convertDpToPixel(1f));
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        if (axisLeft.isEnabled()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            for (float v : yLabels) {
                float y = py(v);
                if (axisLeft.isDrawGridLinesEnabled()) {
                    paint.setColor(GRID_COLOR);
                    canvas.drawLine(content.left, y, content.right, y, paint);
                }
                paint.setColor(axisLeft.getTextColor());
                paint.setTextSize(axisLeft.getTextSize());
                canvas.drawText(label(axisLeft, v), content.left - pad / 2, y + axisLeft.getTextSize() / 3, paint);
            }
        }
        // The x labels always go below the data area; MPAndroidChart's XAxis sits at the top
        // unless its position is changed, and no position is read here.
        if (xAxis.isEnabled()) {
            paint.setColor(GRID_COLOR);
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            paint.setTextAlign(Paint.Align.CENTER);
            for (float v : xAxis.labelValues(minX, maxX)) {
                float x = px(v);
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(GRID_COLOR);
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                }
                paint.setColor(xAxis.getTextColor());
                paint.setTextSize(xAxis.getTextSize());
                canvas.drawText(label(xAxis, v), x, content.bottom + pad / 2 + xAxis.getTextSize(), paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);

        int saved = canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restoreToCount(saved);
    }

    private static String label(AxisBase axis, float value) {
        return axis.getValueFormatter().getFormattedValue(value, axis);
    }
}
