/*
 * Stand-in for material-intro-screen's SlideFragmentBuilder: collects a slide's colours, image and
 * texts. Written from the app's callers.
 */
package io.github.dreierf.materialintroscreen;

import android.os.Bundle;

public class SlideFragmentBuilder {
    private final Bundle arguments = new Bundle();

    /** @param color a colour resource */
    public SlideFragmentBuilder backgroundColor(int color) {
        arguments.putInt(SlideFragment.BACKGROUND_COLOR, color);
        return this;
    }

    /** @param color a colour resource */
    public SlideFragmentBuilder buttonsColor(int color) {
        arguments.putInt(SlideFragment.BUTTONS_COLOR, color);
        return this;
    }

    /** @param image a drawable resource */
    public SlideFragmentBuilder image(int image) {
        arguments.putInt(SlideFragment.IMAGE, image);
        return this;
    }

    public SlideFragmentBuilder title(String title) {
        arguments.putString(SlideFragment.TITLE, title);
        return this;
    }

    public SlideFragmentBuilder description(String description) {
        arguments.putString(SlideFragment.DESCRIPTION, description);
        return this;
    }

    public SlideFragment build() {
        SlideFragment slide = new SlideFragment();
        slide.setArguments(arguments);
        return slide;
    }
}
