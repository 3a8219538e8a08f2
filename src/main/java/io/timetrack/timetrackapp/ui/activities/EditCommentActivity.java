package io.timetrack.timetrackapp.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.ui.common.BaseActivity;

/**
 * Edits a comment. Reads the current text from the "comment" extra and returns the new one under
 * "comment" with RESULT_OK when saved; leaving without saving returns nothing.
 */
public class EditCommentActivity extends BaseActivity {

    @BindView(R.id.editcomment_edittext)
    EditText commentTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_comment);
        ButterKnife.bind(this);
        setupToolbar();

        // Restored text is kept by the EditText itself, so the extra is only applied once.
        if (savedInstanceState == null && getIntent().getExtras() != null) {
            String comment = getIntent().getExtras().getString("comment");
            if (comment != null) {
                commentTextView.setText(comment);
                commentTextView.setSelection(comment.length());
            }
        }
        commentTextView.requestFocus();

        findViewById(R.id.button_save).setOnClickListener(view -> save());
    }

    private void save() {
        setResult(Activity.RESULT_OK, new Intent().putExtra("comment", commentTextView.getText().toString()));
        finish();
    }
}
