/*
 * Event tracking entry points; the two-argument overload forwards with a null value.
 */
package io.timetrack.timetrackapp.utils;

public class AnswerEvents {
    public static void trackEventWithName(String name, String eventType) {
        trackEventWithName(name, eventType, null);
    }

    public static void trackEventWithName(String name, String eventType, String value) {
    }
}
