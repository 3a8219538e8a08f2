package com.alamkanak.weekview;

import androidx.annotation.ColorInt;

/**
 * Supplies the text color for each event, so event text can contrast with that event's own
 * background.
 */
public interface TextColorPicker {

    /**
     * Returns a text color to be used for the given {@code event}.
     *
     * @param event The {@link WeekViewEntity} whose text color needs to be returned.
     *
     * @return A color to render the text of the given {@code event} with.
     */
    @ColorInt int getTextColor(WeekViewEntity event);
}
