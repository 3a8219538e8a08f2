/*
 * A tag entry field that turns each completed tag string into a token view, built by inflating the
 * tag_item layout; typed text becomes the token value unchanged. invalidate and deleteText both
 * catch IndexOutOfBoundsException and only log it, so the caller never sees it. deleteText strips
 * the in-progress completion text from the end of the editable.
 */
package io.timetrack.timetrackapp.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.utils.ContextUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TagsCompletionView extends TokenCompleteTextView<String> {
    protected final static Logger LOG = LoggerFactory.getLogger(TagsCompletionView.class);

    public TagsCompletionView(Context context) {
        super(context);
    }

    public TagsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagsCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getViewForObject(String tagName) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) l.inflate(R.layout.tag_item, (ViewGroup) TagsCompletionView.this.getParent(), false);
        TextView tagView = view.findViewById(R.id.name);
        if (ContextUtils.isDarkTheme(getContext())) {
            tagView.setTextColor(Color.WHITE);
        }
        tagView.setText(tagName);
        return view;
    }

    @Override
    public String defaultObject(String completionText) {
        return completionText;
    }

    @Override
    public void invalidate() {
        try {
            super.invalidate();
        } catch (IndexOutOfBoundsException e) {
            LOG.warn("TagsCompletionView.invalidate()-error");
        }
    }

    // removes the text that is currently being completed
    public void deleteText() {
        try {
            // This assumes the completion text sits at the very end of the editable: for "work,
            // gym" (length 9) with completion "gym", start is 9 - 3 = 6 and characters 6..9 are
            // removed.
            Editable editable = getText();
            String text = this.currentCompletionText();
            if (text != null && text.length() != 0) {
                int end = editable.length();
                int start = end - text.length();
                if (start >= 0 && start <= end) {
                    editable.replace(start, end, "");
                } else {
                    LOG.warn("(deleteText) Illegal start/end {}/{}", start, end);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            LOG.warn("(deleteText)-error", e);
        }
    }
}
