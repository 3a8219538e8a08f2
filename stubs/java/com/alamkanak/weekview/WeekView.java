/*
 * Stand-in for Android-Week-View 5.x's WeekView: a day/week calendar view. Written from the app's
 * callers: it lays the adapter's events out by start and end time over the visible days between
 * the min and max date, side by side where they overlap, draws them in their colours with title
 * and subtitle, scrolls vertically (and horizontally when enabled), zooms the hour height with a
 * pinch, and reports taps and long presses to the adapter.
 */
package com.alamkanak.weekview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Entities carry no all-day flag in this stub, so each one is laid out by its start and end time
 * inside the hour grid. The library, by contrast, draws all-day events in a row above the hours.
 */
public class WeekView extends View {

    private static final int AXIS_NONE = 0;
    private static final int AXIS_HORIZONTAL = 1;
    private static final int AXIS_VERTICAL = 2;

    private final float density;
    private final float minHourHeight;
    private final float maxHourHeight;
    private final Paint linePaint = new Paint();
    private final Paint eventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE d", Locale.getDefault());
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private SimpleAdapter<?> adapter;
    private Calendar minDate;
    private Calendar maxDate;
    private float hourHeight;
    private int numberOfVisibleDays = 3;
    private boolean horizontalScrollingEnabled = true;
    private float xOffset;
    private float yOffset;
    private int scrollAxis = AXIS_NONE;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        hourHeight = 50 * density;
        minHourHeight = 16 * density;
        maxHourHeight = 250 * density;

        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
        int textColor = a.getColor(0, Color.BLACK);
        a.recycle();
        textPaint.setColor(textColor);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        linePaint.setColor(textColor);
        linePaint.setAlpha(48);

        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void setAdapter(SimpleAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.weekView = this;
        invalidate();
    }

    public int getHourHeight() {
        return Math.round(hourHeight);
    }

    public void setHourHeight(int hourHeight) {
        this.hourHeight = Math.max(minHourHeight, Math.min(maxHourHeight, hourHeight));
        invalidate();
    }

    public Calendar getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(Calendar maxDate) {
        this.maxDate = maxDate;
        invalidate();
    }

    /** The min date is the first day shown. */
    public void setMinDate(Calendar minDate) {
        this.minDate = minDate;
        xOffset = 0;
        invalidate();
    }

    public void setNumberOfVisibleDays(int numberOfVisibleDays) {
        this.numberOfVisibleDays = Math.max(1, numberOfVisibleDays);
        invalidate();
    }

    public void setHorizontalScrollingEnabled(boolean enabled) {
        horizontalScrollingEnabled = enabled;
        if (!enabled) {
            xOffset = 0;
        }
        invalidate();
    }

