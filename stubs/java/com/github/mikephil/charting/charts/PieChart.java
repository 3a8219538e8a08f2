/*
 * Stand-in for MPAndroidChart's PieChart: slices clockwise from the top, sized by their values,
 * with a gap between them, a hole with the centre text, and each slice's label and value (in
 * percent of the total when asked) written in it. A tap on a slice selects it and moves it out;
 * a tap in the hole or outside the pie selects nothing. The pie does not turn.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawEntryLabels = true;
    private float holeRadius = 50f;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private int holeColor = Color.WHITE;
    private boolean usePercentValues;
    private float entryLabelTextSize = Utils.convertDpToPixel(13f);
    private Typeface entryLabelTypeface;
    private int entryLabelColor = Color.WHITE;
    /** The last drawing's centre, radius and slice middles (degrees clockwise from the x axis). */
    private float centerX;
    private float centerY;
    private float radius;
    private float[] middles = new float[0];

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** This pie does not turn. */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setCenterText(CharSequence text) {
        centerText = text != null ? text : "";
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = Utils.convertDpToPixel(size);
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        entryLabelTypeface = typeface;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    private PieDataSet dataSet() {
        return mData.getDataSets().get(0);
    }

    private float total() {
        float total = 0f;
        for (PieEntry e : dataSet().getEntries()) {
            total += Math.abs(e.getY());
        }
        return total;
    }

    @Override
    protected List<LegendEntry> legendFromData() {
        List<LegendEntry> entries = new ArrayList<>();
        List<PieEntry> slices = dataSet().getEntries();
        for (int i = 0; i < slices.size(); i++) {
            // Every legend entry is a circle; MPAndroidChart uses the data set's form, which
            // defaults to the legend's square.
            entries.add(new LegendEntry(slices.get(i).getLabel(), Legend.LegendForm.CIRCLE, Float.NaN,
                    Float.NaN, null, dataSet().getColor(i)));
        }
        return entries;
    }

    @Override
    protected void drawChart(Canvas canvas, float width, float height) {
        PieDataSet set = dataSet();
        List<PieEntry> entries = set.getEntries();
        float shift = Utils.convertDpToPixel(set.getSelectionShift());
        centerX = width / 2f;
        centerY = height / 2f;
        radius = Math.max(Math.min(width, height) / 2f - shift - Utils.convertDpToPixel(4f), 1f);
        float hole = radius * holeRadius / 100f;
        float total = total();
        float gap = (float) Math.toDegrees(Utils.convertDpToPixel(set.getSliceSpace()) / radius);

        middles = new float[entries.size()];
        float angle = 270f;
        RectF oval = new RectF();
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total > 0 ? Math.abs(entries.get(i).getY()) / total * 360f : 0f;
            middles[i] = angle + sweep / 2;
            float dx = 0f;
            float dy = 0f;
            if (isHighlighted(0, i)) {
                dx = (float) Math.cos(Math.toRadians(middles[i])) * shift;
                dy = (float) Math.sin(Math.toRadians(middles[i])) * shift;
            }
            oval.set(centerX - radius + dx, centerY - radius + dy, centerX + radius + dx, centerY + radius + dy);
            paint.setColor(set.getColor(i));
            float drawnSweep = sweep > gap && entries.size() > 1 ? sweep - gap : sweep;
            canvas.drawArc(oval, angle + (sweep - drawnSweep) / 2, drawnSweep, true, paint);
            angle += sweep;
        }
        // Only the hole is drawn; MPAndroidChart also draws a half-transparent circle around it by
        // default.
        if (hole > 0) {
            paint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, hole, paint);
        }
        if (centerText.length() > 0) {
            textPaint.setColor(centerTextColor);
            textPaint.setTextSize(Utils.convertDpToPixel(12f));
            int textWidth = (int) Math.max((hole > 0 ? hole : radius) * 1.6f, 1f);
            StaticLayout layout = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), textPaint, textWidth)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            int saved = canvas.save();
            canvas.translate(centerX - textWidth / 2f, centerY - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restoreToCount(saved);
        }
        drawTexts(canvas, entries, total, hole);
    }

    /** Each slice's label and, below it, its value, midway between the hole and the rim. */
    private void drawTexts(Canvas canvas, List<PieEntry> entries, float total, float hole) {
        boolean drawValues = mData.isDrawValuesEnabled();
        if (!drawEntryLabels && !drawValues) {
            return;
        }
        paint.setTextAlign(Paint.Align.CENTER);
        float textRadius = hole > 0 ? (radius + hole) / 2f : radius * 0.7f;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float x = centerX + (float) Math.cos(Math.toRadians(middles[i])) * textRadius;
            float y = centerY + (float) Math.sin(Math.toRadians(middles[i])) * textRadius;
            String label = drawEntryLabels && e.getLabel() != null ? e.getLabel() : "";
            float value = usePercentValues ? (total > 0 ? Math.abs(e.getY()) / total * 100f : 0f) : e.getY();
            String valueText = drawValues ? mData.getValueFormatter().getFormattedValue(value, e, 0, null) : "";
            if (!label.isEmpty() && !valueText.isEmpty()) {
                y -= entryLabelTextSize / 2;
            }
            // The label goes above the value here; MPAndroidChart's pie renderer writes the value
            // first and the entry label below it.
            if (!label.isEmpty()) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(entryLabelTextSize);
                paint.setTypeface(entryLabelTypeface);
                canvas.drawText(label, x, y + entryLabelTextSize / 3, paint);
                y += entryLabelTextSize;
            }
            if (!valueText.isEmpty()) {
                paint.setColor(mData.getValueTextColor());
                paint.setTextSize(mData.getValueTextSize());
                paint.setTypeface(null);
                canvas.drawText(valueText, x, y + mData.getValueTextSize() / 3, paint);
            }
        }
        paint.setTypeface(null);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        float distance = (float) Math.hypot(x - centerX, y - centerY);
        if (distance > radius || distance < radius * holeRadius / 100f) {
            return null;
        }
        // Degrees clockwise from the top, where the first slice starts.
        float angle = ((float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)) + 90f + 360f) % 360f;
        List<PieEntry> entries = dataSet().getEntries();
        float total = total();
        float start = 0f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total > 0 ? Math.abs(entries.get(i).getY()) / total * 360f : 0f;
            if (angle < start + sweep) {
                return new Highlight(i, 0, -1);
            }
            start += sweep;
        }
        return null;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        List<PieEntry> entries = dataSet().getEntries();
        int i = (int) h.getX();
        if (h.getDataSetIndex() != 0 || i < 0 || i >= entries.size()) {
            return null;
        }
        if (i < middles.length) {
            // The marker point is on the rim at the slice middle; MPAndroidChart places it at the
            // slice middle nearer the centre, where the slice texts sit.
            h.setDraw(centerX + (float) Math.cos(Math.toRadians(middles[i])) * radius,
                    centerY + (float) Math.sin(Math.toRadians(middles[i])) * radius);
        }
        return entries.get(i);
    }
}
