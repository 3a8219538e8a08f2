/*
 * Stand-in for material-intro-screen's MaterialIntroActivity: shows the added slides one at a
 * time, with back and next buttons, a page counter and the slide's message button. Next on the
 * last slide closes the intro. Written from the app's callers.
 */
package io.github.dreierf.materialintroscreen;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class MaterialIntroActivity extends AppCompatActivity {
    private static final String CURRENT_SLIDE = "current_slide";
    private static final int CONTAINER_ID = android.R.id.tabcontent;

    private final List<SlideFragment> slides = new ArrayList<>();
    private final List<MessageButtonBehaviour> behaviours = new ArrayList<>();
    private int current;
    private LinearLayout bar;
    private Button backButton;
    private Button nextButton;
    private Button messageButton;
    private TextView counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            current = savedInstanceState.getInt(CURRENT_SLIDE);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // Slides change here only through the back and next buttons, unlike the library, whose
        // slides sit in a pager that can also be swiped.
        backButton = button("\u2190", v -> showSlide(current - 1));
        counter = new TextView(this);
        counter.setTextColor(Color.WHITE);
        counter.setGravity(Gravity.CENTER);
        messageButton = button("", v -> behaviours.get(current).clickListener.onClick(v));
        nextButton = button("\u2192", v -> {
            if (current + 1 < slides.size()) {
                showSlide(current + 1);
            } else {
                finish();
            }
        });
        bar.addView(backButton);
        bar.addView(counter, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(messageButton);
        bar.addView(nextButton);
        root.addView(bar);
        setContentView(root);
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(listener);
        return button;
    }

    public void addSlide(SlideFragment slide, MessageButtonBehaviour behaviour) {
        slides.add(slide);
        behaviours.add(behaviour);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (slides.isEmpty()) {
            return;
        }
        current = Math.min(current, slides.size() - 1);
        if (getSupportFragmentManager().findFragmentById(CONTAINER_ID) == null) {
            showSlide(current);
        } else {
            updateBar();
        }
    }

    private void showSlide(int index) {
        current = index;
        getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, slides.get(index)).commit();
        updateBar();
    }

    private void updateBar() {
        int color = slides.get(current).buttonsColor();
        bar.setBackgroundColor(color != 0 ? ContextCompat.getColor(this, color) : Color.DKGRAY);
        backButton.setVisibility(current > 0 ? View.VISIBLE : View.INVISIBLE);
        // In this stub the position shows as text, such as 2 / 5, where the library draws a row of
        // page dots.
        counter.setText((current + 1) + " / " + slides.size());
        MessageButtonBehaviour behaviour = behaviours.get(current);
        messageButton.setVisibility(behaviour != null ? View.VISIBLE : View.GONE);
        if (behaviour != null) {
            messageButton.setText(behaviour.messageButtonText);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_SLIDE, current);
    }
}
