/*
 * Lets the user pick tags for an activity and returns them to the caller. onCreate reads the
 * caller's tags and an optional type id from the intent. It then loads every known tag on a
 * background thread, plus the type's last-used tags and name when a type is given, and builds the
 * EditTagsAdapter on the UI thread. setupUI wires the token completion view so that each added or
 * removed token, and each text change, refilters the adapter, which drops chosen and non-matching
 * tags from the suggestions. Tapping a suggestion comes back through onSelectTag, and save returns
 * the final tokens under the "tags" extra with RESULT_OK.
 */
package io.timetrack.timetrackapp.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.tokenautocomplete.FilteredArrayAdapter;
import com.tokenautocomplete.TokenCompleteTextView;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.view.TagsCompletionView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

public class EditTagsActivity extends BaseActivity implements EditTagsAdapter.ClickListener {

    /**
     * Never null after onCreate: a missing intent or a missing extra both give an empty list.
     */
    protected List<String> tagz;    // tags passed in by the caller
    /**
     * Kept in step with the completion view's tokens by the token listener in setupUI, and passed
     * to the adapter as the tags to leave out.
     */
    protected List<String> tags = new ArrayList<>(); // selected tags

    protected StickyRecyclerHeadersDecoration headersDecoration;

    @Inject protected ActivityManager activityManager;
    @Inject protected TypeManager typeManager;

    @BindView(R.id.tagsCompletionView) protected TagsCompletionView tagsCompletionView;
    @BindView(R.id.recycler_view) protected RecyclerView recyclerView;

