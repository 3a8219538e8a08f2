/*
 * Builds rounded row backgrounds for list items according to their RowPosition, filled with the
 * theme's fixed background colour and darkened while pressed. Each public decorate method first
 * checks the effective theme. When it has changed, reset rereads colour, density and the enabled
 * flag and empties the drawable cache, because those values are baked into cached drawables. No
 * background is set when the theme is "light_old".
 */
package io.timetrack.timetrackapp.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.utils.ColorUtils;
import io.timetrack.timetrackapp.utils.ContextUtils;

import java.util.HashMap;
import java.util.Map;

public class RecyclerViewDecorator {

    /**
     * Fill colour, display density and enabled flag, all set by reset from the current context.
     */
    int color = Color.TRANSPARENT;
    float scale = 1;
    boolean enabled = true;

    private String lastTheme = null;
    private final Map<RowPosition, Drawable> cache = new HashMap<>();

    public RecyclerViewDecorator(Context context) {
        reset(context);
    }

    /**
     * The pressed state is added first because a StateListDrawable uses the first matching entry,
     * and the empty state set matches everything.
     */
    private Drawable createStateListDrawable(RowPosition rowPosition) {
        ShapeDrawable shapeDrawable = getShapeDrawable(rowPosition);
        shapeDrawable.getPaint().setColor(color);
        ShapeDrawable shapeDrawablePressed = getShapeDrawable(rowPosition);
        // APPROX 7% dark gray
        shapeDrawablePressed.getPaint().setColor(Color.parseColor("#11333333"));
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, shapeDrawablePressed);
        stateListDrawable.addState(new int[] {}, shapeDrawable);
        return stateListDrawable;
    }

    private void ensureFresh(Context context) {
        String currentTheme = ContextUtils.getEffectiveTheme(context);
        if (lastTheme == null || !lastTheme.equals(currentTheme)) {
            reset(context);
        }
    }

    private Drawable getCachedDrawable(RowPosition row) {
        if (!cache.containsKey(row)) {
            cache.put(row, createStateListDrawable(row));
        }
        // Cached drawables serve only as templates; each view gets a new mutated copy so its
        // pressed state doesn't change other rows sharing the same constant state.
        return cache.get(row).getConstantState().newDrawable().mutate();
    }

    private ShapeDrawable getShapeDrawable(RowPosition rowPosition) {
        // The radius is 8dp in pixels, e.g. 16px at density 2. The eight values are x/y pairs for
        // the top-left, top-right, bottom-right and bottom-left corners, so FIRST rounds only the
        // top and LAST only the bottom.
        float radius = 8f * scale;
        RoundRectShape roundRectShape = null;
        switch(rowPosition) {
            case SINGLE:
                roundRectShape = new RoundRectShape(new float[] {radius, radius, radius, radius, radius, radius, radius, radius}, null, null);
                break;
            case FIRST:
                roundRectShape = new RoundRectShape(new float[] {radius, radius, radius, radius, 0f, 0f, 0f, 0f}, null, null);
                break;
            case BETWEEN:
                roundRectShape = new RoundRectShape(new float[] {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f}, null, null);
                break;
            case LAST:
                roundRectShape = new RoundRectShape(new float[] {0f, 0f, 0f, 0f, radius, radius, radius, radius}, null, null);
                break;
        }
        return new ShapeDrawable(roundRectShape);
    }

    public void decorate(View view, RowPosition rowPosition) {
        Context context = view.getContext();
        ensureFresh(context);
        if (enabled) {
            view.setBackground(getCachedDrawable(rowPosition));
        }
    }

    public void decorateSingle(View view) {
        Context context = view.getContext();
        ensureFresh(context);
        if (enabled) {
            decorate(view, RowPosition.SINGLE);
        }
    }

    /**
     * The single-row shape in the row colour, with no pressed state: for rows that can't be tapped.
     */
    public void decorateWithoutState(View view) {
        ensureFresh(view.getContext());
        if (enabled) {
            // Built fresh on each call and not taken from the cache.
            ShapeDrawable shapeDrawable = getShapeDrawable(RowPosition.SINGLE);
            shapeDrawable.getPaint().setColor(color);
            view.setBackground(shapeDrawable);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void reset(Context context) {
        lastTheme = ContextUtils.getEffectiveTheme(context);
        // Decoration is off for the "light_old" theme; isEnabled reports this to users such as the
        // sticky header padding decoration.
        enabled = !"light_old".equals(lastTheme);
        color = ColorUtils.resolveColor(context, R.attr.colorBackgroundFixed);
        scale = context.getResources().getDisplayMetrics().density;
        // Cached drawables hold the old colour and radius, so they are dropped here.
        cache.clear();
    }

}
