/*
 * Turns typed text into tag chips. When a space is typed, the text watcher splits the whole text
 * on spaces and setTags rebuilds it, with each word drawn as a TagSpan. A TagSpan wraps a
 * TagDrawable that paints a rounded background and the word. The rebuildingTags flag keeps setText
 * inside setTags from starting another rebuild. A wrapped input connection turns soft-keyboard
 * single-character deletes into DEL key events, so delete and enter go through one key path.
 */
package io.timetrack.timetrackapp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * EditText that shows space-separated words as rounded tag chips.
 */
public class EditTagView extends EditText {

    private static final Logger LOG = LoggerFactory.getLogger(EditTagView.class);
    /**
     * Padding in pixels between the chip edge and its text, applied on all four sides.
     */
    private int tagPadding = 4;

    /**
     * Corner radius in pixels for the chip's rounded rectangle.
     */
    private int tagCornerRadius = 6;

    private boolean uppercaseTags = false;

    private int tagBackgroundColor = Color.GRAY;

    private List<String> tags = new ArrayList<>();

    private Listener listener;

    /**
     * True only while setTags runs from the text watcher, so the nested text change it causes is
     * not split again.
     */
    private boolean rebuildingTags = false;

    public EditTagView(Context context) {
        super(context);

        init();
    }

    public EditTagView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public EditTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EditTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the platform connection so key events and deletes from the keyboard pass through
        // EditTagInputConnection.
        return new EditTagInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private TagSpan createSpan(String text, int backgroundColor) {
        // The chip uses the view's current text size and colour. It is bold only when the typeface
        // is the very instance Typeface.DEFAULT_BOLD.
        return new TagSpan(text, tagPadding, getTextSize(), getTypeface() == Typeface.DEFAULT_BOLD, getCurrentTextColor(), backgroundColor, tagCornerRadius);
    }

    private void onDeleteKey() {
        LOG.info("delete");
    }

    private void onEnterKey() {
        LOG.info("Enter");
    }

