/*
 * A settings entry on the framework DialogPreference that lets the user pick any number of types
 * for one of two lists, chosen by the preference key. On construction it reads the matching guid
 * list from the current user's settings and shows a summary. Opening the dialog turns the guids
 * into ids for SelectTypesViewModel. Confirming turns the selected ids back into guids, writes
 * them to the settings and refreshes the summary. Adapter clicks go through onTypePress to the
 * view model, whose changes redraw the list.
 */
package io.timetrack.timetrackapp.ui.types;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.Model;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.model.UserSettings;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.ArrayUtils;

public class SelectTypeDialogPreference
        extends DialogPreference
        implements SelectTypesViewModel.Listener, SelectTypesAdapter.TypesClickListener {

    @Inject
    protected TypeManager typeManager;
    @Inject
    protected UserManager userManager;
    @Inject
    protected SharedPreferences sharedPreferences;

    private SelectTypesViewModel selectTypesViewModel;
    private List<String> typeGuids;
    protected RecyclerView recyclerView;

    /**
     * Unlike the two-argument constructor, this one sets no layout, performs no injection and
     * leaves typeGuids unset.
     */
    public SelectTypeDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectTypeDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDialogLayoutResource(R.layout.select_type_list_view);

        // Injection must come before init(), which reads the current user through userManager.
        MainApplication.inject(this);

        init();
    }

    private void init() {
        // The key "comment_on_start_types_pref" selects the start list; any other key selects the
        // stop list.
        boolean commentOnStartTypes = "comment_on_start_types_pref".equals(this.getKey());

        UserManager userManager = this.userManager;
        if (commentOnStartTypes)
            typeGuids = userManager.currentUser().getSettings().getCommentOnStartTypes();
        else
            typeGuids = userManager.currentUser().getSettings().getCommentOnStopTypes();

        setSummary(summaryForTypes(typeGuids));
        setDialogTitle(R.string.select_one_ore_mor_types_for_dialog);
    }

    private void selectDeselectAll() {
        selectTypesViewModel.selectDeselectAll();
    }

    /**
     * The summary is built from counts only. An empty list gives the count text with 0. Eligible
     * types are those that are neither deleted nor archived and whose class is exactly Type, so
     * subclasses are left out. With 3 eligible types and 3 guids the result is the "all types"
     * text, and with 5 eligible and 2 guids it is the count text with 2. No eligible types also
     * gives the count text. Only exactly one eligible type with a different guid count returns
     * that type's name.
     */
    private String summaryForTypes(List<String> typeGuids) {
        if (typeGuids.isEmpty()) {
            return String.format(this.getContext().getString(R.string.number_of_types_selected), typeGuids.size());
        }

        List<Type> allTypes = this.typeManager.findAll();

        List<Type> types = new ArrayList<>();
        for (Type type : allTypes) {
            if (type.isDeleted() || type.isArchived() || !type.getClass().equals(Type.class))
                continue;
            types.add(type);
        }

        if (types.isEmpty())
            return String.format(this.getContext().getString(R.string.number_of_types_selected), typeGuids.size());

        if (typeGuids.size() == types.size()) {
            return this.getContext().getString(R.string.comment_on_all_types);
        }

        if (types.size() > 1) {
            return String.format(this.getContext().getString(R.string.number_of_types_selected), typeGuids.size());
        }

        return types.get(0).getName();
    }

    @Override
    public void onBindDialogView(final View v) {
        super.onBindDialogView(v);

        // Guids without a matching model are dropped from the initial selection.
        List<Long> typeIds = new ArrayList<>();
        for (String guid : typeGuids) {
            Model model = typeManager.findByGuid(guid);
            if (model != null) {
                typeIds.add(model.getId());
            }
        }

        LinearLayout select_all_text_view = v.findViewById(R.id.select_all_text_view);
        select_all_text_view.setOnClickListener(view -> selectDeselectAll());

        long[] selectedTypes = ArrayUtils.toPrimitive(typeIds.toArray(new Long[0]));

        recyclerView = v.findViewById(R.id.select_type_list);

        // A new view model is built on each bind, so every opening starts from the saved guids
        // rather than from clicks of an earlier, cancelled opening.
        selectTypesViewModel = new SelectTypesViewModel(typeManager, this, selectedTypes);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(new SelectTypesAdapter(getContext(), selectTypesViewModel, this));
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (!positiveResult)
            return;

        List<String> guids = new ArrayList<>();
        for (Long typeId : selectTypesViewModel.getSelectedTypes()) {
            Type type = typeManager.findById(typeId);
            if (type != null)
                guids.add(type.getGuid());
        }

        UserSettings settings = userManager.currentUser().getSettings();

        if ("comment_on_start_types_pref".equals(this.getKey()))
            settings.setCommentOnStartTypes(guids);
        else
            settings.setCommentOnStopTypes(guids);

        this.typeGuids = guids;

        setSummary(summaryForTypes(guids));
    }

    @Override
    public void onModelChange(final SelectTypesViewModel viewModel) {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onTypePress(final Long typeId) {
        // The adapter reports ids while the view model works on Type objects, so each press is
        // resolved through the type manager.
        Type type = typeManager.findById(typeId);
        selectTypesViewModel.pressOnType(type);
    }
}
