/*
 * Stand-in for insets-dispatcher's InsetsDispatcherLinearLayout: a LinearLayout that hands the
 * window insets to every child, where a plain one stops at the first child that consumes them.
 */
package com.pluscubed.insetsdispatcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.LinearLayout;

public class InsetsDispatcherLinearLayout extends LinearLayout {
    public InsetsDispatcherLinearLayout(Context context) {
        super(context);
    }

    public InsetsDispatcherLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        WindowInsets result = onApplyWindowInsets(insets);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).dispatchApplyWindowInsets(insets);
        }
        return result;
    }
}
