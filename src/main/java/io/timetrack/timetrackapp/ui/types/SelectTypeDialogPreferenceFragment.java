/*
 * A dialog fragment for SelectTypePreference that shows a multi-select list of types. newInstance
 * stores the preference key, and onCreate uses it to find and keep the preference.
 * onBindDialogView turns the preference's guids into ids for SelectTypesViewModel. On confirm, the
 * selected ids become guids again and go to the preference, which saves them and updates its
 * summary. The fragment has no injected fields and uses the preference's type manager for every
 * lookup.
 */
package io.timetrack.timetrackapp.ui.types;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.model.Model;
import io.timetrack.timetrackapp.core.model.Type;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeDialogPreferenceFragment
        extends PreferenceDialogFragmentCompat
        implements SelectTypesViewModel.Listener, SelectTypesAdapter.TypesClickListener {

    private SelectTypePreference preference;
    private SelectTypesViewModel selectTypesViewModel;
    private RecyclerView recyclerView;

    public static SelectTypeDialogPreferenceFragment newInstance(String key) {

        final SelectTypeDialogPreferenceFragment fragment = new SelectTypeDialogPreferenceFragment();
        final Bundle b = new Bundle();
        // ARG_KEY is where PreferenceDialogFragmentCompat's getPreference() looks for the key of
        // the preference to edit.
        b.putString(PreferenceDialogFragmentCompat.ARG_KEY, key);
        fragment.setArguments(b);
        return fragment;
    }

    private void selectDeselectAll() {
        selectTypesViewModel.selectDeselectAll();
    }

    @Override
    public void onBindDialogView(@NonNull final View v) {
        super.onBindDialogView(v);

        // Unknown guids are dropped, and the remaining ids become the initial selection, unboxed
        // into a long[].
        List<Long> typeIds = new ArrayList<>();
        for (String guid : preference.getTypeGuids()) {
            Model model = preference.getTypeManager().findByGuid(guid);
            if (model != null) {
                typeIds.add(model.getId());
            }
        }

        View select_all_text_view = v.findViewById(R.id.select_all_text_view);
        select_all_text_view.setOnClickListener(view -> selectDeselectAll());

        recyclerView = v.findViewById(R.id.select_type_list);

        selectTypesViewModel = new SelectTypesViewModel(preference.getTypeManager(), this,
                typeIds.stream().mapToLong(i -> i).toArray());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(new SelectTypesAdapter(getContext(), selectTypesViewModel, this));
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached because onBindDialogView, onDialogClosed and onTypePress all use it. The cast
        // throws ClassCastException if the key names any other kind of preference.
        this.preference = (SelectTypePreference) this.getPreference();
    }

    @Override
    protected View onCreateDialogView(@NonNull final Context context) {
        // Inflated without a parent; the dialog hosts the returned view itself.
        return LayoutInflater.from(context).inflate(R.layout.select_type_list_view, null);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // Only a positive close saves anything. Ids whose type no longer exists are skipped before
        // the guids go to updateSelectedTypes.
        if (!positiveResult)
            return;

        List<String> guids = new ArrayList<>();
        for (Long typeId : selectTypesViewModel.getSelectedTypes()) {
            Type type = preference.getTypeManager().findById(typeId);
            if (type != null)
                guids.add(type.getGuid());
        }

        preference.updateSelectedTypes(guids);
    }

    @Override
    public void onModelChange(final SelectTypesViewModel viewModel) {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onTypePress(final Long typeId) {
        Type type = preference.getTypeManager().findById(typeId);
        // Presses on ids that no longer resolve to a type are ignored.
        if (type != null)
            selectTypesViewModel.pressOnType(type);
    }
}