    /**
     * Null until the background load finishes and the UI-thread callback assigns it, which is why
     * every caller checks it first.
     */
    private EditTagsAdapter editTagsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edittags);
        ButterKnife.bind(this);
        setupToolbar();

        Long typeId = null;

        if (getIntent() != null && getIntent().getExtras() != null) {
            tagz = (List<String>) getIntent().getExtras().getStringArrayList("tags");
            if (tagz == null) {
                tagz = new ArrayList<>();
            }
            // getLong gives 0 when the extra is absent, so 0 is taken as no type and typeId stays
            // null.
            Long id = getIntent().getExtras().getLong("type_id");
            if (id != 0L) {
                typeId = id;
            }
        } else {
            tagz = new ArrayList<>();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);

        final Long typeIdFinal = typeId;

        // A one-off single thread runs the lookups off the UI thread; shutdown below still lets
        // the queued task run to the end and then lets the thread stop.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            List<String> allTags = activityManager.findTags();

            String typeName = "";
            List<String> lastUsedTags = new ArrayList<>();

            // Without a type, the last-used section stays empty and the type name stays "", so
            // only the all-tags section shows rows.
            if (typeIdFinal != null && typeIdFinal > 0) {
                lastUsedTags = activityManager.findLastUsedTags(typeIdFinal);
                Type type = typeManager.findById(typeIdFinal);
                if (type != null) {
                    typeName = type.getName();
                }
            }

            final String typeNameFinal = typeName;
            final List<String> lastUsedTagsFinal = lastUsedTags;

            // The adapter field and the views are touched only on the UI thread, so the adapter is
            // built there from the values computed in the background.
            runOnUiThread(() -> {
                editTagsAdapter = new EditTagsAdapter(typeNameFinal, allTags, lastUsedTagsFinal, EditTagsActivity.this,
                        EditTagsActivity.this);
                recyclerView.setAdapter(editTagsAdapter);
                headersDecoration = new StickyRecyclerHeadersDecoration(editTagsAdapter);
                // The decoration groups rows by the adapter's header id, giving one header over
                // the last-used tags and one over all tags.
                recyclerView.addItemDecoration(headersDecoration);
                editTagsAdapter.notifyDataSetChanged();
            });
        });
        executor.shutdown();

        ((ImageButton) findViewById(R.id.button_save)).setOnClickListener(view -> {
            save();
        });

        setupUI();
    }

    private void setupUI() {

        // Registered before the initial tags are added below, so any token callbacks those
        // additions trigger are also recorded in tags.
        tagsCompletionView.setTokenListener(new TokenCompleteTextView.TokenListener() {
            @Override
            public void onTokenAdded(Object token) {
                tags.add(token.toString());
                if (getEditTagsAdapter(EditTagsActivity.this) != null) {
                    // An empty query with the updated selection shows every tag that is not yet
                    // chosen.
                    getEditTagsAdapter(EditTagsActivity.this).setQuery("", tags);
                }
            }

            @Override
            public void onTokenRemoved(Object token) {
                tags.remove(token.toString());
                if (getEditTagsAdapter(EditTagsActivity.this) != null) {
                    getEditTagsAdapter(EditTagsActivity.this).setQuery("", tags);
                }
            }
        });

        for (String tag : tagz) {
            tagsCompletionView.addObject(tag);
        }

        /*
        TokenAutoComplete hack
         */
        tagsCompletionView.requestFocus();
        // A token equal to one already present is not added a second time.
        tagsCompletionView.allowDuplicates(false);
        tagsCompletionView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Every ",, " sequence is removed from the field's text before it is used as the
                // query; the adapter matches the query as a case-insensitive substring.
                String s = charSequence.toString().replaceAll(",, ", "");
                if (getEditTagsAdapter(EditTagsActivity.this) != null) {
                    getEditTagsAdapter(EditTagsActivity.this).setQuery(s, tags);
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The drop-down adapter starts with an empty list; keepObject matches by case-insensitive
        // prefix, so the mask "Wo" keeps "Work" but not "Homework".
        tagsCompletionView.setAdapter(new FilteredArrayAdapter<String>(this, R.layout.tag_item, new ArrayList()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.tag_item, parent, false);
                }

                ((TextView) convertView.findViewById(R.id.name))
                        .setText(getItem(position));

                return convertView;
            }

            @Override
            public boolean keepObject(String object, String mask) {
                mask = mask.toLowerCase();
                return object.toLowerCase().startsWith(mask);
            }
        });

        /*
         * Simulate a tap on the completion view.
         */
        new Handler().postDelayed(() -> {
            // 200 ms later, a down event and then an up event at (0, 0) are dispatched to the
            // completion view, so it behaves as if it had been tapped.
            MotionEvent event1 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_DOWN, 0, 0, 0);
            tagsCompletionView.dispatchTouchEvent(event1);
            event1 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_UP, 0, 0, 0);
            tagsCompletionView.dispatchTouchEvent(event1);
        }, 200);

        if (editTagsAdapter != null) {
            editTagsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectTag(String tag) {
        List<String> selected = new ArrayList<>();
        // Clears the text being typed, so the refilter below uses an empty query.
        tagsCompletionView.deleteText();
        // The selection passed to setQuery is the current tokens plus the tapped tag, so the
        // tapped tag leaves the suggestion list at once.
        selected.addAll(tagsCompletionView.getObjects());
        selected.add(tag);

        String s = tagsCompletionView.getText().toString().replaceAll(",, ", "");
        tagsCompletionView.addObject(tag);

        if (editTagsAdapter != null) {
            editTagsAdapter.setQuery("", selected);
        }
    }

    /**
     * Static accessor used by the anonymous listeners in setupUI; it returns null until loading
     * has finished.
     */
    public static EditTagsAdapter getEditTagsAdapter(EditTagsActivity activity) {
        return activity.editTagsAdapter;
    }

    public void save() {
        Intent intent = new Intent();
        // The completion view completes any pending typed text before the tokens are read.
        tagsCompletionView.performCompletion();
        List<String> tags = tagsCompletionView.getObjects();
        // Copied into an ArrayList because putStringArrayListExtra takes that type.
        ArrayList<String> tagsArrayList = new ArrayList<>(tags);

        intent.putStringArrayListExtra("tags", tagsArrayList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
