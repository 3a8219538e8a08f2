/*
 * Stand-in for Android-Week-View 5.x's WeekViewEntity: one timed entry that WeekView draws. Written
 * from the app's callers; only the builders they use are here.
 */
package com.alamkanak.weekview;

import java.util.Calendar;

public abstract class WeekViewEntity {
    long id;
    CharSequence title;
    CharSequence subtitle;
    Calendar startTime;
    Calendar endTime;
    Style style;

    WeekViewEntity() {
    }

    /** Drawing attributes of an entry. */
    public static final class Style {
        final int backgroundColor;

        Style(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public static final class Builder {
            private int backgroundColor;

            public Builder setBackgroundColor(int color) {
                this.backgroundColor = color;
                return this;
            }

            public Style build() {
                return new Style(backgroundColor);
            }
        }
    }

    /** An entry that carries the adapter's item, handed back on clicks. */
    public static final class Event<T> extends WeekViewEntity {
        final T data;

        Event(T data) {
            this.data = data;
        }

        public static final class Builder<T> {
            private final Event<T> event;

            public Builder(T data) {
                event = new Event<>(data);
            }

            public Builder<T> setId(long id) {
                event.id = id;
                return this;
            }

            public Builder<T> setTitle(CharSequence title) {
                event.title = title;
                return this;
            }

            public Builder<T> setSubtitle(CharSequence subtitle) {
                event.subtitle = subtitle;
                return this;
            }

            public Builder<T> setStyle(Style style) {
                event.style = style;
                return this;
            }

            public Builder<T> setStartTime(Calendar startTime) {
                event.startTime = startTime;
                return this;
            }

            public Builder<T> setEndTime(Calendar endTime) {
                event.endTime = endTime;
                return this;
            }

            public Event<T> build() {
                return event;
            }
        }
    }
}