    private Calendar firstDay() {
        Calendar day = (Calendar) (minDate != null ? minDate : Calendar.getInstance()).clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /** Days from the min date to the max date, both included; the visible days without a max date. */
    private int dayCount() {
        if (maxDate == null) {
            return numberOfVisibleDays;
        }
        Calendar day = firstDay();
        int count = 0;
        while (!day.after(maxDate)) {
            count++;
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return Math.max(1, count);
    }

    private float headerHeight() {
        return textPaint.getTextSize() * 2.5f;
    }

    private float timeColumnWidth() {
        return textPaint.measureText("00:00") + 12 * density;
    }

    private float dayWidth() {
        return (getWidth() - timeColumnWidth()) / numberOfVisibleDays;
    }

    private void clampOffsets() {
        float maxX = horizontalScrollingEnabled ? Math.max(0, (dayCount() - numberOfVisibleDays) * dayWidth()) : 0;
        float maxY = Math.max(0, 24 * hourHeight - (getHeight() - headerHeight()));
        xOffset = Math.max(0, Math.min(xOffset, maxX));
        yOffset = Math.max(0, Math.min(yOffset, maxY));
    }

    /** The part of one entity that falls on one day, with its place on screen. */
    private static final class Placed {
        final WeekViewEntity entity;
        final long start;
        final long end;
        final RectF rect = new RectF();
        int column;
        int columns;

        Placed(WeekViewEntity entity, long start, long end) {
            this.entity = entity;
            this.start = start;
            this.end = end;
        }
    }

    /** Places the adapter's entities on the days in view; overlapping ones share the day's width. */
    private List<Placed> placeEvents() {
        List<Placed> result = new ArrayList<>();
        if (adapter == null) {
            return result;
        }
        float left = timeColumnWidth();
        float top = headerHeight();
        float dayWidth = dayWidth();
        Calendar day = firstDay();
        int days = dayCount();
        for (int d = 0; d < days; d++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            float x = left + d * dayWidth - xOffset;
            if (x + dayWidth < left || x > getWidth()) {
                continue;
            }
            long dayStart = day.getTimeInMillis();
            Calendar next = (Calendar) day.clone();
            next.add(Calendar.DAY_OF_MONTH, 1);
            long dayEnd = next.getTimeInMillis();

            List<Placed> pieces = new ArrayList<>();
            for (WeekViewEntity entity : adapter.entities) {
                if (entity.startTime == null || entity.endTime == null) {
                    continue;
                }
                long start = entity.startTime.getTimeInMillis();
                long end = entity.endTime.getTimeInMillis();
                if (start < dayEnd && (end > dayStart || start >= dayStart)) {
                    pieces.add(new Placed(entity, Math.max(start, dayStart), Math.max(start, Math.min(end, dayEnd))));
                }
            }
            pieces.sort(Comparator.comparingLong((Placed p) -> p.start).thenComparingLong(p -> -p.end));

            // Pieces that overlap, directly or through others, form a cluster; each takes the first
            // column free at its start, and the cluster's column count divides the day's width.
            List<Placed> cluster = new ArrayList<>();
            List<Long> columnEnds = new ArrayList<>();
            long clusterEnd = Long.MIN_VALUE;
            for (Placed piece : pieces) {
                if (!cluster.isEmpty() && piece.start >= clusterEnd) {
                    setColumns(cluster, columnEnds.size());
                    cluster.clear();
                    columnEnds.clear();
                }
                int column = 0;
                while (column < columnEnds.size() && columnEnds.get(column) > piece.start) {
                    column++;
                }
                if (column == columnEnds.size()) {
                    columnEnds.add(piece.end);
                } else {
                    columnEnds.set(column, piece.end);
                }
                piece.column = column;
                clusterEnd = cluster.isEmpty() ? piece.end : Math.max(clusterEnd, piece.end);
                cluster.add(piece);
            }
            setColumns(cluster, columnEnds.size());

            for (Placed piece : pieces) {
                float width = dayWidth / piece.columns;
                float pieceTop = top - yOffset + (piece.start - dayStart) / 3600000f * hourHeight;
                float pieceBottom = top - yOffset + (piece.end - dayStart) / 3600000f * hourHeight;
                piece.rect.set(x + piece.column * width + density, pieceTop,
                        x + (piece.column + 1) * width - density, Math.max(pieceBottom, pieceTop + 2 * density));
                result.add(piece);
            }
        }
        return result;
    }

    private static void setColumns(List<Placed> cluster, int columns) {
        for (Placed piece : cluster) {
            piece.columns = columns;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clampOffsets();
        float left = timeColumnWidth();
        float top = headerHeight();
        float dayWidth = dayWidth();
        float textSize = textPaint.getTextSize();

        canvas.save();
        canvas.clipRect(0, top, getWidth(), getHeight());
        for (int hour = 0; hour < 24; hour++) {
            float y = top + hour * hourHeight - yOffset;
            canvas.drawLine(left, y, getWidth(), y, linePaint);
            canvas.drawText(String.format(Locale.getDefault(), "%02d:00", hour), 6 * density, y + textSize, textPaint);
        }
        canvas.clipRect(left, top, getWidth(), getHeight());
        int days = dayCount();
        for (int d = 0; d <= days; d++) {
            float x = left + d * dayWidth - xOffset;
            canvas.drawLine(x, top, x, getHeight(), linePaint);
        }
        for (Placed piece : placeEvents()) {
            WeekViewEntity.Style style = piece.entity.style;
            eventPaint.setColor(style != null ? style.backgroundColor : Color.LTGRAY);
            canvas.drawRoundRect(piece.rect, 3 * density, 3 * density, eventPaint);
            drawEventText(canvas, piece);
        }
        canvas.restore();

        canvas.save();
        canvas.clipRect(left, 0, getWidth(), top);
        Calendar day = firstDay();
        for (int d = 0; d < days; d++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            String label = dayFormat.format(day.getTime());
            float x = left + d * dayWidth - xOffset + (dayWidth - textPaint.measureText(label)) / 2;
            canvas.drawText(label, x, top * 0.6f, textPaint);
        }
        canvas.restore();
    }

    private void drawEventText(Canvas canvas, Placed piece) {
        int padding = Math.round(3 * density);
        int width = Math.round(piece.rect.width()) - 2 * padding;
        if (width <= 0) {
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (piece.entity.title != null) {
            text.append(piece.entity.title);
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
        }
        if (piece.entity.subtitle != null && piece.entity.subtitle.length() > 0) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(piece.entity.subtitle);
        }
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width).build();
        canvas.save();
        canvas.clipRect(piece.rect);
        canvas.translate(piece.rect.left + padding, piece.rect.top + padding);
        layout.draw(canvas);
        canvas.restore();
    }

    private Placed eventAt(float x, float y) {
        if (x < timeColumnWidth() || y < headerHeight()) {
            return null;
        }
        Placed hit = null;
        for (Placed piece : placeEvents()) {
            if (piece.rect.contains(x, y)) {
                hit = piece;
            }
        }
        return hit;
    }

    /** The time under a point of the grid, or null outside it. */
    private Calendar timeAt(float x, float y) {
        float left = timeColumnWidth();
        float top = headerHeight();
        if (x < left || y < top) {
            return null;
        }
        int d = (int) ((x - left + xOffset) / dayWidth());
        int minutes = (int) ((y - top + yOffset) / hourHeight * 60);
        if (d >= dayCount() || minutes >= 24 * 60) {
            return null;
        }
        Calendar time = firstDay();
        time.add(Calendar.DAY_OF_MONTH, d);
        time.add(Calendar.MINUTE, minutes);
        return time;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scrollAxis = AXIS_NONE;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scaleDetector.isInProgress()) {
                return true;
            }
            if (scrollAxis == AXIS_NONE) {
                scrollAxis = horizontalScrollingEnabled && Math.abs(distanceX) > Math.abs(distanceY) ? AXIS_HORIZONTAL : AXIS_VERTICAL;
            }
            if (scrollAxis == AXIS_HORIZONTAL) {
                xOffset += distanceX;
            } else {
                yOffset += distanceY;
            }
            clampOffsets();
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Placed hit = eventAt(e.getX(), e.getY());
            if (hit != null && adapter != null) {
                adapter.dispatchClick(hit.entity, new RectF(hit.rect));
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (adapter == null) {
                return;
            }
            Placed hit = eventAt(e.getX(), e.getY());
            if (hit != null) {
                if (!adapter.dispatchLongClick(hit.entity, new RectF(hit.rect))) {
                    performLongClick();
                }
            } else {
                Calendar time = timeAt(e.getX(), e.getY());
                if (time != null) {
                    adapter.onEmptyViewLongClick(time);
                }
            }
        }
    }

    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The hour under the fingers stays where it is while the hours grow or shrink.
            float focus = detector.getFocusY() - headerHeight();
            float old = hourHeight;
            hourHeight = Math.max(minHourHeight, Math.min(maxHourHeight, hourHeight * detector.getScaleFactor()));
            yOffset = (yOffset + focus) * hourHeight / old - focus;
            clampOffsets();
            invalidate();
            return true;
        }
    }

    /** Turns the app's items into entities and receives the view's clicks for them. */
    public abstract static class SimpleAdapter<T> {
        WeekView weekView;
        final List<WeekViewEntity> entities = new ArrayList<>();

        public abstract WeekViewEntity onCreateEntity(T item);

        public void onEventClick(T data, RectF bounds) {
        }

        /** Returns whether the long press was handled. */
        public boolean onEventLongClick(T data, RectF bounds) {
            return false;
        }

        public void onEmptyViewLongClick(Calendar time) {
        }

        public void submitList(List<T> items) {
            entities.clear();
            for (T item : items) {
                entities.add(onCreateEntity(item));
            }
            if (weekView != null) {
                weekView.invalidate();
            }
        }

        @SuppressWarnings("unchecked")
        private T dataOf(WeekViewEntity entity) {
            return ((WeekViewEntity.Event<T>) entity).data;
        }

        void dispatchClick(WeekViewEntity entity, RectF bounds) {
            onEventClick(dataOf(entity), bounds);
        }

        boolean dispatchLongClick(WeekViewEntity entity, RectF bounds) {
            return onEventLongClick(dataOf(entity), bounds);
        }
    }
}
