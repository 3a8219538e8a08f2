/*
 * LinearLayout subclass with no added behavior; its constructors pass straight through, so it can
 * be built in code or inflated from XML.
 */
package io.timetrack.timetrackapp.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class CustomLinearLayout extends LinearLayout {
    /**
     * This is the form that layout inflation calls.
     */
    public CustomLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomLinearLayout(Context context) {
        super(context);
    }
}
