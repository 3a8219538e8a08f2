/*
 * Shows a grid of types so the user can pick one, with an optional button to create a type.
 * onCreateDialog chooses a view model from the arguments and hands it to the adapter. Clicks go
 * back to the view model, which either reports a change (the grid redraws) or a final choice
 * through onTypeSelected. Results go to the target fragment when one is set, otherwise to the host
 * activity. setSupportsCreate must be called before the dialog is built, because onCreateDialog
 * reads the flag only once.
 */
package io.timetrack.timetrackapp.ui.types;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.Model;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.ui.pomodoro.SelectPomodoroTypeViewModel;

import java.util.ArrayList;

import javax.inject.Inject;

public class SelectTypeDialogFragment extends DialogFragment implements ISelectTypeViewModel.Listener, SelectTypeAdapter.SelectTypeClickListener {

    /**
     * Set from the "POMODORO" argument, and only when the arguments also hold "TYPE_GUIDS".
     */
    protected boolean pomodoro = false;
    @Inject
    protected TypeManager typeManager;
    @Inject
    protected UserManager userManager;
    @Inject
    protected SharedPreferences sharedPreferences;

    private boolean supportsCreate = false;

    protected ISelectTypeViewModel selectTypeViewModel;
    protected RecyclerView recyclerView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injecting here fills the three injected fields before onCreateDialog, which the fragment
        // lifecycle calls after onCreate.
        MainApplication.inject(this);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // autoDismiss(false) keeps the buttons from closing the dialog on their own. Back
        // therefore cancels explicitly, and a selection closes the dialog through dismiss() in
        // onTypeSelected.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.select_type_dialog_title)
                .autoDismiss(false)
                .customView(R.layout.select_type_list_view, false)
                .negativeText(R.string.back)
                .onNegative((dialog, which) -> dialog.cancel())
                .showListener(d -> {
                });

        if (supportsCreate) {
            builder.neutralText(R.string.create_type)
                    .onNeutral((dialog, which) -> {
                        // 0 is sent as the parent when the view model is at the top and has no
                        // root group; inside a group, that group's id is sent instead.
                        Long parentId = 0L;
                        Model rootGroup = selectTypeViewModel.getRootGroup();
                        if (rootGroup != null) {
                            parentId = rootGroup.getId();
                        }

                        // Only one listener is called: the activity when there is no target
                        // fragment, otherwise the target fragment, since the early return stops a
                        // second call.
                        if (getTargetFragment() == null)
                            ((SelectTypeDialogFragmentListener) getActivity()).onCreateType(parentId);

                        Fragment callingFragment = getTargetFragment();
                        if (callingFragment == null)
                            return;

                        ((SelectTypeDialogFragmentListener) callingFragment).onCreateType(parentId);
                    });
        }

        MaterialDialog dialog = builder.build();
        View customView = dialog.getCustomView();

        Bundle arguments = getArguments();
        // "TYPE_GUIDS" selects the pomodoro view model with that guid list and the "START_NEW"
        // flag; without it the hierarchy view model is used.
        if (arguments != null && arguments.containsKey("TYPE_GUIDS")) {
            pomodoro = arguments.getBoolean("POMODORO", false);

            ArrayList<String> typeGuids = arguments.getStringArrayList("TYPE_GUIDS");
            boolean isActive = arguments.getBoolean("START_NEW");
            selectTypeViewModel = new SelectPomodoroTypeViewModel(typeManager, typeGuids, isActive, this);
            selectTypeViewModel.load();
        } else {
            selectTypeViewModel = new SelectTypeViewModel(typeManager, userManager, this);
            selectTypeViewModel.load();
        }

        // The shared layout has a select-all row for multi-select lists, which this single-choice
        // dialog hides.
        View select_all_text_view = customView.findViewById(R.id.select_all_text_view);
        select_all_text_view.setVisibility(View.GONE);

        recyclerView = customView.findViewById(R.id.select_type_list);

        // The column count is stored as a string under "types_per_row", with a default of "4", so
        // "3" gives three columns. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException. The same count is passed to the adapter.
        int types_per_row = Integer.parseInt(sharedPreferences.getString("types_per_row", "4"));
        LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), types_per_row);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);

        SelectTypeAdapter selectTypeAdapter = new SelectTypeAdapter(getActivity(), this, selectTypeViewModel, types_per_row);
        recyclerView.setAdapter(selectTypeAdapter);

        return dialog;
    }

    @Override
    public void onModelChange(final ISelectTypeViewModel viewModel) {
        // Redraws the whole list, so recyclerView must already be set when the view model reports
        // a change.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onSelectType(final Type type) {
        selectTypeViewModel.pressOnType(type);
    }

    @Override
    public void onTypeSelected(final Type type, final boolean next) {
        // A host that doesn't implement SelectTypeDialogFragmentListener fails here with
        // ClassCastException. The dialog closes only after the result is delivered.
        if (getTargetFragment() != null)
            ((SelectTypeDialogFragmentListener) getTargetFragment()).didSelectType(type, next);
        else
            ((SelectTypeDialogFragmentListener) getActivity()).didSelectType(type, next);

        dismiss();
    }

    public void setSupportsCreate(boolean supportsCreate) {
        this.supportsCreate = supportsCreate;
    }

    /**
     * didSelectType receives the chosen type and the next flag; onCreateType receives the parent
     * id worked out in the neutral-button handler.
     */
    public interface SelectTypeDialogFragmentListener {

        void didSelectType(Type type, boolean startNext);

        void onCreateType(Long parentId);
    }
}
