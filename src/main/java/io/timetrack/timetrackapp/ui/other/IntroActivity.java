/*
 * Shows a swipeable onboarding sequence built on the intro library's MaterialIntroActivity.
 * onCreate adds ten slides in a fixed order, each with the same accent background, the same darker
 * button color, and its own title and description strings. All slides share one message-button
 * behaviour whose action closes the activity under the done label. The slides appear on screen in
 * the order of the addSlide calls.
 */
package io.timetrack.timetrackapp.ui.other;

import android.os.Bundle;

import androidx.annotation.Nullable;

import io.github.dreierf.materialintroscreen.MaterialIntroActivity;
import io.github.dreierf.materialintroscreen.MessageButtonBehaviour;
import io.github.dreierf.materialintroscreen.SlideFragmentBuilder;
import io.timetrack.timetrackapp.R;

public class IntroActivity extends MaterialIntroActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One instance is reused by every slide, so the done button on any slide ends the intro
        // through finish. A change here affects all ten slides.
        MessageButtonBehaviour messageButtonBehaviour = new MessageButtonBehaviour(v -> finish(), getString(R.string.action_done));

        // The first nine slides each pair an ic_intro image, numbered 1 to 9 in order, with a
        // title and description string.
        addSlide(new SlideFragmentBuilder()
                .backgroundColor(R.color.colorAccent)
                .buttonsColor(R.color.colorAccentDark)
                .image(R.mipmap.ic_intro_1)
                .title(getString(R.string.intro_overview_title))
                .description(getString(R.string.intro_overview_description))
                .build(), messageButtonBehaviour);

        // Each further slide repeats the same builder chain and changes only the image and string
        // pair. Keep the two colors in step across slides so the sequence looks uniform.
        addSlide(new SlideFragmentBuilder()
                .backgroundColor(R.color.colorAccent)
                .buttonsColor(R.color.colorAccentDark)
                .image(R.mipmap.ic_intro_2)
                .title(getString(R.string.intro_reminders_title))
                .description(getString(R.string.intro_reminders_description))
                .build(), messageButtonBehaviour);

        addSlide(new SlideFragmentBuilder()
                .backgroundColor(R.color.colorAccent)
                .buttonsColor(R.color.colorAccentDark)
                .image(R.mipmap.ic_intro_3)
                .title(getString(R.string.intro_auto_start_title))
                .description(getString(R.string.intro_auto_start_description))
                .build(), messageButtonBehaviour);

        addSlide(new SlideFragmentBuilder()
                .backgroundColor(R.color.colorAccent)
                .buttonsColor(R.color.colorAccentDark)
                .image(R.mipmap.ic_intro_4)
                .title(getString(R.string.intro_adding_title))
                .description(getString(R.string.intro_adding_description))
                .build(), messageButtonBehaviour);

        addSlide(new SlideFragmentBuilder()
                .backgroundColor(R.color.colorAccent)
                .buttonsColor(R.color.colorAccentDark)
                .image(R.mipmap.ic_intro_5)
                .title(getString(R.string.intro_reports_title))
                .description(getString(R.string.intro_reports_description))
                .build(), messageButtonBehaviour);

        addSlide(new SlideFragmentBuilder()
                .backgroundColor(R.color.colorAccent)
                .buttonsColor(R.color.colorAccentDark)
                .image(R.mipmap.ic_intro_6)
                .title(getString(R.string.intro_payments_title))
                .description(getString(R.string.intro_payments_description))
                .build(), messageButtonBehaviour);

        addSlide(new SlideFragmentBuilder()
                .backgroundColor(R.color.colorAccent)
                .buttonsColor(R.color.colorAccentDark)
                .image(R.mipmap.ic_intro_7)
                .title(getString(R.string.intro_team_title))
                .description(getString(R.string.intro_team_description))
                .build(), messageButtonBehaviour);

        addSlide(new SlideFragmentBuilder()
                .backgroundColor(R.color.colorAccent)
                .buttonsColor(R.color.colorAccentDark)
                .image(R.mipmap.ic_intro_8)
                .title(getString(R.string.intro_save_title))
                .description(getString(R.string.intro_save_description))
                .build(), messageButtonBehaviour);

        addSlide(new SlideFragmentBuilder()
                .backgroundColor(R.color.colorAccent)
                .buttonsColor(R.color.colorAccentDark)
                .image(R.mipmap.ic_intro_9)
                .title(getString(R.string.intro_refresh_title))
                .description(getString(R.string.intro_refresh_description))
                .build(), messageButtonBehaviour);

        // The final slide has no image call, so it shows only the eula title and description. As
        // the last addSlide, it is where the sequence ends.
        addSlide(new SlideFragmentBuilder()
                .backgroundColor(R.color.colorAccent)
                .buttonsColor(R.color.colorAccentDark)
                .title(getString(R.string.intro_eula_title))
                .description(getString(R.string.intro_eula_description))
                .build(), messageButtonBehaviour);

    }
}
