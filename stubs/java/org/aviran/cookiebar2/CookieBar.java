/*
 * Stand-in for CookieBar2's CookieBar: a bar with a title, a message and an action, laid over the
 * top or bottom of an activity's content for a while. Tapping the action runs it and closes the
 * bar. Written from the app's callers.
 */
package org.aviran.cookiebar2;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public final class CookieBar {
    public static final int TOP = Gravity.TOP;
    public static final int BOTTOM = Gravity.BOTTOM;

    private CookieBar() {
    }

    public static Builder build(Activity activity) {
        return new Builder(activity);
    }

    public static final class Builder {
        private final Activity activity;
        private int title;
        private int message;
        private long duration = 2000;
        private int position = TOP;
        private int backgroundColor;
        private int titleColor;
        private int messageColor;
        private int action;
        private OnActionClickListener actionListener;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** @param title a string resource */
        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        /** @param message a string resource */
        public Builder setMessage(int message) {
            this.message = message;
            return this;
        }

        /** @param duration milliseconds the bar stays */
        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        /** @param position TOP or BOTTOM */
        public Builder setCookiePosition(int position) {
            this.position = position;
            return this;
        }

        /** @param color a colour resource */
        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        /** @param color a colour resource */
        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        /** @param color a colour resource */
        public Builder setMessageColor(int color) {
            this.messageColor = color;
            return this;
        }

        /** @param action a string resource, the action's label */
        public Builder setAction(int action, OnActionClickListener listener) {
            this.action = action;
            this.actionListener = listener;
            return this;
        }

        /**
         * The bar is added at once and removed at once, with no slide animation, unlike
         * CookieBar2, which animates the cookie in when it is shown and out when it is dismissed.
         */
        public void show() {
            ViewGroup content = activity.findViewById(android.R.id.content);
            int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
            LinearLayout cookie = new LinearLayout(activity);
            cookie.setOrientation(LinearLayout.VERTICAL);
            cookie.setPadding(padding, padding, padding, padding);
            if (backgroundColor != 0) {
                cookie.setBackgroundColor(ContextCompat.getColor(activity, backgroundColor));
            }
            if (title != 0) {
                TextView titleView = text(title, titleColor);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                cookie.addView(titleView);
            }
            if (message != 0) {
                cookie.addView(text(message, messageColor));
            }
            if (action != 0) {
                Button actionButton = new Button(activity);
                actionButton.setText(action);
                actionButton.setOnClickListener(v -> {
                    content.removeView(cookie);
                    if (actionListener != null) {
                        actionListener.onClick();
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.END;
                cookie.addView(actionButton, params);
            }
            content.addView(cookie, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, position));
            cookie.postDelayed(() -> content.removeView(cookie), duration);
        }

        private TextView text(int text, int color) {
            TextView view = new TextView(activity);
            view.setText(text);
            if (color != 0) {
                view.setTextColor(ContextCompat.getColor(activity, color));
            }
            return view;
        }
    }
}
