/*
 * Shows an onboarding intro built on AppIntro with one slide, which uses a fixed title and
 * description, the splash background drawable and the button color resource.
 */
package io.timetrack.timetrackapp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;

public class IntroActivity extends AppIntro {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppIntroFragment fragment = AppIntroFragment.newInstance("Title1", "Desc1", R.drawable.background_splash, getResources().getColor(R.color.button_color));
        addSlide(fragment);
    }
}
