/*
 * A preference on the androidx DialogPreference that keeps the guid list of one of two type
 * settings and shows a summary of it. The key decides between the start and stop lists, both when
 * loading in init() and when saving in updateSelectedTypes. SelectTypeDialogPreferenceFragment
 * reads typeGuids and the type manager through the getters. On confirm it calls
 * updateSelectedTypes, which writes the settings, replaces typeGuids and refreshes the summary.
 */
package io.timetrack.timetrackapp.ui.types;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.model.UserSettings;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SelectTypePreference
        extends DialogPreference {

    @Inject
    protected TypeManager typeManager;
    @Inject
    protected UserManager userManager;

    /**
     * A copy of the settings list made in init(); after updateSelectedTypes it is the very list
     * object handed to the settings.
     */
    private List<String> typeGuids;

    /**
     * Only the two-argument constructor sets the layout, injects and loads the guids.
     */
    public SelectTypePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectTypePreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDialogLayoutResource(R.layout.select_type_list_view);

        MainApplication.inject(this);

        init();
    }

    private void init() {
        UserSettings settings = userManager.currentUser().getSettings();

        if ("comment_on_start_types_pref".equals(this.getKey()))
            typeGuids = new ArrayList<>(settings.getCommentOnStartTypes());
        else
            typeGuids = new ArrayList<>(settings.getCommentOnStopTypes());

        setSummary(summaryForTypes(typeGuids));
        setDialogTitle(R.string.select_one_ore_mor_types_for_dialog);
    }

    /**
     * Same rule as in SelectTypeDialogPreference: the guid count is compared with the count of
     * non-deleted, non-archived types whose class is exactly Type.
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

    public List<String> getTypeGuids() {
        return typeGuids;
    }

    /**
     * Exposed because the dialog fragment has no type manager of its own.
     */
    public TypeManager getTypeManager() {
        return typeManager;
    }

    public void updateSelectedTypes(List<String> typeGuids) {
        UserSettings settings = userManager.currentUser().getSettings();

        if ("comment_on_start_types_pref".equals(this.getKey()))
            settings.setCommentOnStartTypes(typeGuids);
        else
            settings.setCommentOnStopTypes(typeGuids);

        this.typeGuids = typeGuids;

        setSummary(summaryForTypes(typeGuids));
    }
}
