/*
 * Stand-in for MPAndroidChart's Chart: a plain view that keeps the data, axes, legend, marker and
 * listener the app sets and draws them (the subclasses draw bars, lines or slices). A tap selects
 * the entry under it, or clears the selection when it hits none or the selected one again, tells
 * the listener, and the marker is drawn over the selected entry. No zoom, drag or animation.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.Collections;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected T mData;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private IMarker marker;
    private String noDataText = "No chart data available.";
    private OnChartValueSelectedListener listener;
    private boolean highlightPerTapEnabled = true;
    private Highlight[] highlighted;
    private float downX;
    private float downY;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Everything is laid out anew on each draw, so a redraw is all a change needs. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    /** Null or empty clears the selection. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs != null && highs.length > 0 ? highs : null;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    /** Draws the data in the view's area above the legend, width by height. */
    protected abstract void drawChart(Canvas canvas, float width, float height);

    /** The highlight for a tap at (x, y) on the last drawing, or null when it hits no entry. */
    protected abstract Highlight highlightAt(float x, float y);

    /** The entry h points at, with h's draw position set, or null when the data no longer holds it. */
    protected abstract Entry entryFor(Highlight h);

    /** Legend entries made from the data, shown when the legend has no custom ones. */
    protected List<LegendEntry> legendFromData() {
        return Collections.emptyList();
    }

    protected boolean isHighlighted(int dataSetIndex, float x) {
        if (highlighted != null) {
            for (Highlight h : highlighted) {
                if (h.getDataSetIndex() == dataSetIndex && h.getX() == x) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) Utils.convertDpToPixel(200f);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(Utils.convertDpToPixel(12f));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        float legendHeight = legend.draw(canvas, legendFromData(), getWidth(), getHeight());
        drawChart(canvas, getWidth(), getHeight() - legendHeight);
        if (marker != null && highlighted != null) {
            for (Highlight h : highlighted) {
                Entry e = entryFor(h);
                if (e != null) {
                    marker.refreshContent(e, h);
                    marker.draw(canvas, h.getDrawX(), h.getDrawY());
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !highlightPerTapEnabled) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                performClick();
                tap(event.getX(), event.getY());
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void tap(float x, float y) {
        Highlight h = highlightAt(x, y);
        Entry e = h != null ? entryFor(h) : null;
        if (e == null || (highlighted != null && h.equalTo(highlighted[0]))) {
            highlighted = null;
            if (listener != null) {
                listener.onNothingSelected();
            }
        } else {
            highlighted = new Highlight[] {h};
            if (listener != null) {
                listener.onValueSelected(e, h);
            }
        }
        invalidate();
    }
}
