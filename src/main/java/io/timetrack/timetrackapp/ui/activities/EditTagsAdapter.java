/*
 * Backs the tag list in EditTagsActivity with two sections shown one after the other: the filtered
 * last-used tags for the type, then the filtered full tag list. Positions below
 * filteredLastUsedTags.size() belong to the first section, and later positions are offset into
 * filteredTags. Header ids 1 and 2 mark the two sections for the sticky header decoration.
 * setQuery rebuilds both filtered lists from the unfiltered ones and redraws, and tapping a row
 * passes the row's text to the ClickListener.
 */
package io.timetrack.timetrackapp.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import io.timetrack.timetrackapp.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

class EditTagsAdapter extends RecyclerView.Adapter<EditTagsAdapter.TagViewHolder> implements StickyRecyclerHeadersAdapter {

    private final List<String> tags;
    /**
     * Starts as the same list as tags; setQuery replaces it with a filtered copy, or with the
     * original list when there is no query and no selection.
     */
    private List<String> filteredTags;
    private List<String> lastUsedTags;
    private List<String> filteredLastUsedTags;
    private final ClickListener listener;
    private final Context context;

    private String typeName;

    public EditTagsAdapter(String typeName, final List<String> tags, final List<String> lastUsedTags, final ClickListener listener, final Context context) {
        this.typeName = typeName;
        this.tags = tags;
        this.filteredTags = tags;
        this.lastUsedTags = lastUsedTags;
        this.filteredLastUsedTags = lastUsedTags;
        this.listener = listener;
        this.context = context;
    }

    public static ClickListener getListener(EditTagsAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Holder for a section header row; letter is its text view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView letter;

        public ViewHolder(View itemView) {
            super(itemView);
            letter = (TextView) itemView.findViewById(R.id.header);
        }
    }

    public final class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView vTag;

        public TagViewHolder(View itemView) {
            super(itemView);
            vTag = itemView.findViewById(R.id.tag);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag is read from the text the row currently shows, not looked up by position.
            EditTagsAdapter.getListener(EditTagsAdapter.this).onSelectTag(vTag.getText().toString());
        }

        public void setup(String tag) {
            this.vTag.setText(tag);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Example: with 2 last-used tags, positions 0 and 1 get id 1 and positions from 2 onward
        // get id 2, so each section gets one header.
        if (position < filteredLastUsedTags.size())
            return 1;
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tagsheader, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The first section's header is the tags_last_used string with the type name filled in.
        if (position < filteredLastUsedTags.size()) {
            ((ViewHolder) holder).letter.setText(String.format(context.getString(R.string.tags_last_used), typeName));
        } else {
            ((ViewHolder) holder).letter.setText(R.string.tags_all);
        }
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.edittags_item, parent, false);
        return new TagViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        String tag;
        if (position < filteredLastUsedTags.size()) {
            tag = filteredLastUsedTags.get(position);
        } else {
            // Example: with 2 last-used tags and 5 other tags, position 3 shows
            // filteredTags.get(1). A tag can appear in both sections.
            tag = filteredTags.get(position - filteredLastUsedTags.size());
        }
        holder.setup(tag);
    }

    @Override
    public int getItemCount() {
        // A null list can only come from the constructor's arguments, and in that case the list
        // shows no rows.
        if (filteredTags == null || filteredLastUsedTags == null) {
            return 0;
        }
        return filteredTags.size() + filteredLastUsedTags.size();
    }

    /**
     * Receives taps on tag rows.
     */
    public interface ClickListener {

        void onSelectTag(String tag);
    }

    public void setQuery(String query, List<String> selected) {
        filteredTags = filter(tags, selected, query.toLowerCase());
        filteredLastUsedTags = filter(lastUsedTags, selected, query.toLowerCase());
        notifyDataSetChanged();
    }

    private static List<String> filter(List<String> tags, List<String> selected, String query) {
        // With no query and no selection, the input list itself is returned rather than a copy.
        if (StringUtils.isEmpty(query) && selected.isEmpty()) {
            return tags;
        }
        // We are not interested in suggestions that are selected already.
        Set<String> selectedLower = new HashSet<String>();
        for (String s : selected) {
            selectedLower.add(s.toLowerCase());
        }
        List<String> filteredTags = new ArrayList<>();
        // Keeps tags that contain the query anywhere, ignoring case, and that are not selected:
        // the query "wo" with "Work" selected keeps "Homework" but drops "Work".
        for (String tag : tags) {
            if (tag.toLowerCase().contains(query.toLowerCase())) {
                if (!selectedLower.contains(tag.toLowerCase())) {
                    filteredTags.add(tag);
                }
            }
        }
        return filteredTags;
    }
}
