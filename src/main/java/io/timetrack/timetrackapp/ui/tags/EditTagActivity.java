/*
 * Shows a text field filled with the old tag name. On save it trims the input and stops with a
 * warning if the result is empty. It asks the activity manager to rename the tag only when the
 * name actually differs, and it closes the screen after any non-empty save, including one with an
 * unchanged name.
 */
package io.timetrack.timetrackapp.ui.tags;

import android.os.Bundle;
import android.widget.EditText;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity;

import javax.inject.Inject;

/**
 * Renames the tag given in the "tag" extra on every activity that carries it.
 */
public class EditTagActivity extends BaseActivity {

    @Inject
    protected ActivityManager activityManager;

    private EditText nameView;

    private String tag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_edit);
        setupToolbar();

        tag = getIntent().getStringExtra("tag");
        nameView = findViewById(R.id.edittext_name);
        // This runs only on first creation. After a restore, the EditText already holds the user's
        // edit, and setting the text here would overwrite it.
        if (savedInstanceState == null) {
            nameView.setText(tag);
        }

        findViewById(R.id.button_save).setOnClickListener(view -> save());
    }

    private void save() {
        String newTag = nameView.getText().toString().trim();
        if (newTag.isEmpty()) {
            showWarning(getString(R.string.name_is_empty));
            return;
        }
        // TagDetailsActivity follows the rename through the TagChangeEvent the manager posts.
        if (tag != null && !tag.equals(newTag)) {
            activityManager.updateTag(tag, newTag);
        }
        finish();
    }
}