    private void init() {

        // The light grey chip colour replaces the Color.GRAY set by the field initialiser.
        tagBackgroundColor = Color.parseColor("#cccccc");

        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                LOG.info("afterTextChanged: '" + s + "'");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LOG.info("beforeTextChanged: '" + s + "'");

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LOG.info("onTextChanged: '" + s + "'");
                // Only insertions count; pure deletions have count 0 and change neither the chips
                // nor the listener.
                if (count >= 1) {

                    // A rebuild runs only when the first inserted character is a space. For
                    // example, typing a space after "work" splits "work " into ["work"], because
                    // split drops trailing empty strings.
                    if (!rebuildingTags && s.charAt(start) == ' ') {

                        String text = s.toString();

                        String[] splitTags = text.split(" ");

                        // The flag is set before setTags so the onTextChanged fired by its setText
                        // skips the split. The finally block clears it even if the rebuild throws.
                        rebuildingTags = true;
                        try {
                            EditTagView.this.setTags(Arrays.asList(splitTags), " ");
                        } finally {
                            rebuildingTags = false;
                        }
                    }

                    // The listener is also called from the nested onTextChanged during a rebuild,
                    // so one typed space can notify it more than once.
                    if (EditTagView.this.listener != null) {
                        EditTagView.this.listener.onChange(s.toString());
                    }
                }

            }
        });
    }

    public List<String> getTags() {

        // The tags are read again from the visible text rather than the stored list, so words
        // typed since the last rebuild are included.
        String text = this.getEditableText().toString();

        String[] splitTags = text.split(" ");

        return Arrays.asList(splitTags);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTags(List<String> tags, String divider) {

        // The caller's list is stored as given; uppercasing affects only the displayed text.
        this.tags = tags;

        SpannableStringBuilder spanTag = new SpannableStringBuilder();

        for (String tag : tags) {

            if (this.uppercaseTags) {
                tag = tag.toUpperCase();
            }

            spanTag.append(tag);

            // The span covers just the tag's characters, not the divider. For ["a","bc"] the text
            // is "a bc " with spans 0–1 and 2–4. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at a
            // chip's edge out of that chip.
            spanTag.setSpan(createSpan(tag, tagBackgroundColor), spanTag.length() - tag.length(), spanTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanTag.append(divider);

        }

        // Replacing the text fires the text watcher again, which is why callers from the watcher
        // must set rebuildingTags first.
        setText(spanTag);
    }

    public class EditTagInputConnection extends InputConnectionWrapper {

        public EditTagInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {

            LOG.info(event.toString());

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    EditTagView.this.onDeleteKey();
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    EditTagView.this.onEnterKey();
                }
            }

            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {

            LOG.info("deleteSurroundingText");

            // A one-character delete before the cursor is how many soft keyboards send backspace.
            // It is replayed as a DEL down and up pair so it reaches the delete handling in
            // sendKeyEvent. Because of the short-circuit &&, the up event is not sent if the down
            // event returns false.
            if (beforeLength == 1 && afterLength == 0) {
                // backspace
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    /**
     * Draws one chip and fixes its own size at construction, since ImageSpan takes the drawable's
     * bounds as the space the chip uses in the line.
     */
    public static class TagDrawable extends Drawable {

        private final String text;
        private final Paint textContentPain;
        private final Paint backgroundPaint;
        private final float roundCornersFactor;
        private final RectF fBounds;
        private Rect backgroundPadding;

        public TagDrawable(String text, int padding, float textSize, boolean bold, int textColor, int backgroundColor, float roundCornersFactor) {

            this.backgroundPadding = new Rect(padding, padding, padding, padding);

            this.text = text;

            this.roundCornersFactor = roundCornersFactor;

            this.textContentPain = new Paint();
            this.textContentPain.setColor(textColor);
            this.textContentPain.setTextSize(textSize);
            this.textContentPain.setAntiAlias(true);
            this.textContentPain.setFakeBoldText(bold);
            this.textContentPain.setStyle(Paint.Style.FILL);
            this.textContentPain.setTextAlign(Paint.Align.LEFT);

            this.backgroundPaint = new Paint();
            this.backgroundPaint.setColor(backgroundColor);
            this.backgroundPaint.setStyle(Paint.Style.FILL);
            this.backgroundPaint.setAntiAlias(true);

            // The width is the measured text width plus the left and right padding, and the height
            // is the text size plus the top and bottom padding. For example, 50 px of text at size
            // 30 with padding 4 gives 58 by 38.
            int w = (int) (this.textContentPain.measureText(text) + backgroundPadding.left + backgroundPadding.right);
            int h = (int) (this.textContentPain.getTextSize() + backgroundPadding.top + backgroundPadding.bottom);
            setBounds(0, 0, w, h);

            // The float copy of the bounds is what draw fills, so later setBounds calls do not
            // change the painted background.
            this.fBounds = new RectF(getBounds());
        }

        @Override
        public void draw(Canvas canvas) {

            canvas.drawRoundRect(fBounds, roundCornersFactor, roundCornersFactor, this.backgroundPaint);

            // The baseline sits at the text size plus the top padding, raised by 3 px so
            // descenders stay inside the rounded background.
            canvas.drawText(this.text, backgroundPadding.left, this.textContentPain.getTextSize() + backgroundPadding.top - 3, this.textContentPain);
        }

        @Override
        public void setAlpha(int i) {
            this.textContentPain.setAlpha(i);
            this.backgroundPaint.setAlpha(i);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            this.textContentPain.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the rounded corners leave transparent pixels and setAlpha can
            // fade the whole chip.
            return PixelFormat.TRANSLUCENT;
        }
    }

    public static class TagSpan extends ImageSpan {

        public TagSpan(String text, int padding, float textSize, boolean bold, int textColor, int backgroundColor, float roundCornersFactor) {

            super(new TagDrawable(text, padding, textSize, bold, textColor, backgroundColor, roundCornersFactor));
        }
    }

    public interface Listener {
        void onChange(String text);
    }
}
