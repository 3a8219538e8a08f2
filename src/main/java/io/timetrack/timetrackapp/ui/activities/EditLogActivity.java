/*
 * Edits a single activity log: its state, type, tags, field values, comment, start time,
 * intervals, or the single moment of an occurrence-type log. An EditLogViewModel holds the log and
 * reports back through its Listener methods. onCreate builds that view model, either from a log
 * serialized in saved state or from intent extras. It then wires a Compose view through
 * EditLogHelper, whose callbacks forward each edit to the view model. Every model change returns
 * through onModelChange, which re-syncs the hidden tab bar and pushes a freshly built EditLogData
 * snapshot to Compose. Pickers, child activities and save conflicts report back through the
 * listener methods, onActivityResult request codes and dialog tag strings below.
 */
package io.timetrack.timetrackapp.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.os.HandlerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.FormatManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.ActivityField;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.model.User;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.ui.activities.compose.EditLogData;
import io.timetrack.timetrackapp.ui.activities.compose.EditLogFieldItem;
import io.timetrack.timetrackapp.ui.activities.compose.EditLogHelper;
import io.timetrack.timetrackapp.ui.activities.compose.EditLogIntervalItem;
import io.timetrack.timetrackapp.ui.activities.compose.EditLogTypeItem;
import io.timetrack.timetrackapp.ui.activities.conflict.ActivityLogConflict;
import io.timetrack.timetrackapp.ui.activities.conflict.ActivityLogIntervalConflict;
import io.timetrack.timetrackapp.ui.activities.conflict.ActivityLogStartConflict;
import io.timetrack.timetrackapp.ui.activities.conflict.Resolution;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.common.DateTimePickerFragment;
import io.timetrack.timetrackapp.ui.common.TypeItemData;
import io.timetrack.timetrackapp.ui.types.EditTypeActivity;
import io.timetrack.timetrackapp.ui.types.SelectTypeDialogFragment;
import io.timetrack.timetrackapp.utils.ColorUtils;
import io.timetrack.timetrackapp.utils.ContextUtils;
import io.timetrack.timetrackapp.view.OldDateTimePickerFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import mobi.upod.valuepicker.FieldPickerDialogFragment;

/**
 * Several picker libraries call back into this one class. Handlers tell the callers apart by the
 * tag each dialog was shown with: "from_date", "occurrence_date", "from_time", "occurrence_time",
 * "date_time" or "occurrence_date_time". A new picker call must therefore use a tag that one of
 * the handlers checks, or its result is dropped.
 */
public class EditLogActivity extends BaseActivity
        implements EditLogViewModel.Listener, DateTimePickerFragment.DateTimePickerListener,
        SelectTypeDialogFragment.SelectTypeDialogFragmentListener,
        FieldPickerDialogFragment.OnFieldSetListener, CalendarDatePickerDialogFragment.OnDateSetListener,
        RadialTimePickerDialogFragment.OnTimeSetListener, OldDateTimePickerFragment.DateTimePickerListener {

    /**
     * These injected managers are passed into EditLogViewModel's constructor in onCreate. They are
     * also used directly here for tag queries, type lookups and time formatting.
     */
    @Inject
    protected ActivityManager activityManager;

    @Inject
    protected TypeManager typeManager;

    @Inject
    protected FieldManager fieldManager;

    @Inject
    protected FormatManager formatManager;

    /**
     * Bound by ButterKnife.bind in onCreate, so this is null before that call. The button is
     * hidden when the log has no id.
     */
    @BindView(R.id.delete_button)
    ImageButton deleteButton;

    @BindView(R.id.save_button)
    ImageButton saveButton;

    /**
     * The tab bar is made invisible in setupComposeUI, but setupUI still keeps its selection
     * matched to the log state. Selecting a tab writes a state into the view model.
     */
    @BindView(R.id.tabs)
    TabLayout mTabs;

    /**
     * Created in onCreate. Almost every method here dereferences it, so none of them may run
     * before onCreate.
     */
    protected EditLogViewModel editLogViewModel;

    /**
     * Holds the numeric field picker most recently shown by onFieldClick. Each click replaces it
     * with a new instance.
     */
    protected FieldPickerDialogFragment selectFieldValueFragment;
    
    /**
     * Looked up after setupToolbar. The Compose helper's toolbar-visibility callback shows or
     * hides it, and skips that when it is null.
     */
    protected Toolbar toolbar;

    /**
     * Found in onCreate just before setupComposeUI makes it visible and hands it to EditLogHelper.
     */
    private ComposeView composeView;
    /**
     * Null until setupComposeUI runs; onModelChange checks for that before pushing data.
     */
    private EditLogHelper composeHelper;
    /**
     * Replaced as a whole by each async comment load and passed unchanged into every EditLogData
     * snapshot.
     */
    private List<String> previousComments = new java.util.ArrayList<>();
    /**
     * Set to true only in setupComposeUI, and only when the user's settings enable comment
     * autosuggest. It gates reloadPreviousComments.
     */
    private boolean showCommentAutosuggest = false;

    @Override
    public void onDateSet(String reference, Date date) {
        // Only the "edit_start" reference moves the start time; a date delivered under any other
        // reference is ignored here.
        if (reference.equals("edit_start")) {
            editLogViewModel.changeStart(date);
        }
    }

    private void addInterval() {
        // Request code 3 tells onActivityResult to add the returned interval, but only on
        // RESULT_OK.
        Intent intervalIntent = new Intent(EditLogActivity.this, EditIntervalActivity.class);
        startActivityForResult(intervalIntent, 3);
    }

    private void addTab(@StringRes int title, Integer tag) {
        TabLayout.Tab tab = mTabs.newTab().setText(title);
        // The tag is stored as an Integer box, and onTabSelected compares it with
        // Integer.valueOf(...).equals, so the two must stay the same type.
        tab.setTag(tag);
        mTabs.addTab(tab);
    }

    /**
     * Builds the whole state the Compose UI renders from the view model's current log. The
     * snapshot is rebuilt from scratch on every change instead of being patched, so any new UI
     * field only needs adding here.
     */
    private EditLogData buildComposeData() {
        ActivityLog activityLog = editLogViewModel.getActivityLog();
        Type activityType = editLogViewModel.getActivityType();

        // Type item
        String groupPath = editLogViewModel.getGroupPath(activityType);
        // No type chosen yet means a null type item.
        EditLogTypeItem typeItem = activityType != null
                ? EditLogHelper.Companion.buildTypeItem(activityType, groupPath, null) : null;

        // Interval items
        java.util.ArrayList<EditLogIntervalItem> intervalItems = new java.util.ArrayList<>();
        for (EditLogViewModel.IntervalViewModel intervalVM : editLogViewModel.getIntervals()) {
            intervalItems.add(EditLogHelper.Companion.buildIntervalItem(intervalVM));
        }

        // Field items
        java.util.ArrayList<EditLogFieldItem> fieldItems = new java.util.ArrayList<>();
        for (ActivityField field : activityLog.getFields()) {
            String fieldName = editLogViewModel.getFieldName(field.getFieldId());
            boolean isPredefined = editLogViewModel.isPredefined(field.getFieldId());
            String value = "";
            // Predefined fields show their chosen text, or an empty string when none is set.
            // Numeric fields show their value through String.valueOf.
            if (isPredefined) {
                value = field.getPredefinedValue() != null ? field.getPredefinedValue() : "";
            } else {
                value = String.valueOf(field.getValue());
            }
            fieldItems.add(new EditLogFieldItem(
                    field.getFieldId(), fieldName, value, isPredefined));
        }

        // Start date/time
        String startDate = "";
        String startTime = "";
        // The date uses the pattern "dd MMM yyyy" (two-digit day, short month name, four-digit
        // year) in the default locale. The time comes from FormatManager. Both stay empty when the
        // log has no start.
        if (activityLog.getStart() != null) {
            startDate = new SimpleDateFormat("dd MMM yyyy")
                    .format(activityLog.getStart());
            startTime = formatManager.formatTime(activityLog.getStart());
        }

        // Occurrence
        boolean isOccurrence = activityType != null && activityType.isOccurrenceType();
        String occurrenceDate = "";
        String occurrenceTime = "";
        // An occurrence-type log keeps its single moment in the first interval's from date. Both
        // strings stay empty if there is no interval or that date is null.
        if (isOccurrence && !activityLog.getIntervals().isEmpty()) {
            java.util.Date occDate = activityLog.getIntervals().get(0).getFrom();
            if (occDate != null) {
                occurrenceDate = new SimpleDateFormat("dd MMM yyyy").format(occDate);
                occurrenceTime = formatManager.formatTime(occDate);
            }
        }

        // Arguments are positional and must follow EditLogData's constructor order. A null tag
        // list becomes an empty list and a null comment becomes an empty string, so the UI never
        // receives null for either.
        return new EditLogData(
                EditLogHelper.Companion.toEditLogState(activityLog.getState()),
                typeItem,
                activityLog.getTags() != null ? activityLog.getTags() : new java.util.ArrayList<>(),
                fieldItems,
                editLogViewModel.getComment() != null ? editLogViewModel.getComment() : "",
                previousComments,
                showCommentAutosuggest,
                startDate,
                startTime,
                intervalItems,
                editLogViewModel.getTimeTracked(),
                isOccurrence,
                occurrenceDate,
                occurrenceTime
        );
    }

    private String buildDateRangeText(DateRange dateRange) {
        // Joins the two formatted times with a hyphen, giving "start-end" in FormatManager's time
        // style.
        return formatManager.formatTime(dateRange.getFrom()) + "-" + formatManager.formatTime(dateRange.getTo());
    }

    private String buildDateText(Date date) {
        return formatManager.formatTime(date);
    }

    private String buildIntervalText(ActivityLogInterval interval) {
        return buildDateRangeText(new DateRange(interval.getFrom(), interval.getTo()));
    }

    /**
     * Turns one conflict resolution into its dialog label. The intersecting type name is only used
     * for CHANGE_INTERSECTING_INTERVAL. A resolution type not listed yields an empty string, which
     * still takes a row in the dialog's list.
     */
    private String buildTextForResolution(String intersectingTypeName, Resolution resolution) {
        if (resolution.getResolutionType() == Resolution.ResolutionType.LEAVE_AS_IS) {
            return getString(R.string.resolution_leave_as_is);
        } else if (resolution.getResolutionType() == Resolution.ResolutionType.CHANGE_START_TIME) {
            return getString(R.string.resolution_change_start, buildDateText(resolution.getStartDate()));
        } else if (resolution.getResolutionType() == Resolution.ResolutionType.CHANGE_CURRENT_INTERVAL) {
            return getString(R.string.resolution_change_current_interval, buildDateRangeText(resolution.getDateRange()));
        } else if (resolution.getResolutionType() == Resolution.ResolutionType.CHANGE_INTERSECTING_INTERVAL) {
            return getString(R.string.resolution_change_intersecting_interval,
                    intersectingTypeName,
                    buildDateRangeText(resolution.getDateRange()));
        }
        return "";
    }

    private List<TypeItemData> buildTypeTree() {
        User user = userManager.currentUser();
        List<Type> types;
        // When the user setting is on, the picker starts from root types, so groups carry their
        // children. With the setting off, or with no current user, it gets the flat list.
        if (user != null && user.getSettings().isGroupsOnActivitiesTab()) {
            types = typeManager.findRoot();
        } else {
            types = typeManager.getFlatTypes();
        }
        return convertTypesToTree(types);
    }

    private void changeOccurrenceDate(Date newDate) {
        // An occurrence is stored as a zero-length interval, so from and to both get the new date.
        // The first interval is changed in place, not through a view-model setter, so load() and
        // onModelChange are called here to refresh the UI. With no intervals the date is not
        // stored, but the reload still happens.
        List<ActivityLogInterval> intervals = editLogViewModel.getActivityLog().getIntervals();
        if (!intervals.isEmpty()) {
            intervals.get(0).setFrom(newDate);
            intervals.get(0).setTo(newDate);
        }
        editLogViewModel.load();
        onModelChange(editLogViewModel);
    }

    /**
     * Recursive conversion for the type picker. An archived type is skipped together with its
     * whole subtree. A group recurses into its children, and null children give an empty list. A
     * null guid becomes an empty string. The last three TypeItemData arguments are always false,
     * null and 0.
     */
    private List<TypeItemData> convertTypesToTree(List<Type> types) {
        List<TypeItemData> itemsList = new ArrayList<>();
        for (Type type : types) {
            if (type.isArchived()) {
                continue;
            }
            boolean isGroup = type instanceof Group;
            List<TypeItemData> children = new ArrayList<>();
            if (isGroup) {
                List<Type> groupChildren = ((Group) type).getChildren();
                if (groupChildren != null) {
                    children = convertTypesToTree(groupChildren);
                }
            }
            itemsList.add(new TypeItemData(
                    type.getId(),
                    type.getGuid() != null ? type.getGuid() : "",
                    type.getName(),
                    type.getColor(),
                    isGroup,
                    children,
                    false,
                    null,
                    0));
        }
        return itemsList;
    }

    /**
     * Falls back to the current time when there is no interval or its from date is null, so
     * pickers always get a date to preselect.
     */
    private Date getOccurrenceDate() {
        List<ActivityLogInterval> intervals = editLogViewModel.getActivityLog().getIntervals();

        if (!intervals.isEmpty() && intervals.get(0).getFrom() != null) {
            return intervals.get(0).getFrom();
        }

        return new Date();
    }

    private void reloadPreviousComments() {
        // Does nothing unless autosuggest was enabled in setupComposeUI. The callback swaps in the
        // new list and pushes a full snapshot.
        if (showCommentAutosuggest) {
            editLogViewModel.loadPreviousCommentsAsync(comments -> {
                previousComments = comments;
                composeHelper.updateData(buildComposeData());
            });
        }
    }

    /**
     * Edge-to-edge is on, so the decor view's first child is padded by the system-bar insets at
     * top and bottom. Its left and right padding stay as they were. The method returns without a
     * listener if that child does not exist.
     */
    private void setupComposeInsetsHandling() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        final View contentView = decorView.getChildAt(0);
        if (contentView == null) {
            return;
        }

        // This listener can run on every insets dispatch, so the padding is reapplied each time
        // from the current insets.
        ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, insets) -> {
            Insets statusBars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars());
            v.setPadding(v.getPaddingLeft(), statusBars.top,
                    v.getPaddingRight(), statusBars.bottom);

            // Add a themed overlay view behind the status bar once
                if (statusBars.top > 0) {
                    ViewGroup root = (ViewGroup) getWindow().getDecorView();
                    boolean hasOverlay = root.findViewWithTag("status_overlay") != null;
                    if (!hasOverlay) {
                        android.view.View overlay = new android.view.View(this);
                        overlay.setTag("status_overlay");
                        String theme = ContextUtils.getEffectiveTheme(this);
                        if ("light_old".equalsIgnoreCase(theme)) {
                            overlay.setBackgroundColor(ContextCompat.getColor(this, R.color.light_old_primary));
                        } else if ("light".equalsIgnoreCase(theme)) {
                            overlay.setBackgroundColor(ContextCompat.getColor(this, R.color.light_primary));
                        } else if ("dark".equalsIgnoreCase(theme)) {
                            overlay.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_primary));
                        } else if ("black".equalsIgnoreCase(theme)) {
                            overlay.setBackgroundColor(ContextCompat.getColor(this, R.color.black_primary));
                        }
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                android.view.ViewGroup.LayoutParams.MATCH_PARENT, statusBars.top);
                        lp.gravity = android.view.Gravity.TOP;
                        root.addView(overlay, lp);
                    }
                }
                // Insets are returned unconsumed, so child views still receive them.
                return insets;
        });
        // Asks for an insets pass now, so the padding and overlay apply without waiting for a
        // later layout change.
        ViewCompat.requestApplyInsets(contentView);
    }

    /**
     * Edge-to-edge must be turned on before the insets listener is installed, since the padding
     * relies on it. Every callback is registered before the first updateData and setupContent at
     * the end, so the rendered content already has its handlers.
     */
    private void setupComposeUI() {
        // Enable edge-to-edge
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // Handle system bar insets for compose path
        setupComposeInsetsHandling();

        // Show compose view, hide old Activity UI
        composeView.setVisibility(android.view.View.VISIBLE);
        mTabs.setVisibility(android.view.View.GONE);

        // Initialize EditLogHelper
        composeHelper = new EditLogHelper(composeView, this, this);
        composeHelper.setTypeManager(typeManager);

        User user = userManager.currentUser();
        if (user != null && user.getSettings() != null) {
            user.getSettings().getTheme();
        }
        composeHelper.refreshTheme();

        // --- State change ---
        composeHelper.setOnStateChange(newState -> {
            editLogViewModel.changeState(EditLogHelper.Companion.toActivityLogState(newState));
        });

        // --- Type selection ---
        composeHelper.updateAvailableTypes(buildTypeTree());
        composeHelper.setOnTypeSelected(typeItem -> {
            // An id that typeManager cannot resolve is ignored. Switching from a non-occurrence
            // type to an occurrence type is treated as a conversion. With more than one interval
            // the user is asked to confirm first; with zero or one interval it converts at once.
            // Tags are reloaded afterwards because the last-used tags are looked up by the new
            // type's id.
            Type selectedType = typeManager.findById(typeItem.getId());
            if (selectedType != null) {
                Type currentType = editLogViewModel.getActivityType();
                boolean currentIsOcc = currentType != null && currentType.isOccurrenceType();
                boolean converting = selectedType.isOccurrenceType() && !currentIsOcc;
                if (converting && editLogViewModel.getIntervals().size() > 1) {
                    new MaterialAlertDialogBuilder(this)
                            .setTitle(R.string.attenction)
                            .setMessage(R.string.confirm_convert_to_occurrence)
                            .setPositiveButton(R.string.yes, (dialog, which) -> {
                                editLogViewModel.setTypeId(selectedType.getId());
                                editLogViewModel.convertToOccurrence();
                                updateTagsData();
                                reloadPreviousComments();
                            })
                            .setNegativeButton(R.string.no, null)
                            .setCancelable(true)
                            .show();
                } else {
                    editLogViewModel.setTypeId(selectedType.getId());
                    if (converting) {
                        editLogViewModel.convertToOccurrence();
                    }
                    updateTagsData();
                    reloadPreviousComments();
                }
            }
        });

        // --- Tags: load data + changes ---
        updateTagsData();
        composeHelper.setOnTagsChanged(selectedTags -> {
            // Copies the selection into a new ArrayList before handing it to the view model.
            editLogViewModel.changeTags(new ArrayList<>(selectedTags));
        });

        // --- Fields ---
        composeHelper.setOnFieldClick(fieldItem -> {
            // Maps the Compose item back to the log's ActivityField by field id and opens the
            // first match. Nothing happens if no field matches.
            for (ActivityField field : editLogViewModel.getActivityLog().getFields()) {
                if (field.getFieldId() == fieldItem.getFieldId()) {
                    onFieldClick(field, editLogViewModel.isPredefined(field.getFieldId()));
                    break;
                }
            }
        });

        // --- Comment ---
        composeHelper.setOnCommentChange(newComment -> {
            editLogViewModel.setComment(newComment);
        });

        // --- Start date/time ---
        composeHelper.setOnStartDateClick(this::onStartDateClicked);
        composeHelper.setOnStartTimeClick(this::onStartTimeClicked);

        // --- Intervals ---
        composeHelper.setOnIntervalClick(intervalItem -> {
            // Intervals are matched by guid; an item with no matching interval is ignored.
            ActivityLogInterval interval = EditLogHelper.Companion.findIntervalByGuid(
                    intervalItem.getGuid(),
                    editLogViewModel.getActivityLog().getIntervals());
            if (interval != null) {
                onSelectInterval(interval);
            }
        });

        // --- Add interval ---
        composeHelper.setOnAddIntervalClick(() -> addInterval());

        // --- Occurrence date/time ---
        composeHelper.setOnOccurrenceDateClick(this::onOccurrenceDateClicked);
        composeHelper.setOnOccurrenceTimeClick(this::onOccurrenceTimeClicked);

        // --- Toolbar visibility ---
        composeHelper.setOnToolbarVisibilityChange(visible -> {
            if (toolbar != null) {
                toolbar.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
            }
        });

        // --- Comment autosuggest ---
        User currentUser = userManager.currentUser();
        // The flag is set here once and never cleared. The first comment load starts now, and its
        // callback pushes a fresh snapshot when the comments arrive.
        if (currentUser != null && currentUser.getSettings().isDisplayCommentAutosuggest()) {
            showCommentAutosuggest = true;
            editLogViewModel.loadPreviousCommentsAsync(comments -> {
                previousComments = comments;
                composeHelper.updateData(buildComposeData());
            });
        }

        // Load data and setup
        composeHelper.updateData(buildComposeData());
        composeHelper.setupContent();
    }

    /**
     * Tags 0, 1 and 2 select RUNNING, PAUSED and STOPPED. Any other tag also selects STOPPED. The
     * indicator color is read from the theme attribute.
     */
    private void setupTabs() {
        addTab(R.string.tab_track, 0);
        addTab(R.string.tab_pause, 1);
        addTab(R.string.tab_complete, 2);
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (Integer.valueOf(0).equals(tab.getTag())) {
                    editLogViewModel.changeState(ActivityLog.ActivityLogState.RUNNING);
                } else if (Integer.valueOf(1).equals(tab.getTag())) {
                    editLogViewModel.changeState(ActivityLog.ActivityLogState.PAUSED);
                } else {
                    editLogViewModel.changeState(ActivityLog.ActivityLogState.STOPPED);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mTabs.setSelectedTabIndicatorColor(
                ColorUtils.resolveColor(this, R.attr.tabIndicatorColor));
    }

    private void setupUI() {
        Type type = editLogViewModel.getActivityType();
        // Occurrence-type logs skip tab syncing. Any state other than PAUSED or STOPPED maps to
        // tab 0.
        if (type == null || !type.isOccurrenceType()) {
            int tabIndex = 0;
            ActivityLog.ActivityLogState activityState = editLogViewModel.getActivityLog().getState();
            if (activityState == ActivityLog.ActivityLogState.PAUSED) {
                tabIndex = 1;
            } else if (activityState == ActivityLog.ActivityLogState.STOPPED) {
                tabIndex = 2;
            }
            // Selecting a different tab fires onTabSelected, which writes the matching state back
            // into the view model. The position check skips that when the tab already matches.
            if (mTabs.getSelectedTabPosition() != tabIndex) {
                mTabs.getTabAt(tabIndex).select();
            }
        }
    }

    private void showOldStyleOccurrencePicker() {
        // The interval preference is stored as a string (default "1"), parsed, and passed to the
        // picker. The "occurrence_date_time" tag routes the result through onOldDateSet to
        // changeOccurrenceDate.
        String intervalString = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getString("time_picker_interval_pref", "1");
        int interval = Integer.parseInt(intervalString);
        OldDateTimePickerFragment dateTimePickerFragment = OldDateTimePickerFragment
                .newInstance(getOccurrenceDate(), interval);
        dateTimePickerFragment.show(getSupportFragmentManager(), "occurrence_date_time");
    }

    private void showOldStylePicker() {
        // Same preference handling as the occurrence variant. The "date_time" tag makes
        // onOldDateSet take its start-time branch, and a null start preselects the current time.
        String intervalString = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getString("time_picker_interval_pref", "1");
        int interval = Integer.parseInt(intervalString);
        OldDateTimePickerFragment dateTimePickerFragment = OldDateTimePickerFragment
                .newInstance(editLogViewModel.getStart() == null ? new Date() : editLogViewModel.getStart(), interval);
        dateTimePickerFragment.show(getSupportFragmentManager(), "date_time");
    }


    /**
     * Tag queries run on a single background thread. The result is posted back with runOnUiThread
     * before it reaches the Compose helper. shutdown() stops new submissions but lets the queued
     * task finish. With no type chosen, the last-used tags list is empty and the type name is "".
     */
    private void updateTagsData() {
        java.util.concurrent.ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            List<String> allTagsList = activityManager.findTags();
            List<String> lastUsedTagsList = new ArrayList<>();
            String typeName = "";
            Type type = editLogViewModel.getActivityType();
            if (type != null) {
                lastUsedTagsList = activityManager.findLastUsedTags(type.getId());
                typeName = type.getName();
            }
            final List<String> lastUsedTags = lastUsedTagsList;
            final String finalTypeName = typeName;
            runOnUiThread(() -> {
                composeHelper.updateTagsData(allTagsList, lastUsedTags, finalTypeName);
            });
        });
        executor.shutdown();
    }

    @Override
    public void deleteCompleted() {
        // Called by the view model once a confirmed delete finishes.
        closeActivity();
    }

    @Override
    public void didSelectType(Type type, boolean fromSearch) {
        // Hands over the id only; the view model reports the change back through onModelChange.
        editLogViewModel.setTypeId(type.getId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        
        // Request codes: 1 returns a picked type, ignored when the id is 0. Code 2 returns an
        // edited interval, or with result 10 one to remove. Code 3 returns a new interval, 4 a tag
        // list, 5 a comment. Code 11 returns a newly created type, which is not assigned when it
        // is a Group.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                long typeId = data.getLongExtra("type_id", 0);
                if (typeId > 0) {
                    editLogViewModel.setTypeId(typeId);
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                ActivityLogInterval interval = (ActivityLogInterval) data.getSerializableExtra("interval");
                editLogViewModel.editInterval(interval);
            } else if (resultCode == 10) {
                ActivityLogInterval interval = (ActivityLogInterval) data.getSerializableExtra("interval");
                editLogViewModel.removeInterval(interval);
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                ActivityLogInterval interval = (ActivityLogInterval) data.getSerializableExtra("interval");
                editLogViewModel.addInterval(interval);
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> tags = data.getStringArrayListExtra("tags");
                editLogViewModel.changeTags(tags);
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                String comment = data.getStringExtra("comment");
                editLogViewModel.changeComment(comment);
            }
        } else if (requestCode == 10) {

        } else if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                long typeId = data.getLongExtra("type_id", 0);
                Type selectedType = typeManager.findById(typeId);
                if (!(selectedType instanceof Group)) {
                    editLogViewModel.setTypeId(typeId);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_log_activity);
        ButterKnife.bind(this);
        setupToolbar();
        toolbar = findViewById(R.id.toolbar);

        Long logId = null;
        boolean newActivity = false;
        Date activityStart = null;
        Date activityFinish = null;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getLong returns 0 for a missing key, so a missing or non-positive id or timestamp is
            // treated as absent.
            logId = extras.getLong("activity_id") > 0 ? extras.getLong("activity_id") : null;
            newActivity = extras.getBoolean("activity_running");
            activityStart = extras.getLong("activity_start") > 0 ? new Date(extras.getLong("activity_start")) : null;
            activityFinish = extras.getLong("activity_finish") > 0 ? new Date(extras.getLong("activity_finish")) : null;
        }

        // A log saved in onSaveInstanceState takes precedence over the extras, so unsaved edits
        // survive recreation. The id then comes from that log.
        if (savedInstanceState != null && savedInstanceState.getSerializable("log") != null) {
            ActivityLog log = (ActivityLog) savedInstanceState.getSerializable("log");
            logId = log.getId();
            editLogViewModel = new EditLogViewModel(this, this, log, activityManager, typeManager, fieldManager, userManager);
        } else {
            editLogViewModel = new EditLogViewModel(this, this, logId,
                    newActivity, activityStart, activityFinish, activityManager, typeManager,
                    fieldManager, userManager);
        }

        // No id means a new log, so there is nothing to delete.
        if (logId == null) {
            deleteButton.setVisibility(View.GONE);
        }
        deleteButton.setOnClickListener(view -> remove());
        saveButton.setOnClickListener(view -> save());

        // Initialize compose view
        composeView = findViewById(R.id.compose_view);
        // setupTabs must run before setupUI, because setupUI selects a tab by index and getTabAt
        // returns null until the tabs exist.
        setupComposeUI();
        setupTabs();
        setupUI();
    }

    @Override
    public void onCreateType(Long parentTypeId) {
        // Only a positive parent id is passed on as "parent_type". The new type comes back under
        // request code 11 either way.
        if (parentTypeId != null && parentTypeId > 0) {
            Intent intent = new Intent(EditLogActivity.this, EditTypeActivity.class).putExtra("parent_type", parentTypeId);
            startActivityForResult(intent, 11);
        } else {
            Intent intent = new Intent(EditLogActivity.this, EditTypeActivity.class);
            startActivityForResult(intent, 11);
        }
    }

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int month, int day) {
        // The dialog's tag picks the target. Only year, month (zero-based, as in Calendar) and day
        // are replaced, so the time of day is kept. For example, a start at 14:30 moved to another
        // day is still at 14:30.
        String reference = dialog.getTag();
        if ("from_date".equals(reference)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(editLogViewModel.getStart() == null ? new Date() : editLogViewModel.getStart());
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            editLogViewModel.changeStart(calendar.getTime());
        } else if ("occurrence_date".equals(reference)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getOccurrenceDate());
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            changeOccurrenceDate(calendar.getTime());
        }
    }

    /**
     * For a predefined field, the chosen list index (not its text) goes to setPredefinedValue.
     * Otherwise a numeric picker opens with the current and default values. Its id is set to the
     * field id so that onValueSet can tell which field changed.
     */
    public void onFieldClick(ActivityField field, boolean predefined) {
        if (predefined) {
            new MaterialAlertDialogBuilder(this).setTitle(R.string.choose_value)
                    .setItems(editLogViewModel.getPredefinedValues(field).toArray(new String[0]),
                            (dialog, option) -> {
                                editLogViewModel.setPredefinedValue(field, option);
                                dialog.dismiss();
                            })
                    .show();
        } else {
            selectFieldValueFragment = new FieldPickerDialogFragment();
            selectFieldValueFragment.setInitialValue(field.getValue());
            selectFieldValueFragment.setDefaultValue(editLogViewModel.getDefaultValue(
                    field.getFieldId(), editLogViewModel.getActivityType().getId()));
            selectFieldValueFragment.setListener(this);
            selectFieldValueFragment.setId(field.getFieldId());
            selectFieldValueFragment.show(getFragmentManager(), "select_field_value");
        }
    }

    @Override
    public void onModelChange(EditLogViewModel viewModel) {
        // Posting to the main looper puts the UI refresh on the main thread whatever thread the
        // view model called from. It also runs after the current message has finished.
        HandlerCompat.createAsync(Looper.getMainLooper()).post(() -> {
            setupUI();
            if (composeHelper != null) {
                composeHelper.updateData(buildComposeData());
            }
        });
    }

    public void onOccurrenceDateClicked() {
        // With the old-picker preference on, one combined date-time dialog replaces the separate
        // date picker.
        if (PreferenceManager
                .getDefaultSharedPreferences(this)
                .getBoolean("show_old_picker", false)) {
            showOldStyleOccurrencePicker();
            return;
        }
        // The calendar is preselected with the stored occurrence date, or with now when there is
        // none.
        Date newDate = getOccurrenceDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(newDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        CalendarDatePickerDialogFragment calendarPicker = new CalendarDatePickerDialogFragment();
        calendarPicker.setPreselectedDate(year, month, day);
        calendarPicker.setOnDateSetListener(this);
        calendarPicker.show(getSupportFragmentManager(), "occurrence_date");
    }

    public void onOccurrenceTimeClicked() {
        // The old-picker branch opens the same combined dialog as the date button.
        if (PreferenceManager
                .getDefaultSharedPreferences(this)
                .getBoolean("show_old_picker", false)) {
            showOldStyleOccurrencePicker();
            return;
        }
        // The radial picker starts at the current occurrence's hour and minute.
        Date newDate = getOccurrenceDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(newDate);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        RadialTimePickerDialogFragment timePicker = new RadialTimePickerDialogFragment();
        timePicker.setPickerDate(calendar);
        timePicker.setStartTime(hour, minute);
        timePicker.setOnTimeSetListener(this);
        timePicker.show(getSupportFragmentManager(), "occurrence_time");
    }

    @Override
    public void onOldDateSet(String reference, Date date) {
        // Any reference other than "occurrence_date_time", which in practice is "date_time",
        // changes the start time.
        if ("occurrence_date_time".equals(reference)) {
            changeOccurrenceDate(date);
        } else {
            editLogViewModel.changeStart(date);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up button, closes the screen without saving.
        finish();
        return true;
    }

    @Override
    public void onRemove(FieldPickerDialogFragment dialogFragment, long fieldId) {
        // do nothing
    }

    @Override
    public void onSave() {
        // Called by the view model once a save has finished.
        closeActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The log is put into the bundle before super, so onCreate can rebuild the view model from
        // it with all edits kept.
        savedInstanceState.putSerializable("log", editLogViewModel.getActivityLog());
        super.onSaveInstanceState(savedInstanceState);
    }

    public void onSelectInterval(ActivityLogInterval interval) {
        Intent intervalIntent = new Intent(EditLogActivity.this, EditIntervalActivity.class)
                .putExtra("interval", interval);
        // Request code 2: the result either replaces the interval or, with result code 10, removes
        // it.
        startActivityForResult(intervalIntent, 2);
    }

    public void onStartDateClicked() {
        // Like the occurrence buttons, the old-picker preference switches to one combined dialog.
        if (PreferenceManager
                .getDefaultSharedPreferences(this)
                .getBoolean("show_old_picker", false)) {
            showOldStylePicker();
            return;
        }
        // A log without a start preselects the current date.
        Date newDate = editLogViewModel.getStart() == null ? new Date() : editLogViewModel.getStart();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(newDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        CalendarDatePickerDialogFragment calendarPicker = new CalendarDatePickerDialogFragment();
        calendarPicker.setPreselectedDate(year, month, day);
        calendarPicker.setOnDateSetListener(this);
        calendarPicker.show(getSupportFragmentManager(), "from_date");
    }

    public void onStartTimeClicked() {
        if (PreferenceManager
                .getDefaultSharedPreferences(this)
                .getBoolean("show_old_picker", false)) {
            showOldStylePicker();
            return;
        }
        // A log without a start preselects the current time.
        Date newDate = editLogViewModel.getStart() == null ? new Date() : editLogViewModel.getStart();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(newDate);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        RadialTimePickerDialogFragment timePicker = new RadialTimePickerDialogFragment();
        timePicker.setPickerDate(calendar);
        timePicker.setStartTime(hour, minute);
        timePicker.setOnTimeSetListener(this);
        timePicker.show(getSupportFragmentManager(), "from_time");
    }

    @Override
    public void onStop() {
        // Notifies the view model before the framework stops the activity.
        editLogViewModel.onStop();
        super.onStop();
    }

    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hour, int minute) {
        // Only hour and minute are replaced, seconds and milliseconds are zeroed, and the date is
        // kept. For example, a start of 09:15:42.500 with 10:05 picked becomes 10:05:00.000 on the
        // same day.
        String reference = dialog.getTag();
        if ("from_time".equals(reference)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(editLogViewModel.getStart() == null ? new Date() : editLogViewModel.getStart());
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            editLogViewModel.changeStart(calendar.getTime());
        } else if ("occurrence_time".equals(reference)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getOccurrenceDate());
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            changeOccurrenceDate(calendar.getTime());
        }
    }

    @Override
    public void onValueSet(FieldPickerDialogFragment dialogFragment, long fieldId, Float value) {
        // The value is passed on unchanged to the view model.
        editLogViewModel.setFieldValue(fieldId, value);
    }

    public void remove() {
        // Nothing is deleted unless the user confirms. Completion arrives later through
        // deleteCompleted.
        new MaterialAlertDialogBuilder(this).setTitle(R.string.attenction)
                .setMessage(R.string.confirm_delete)
                .setPositiveButton(R.string.delete, (dialog, id) -> editLogViewModel.remove())
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(true)
                .show();
    }

    public void save() {
        // The outcome arrives later through onSave, showError or showIntersectAlert.
        editLogViewModel.save();
    }

    @Override
    public void showError(String errorMessage) {
        showWarning(errorMessage);
    }

    @Override
    public void showIntersectAlert(ActivityLogConflict log) {
        // Builds the title and one option per resolution for the conflict subtype. An instance of
        // neither subtype gets an empty title and no options.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);

        List<Resolution> resolutions = log.getResolutions();
        List<String> actionStrings = new ArrayList<>();
        String text = "";

        // Options are added in the same order as resolutions, so the dialog's clicked index i
        // picks resolutions.get(i).
        if (log instanceof ActivityLogIntervalConflict) {
            ActivityLogIntervalConflict intervalConflictLog = (ActivityLogIntervalConflict) log;

            for (Resolution resolution : resolutions) {
                actionStrings.add(buildTextForResolution(intervalConflictLog.getIntersectingTypeName(), resolution));
            }
            text = getString(R.string.intersect_interval_message,
                    buildIntervalText(intervalConflictLog.getCurrentInterval()),
                    intervalConflictLog.getIntersectingTypeName(),
                    buildIntervalText(intervalConflictLog.getIntersectingInterval()));

        }

        if (log instanceof ActivityLogStartConflict) {
            ActivityLogStartConflict startIntersectLog = (ActivityLogStartConflict) log;

            text = getString(R.string.intersect_start_message,
                    buildDateText(startIntersectLog.getStartDate()),
                    startIntersectLog.getIntersectingTypeName(),
                    buildIntervalText(startIntersectLog.getIntersectingInterval())
            );

            for (Resolution resolution : resolutions) {
                actionStrings.add(buildTextForResolution(startIntersectLog.getIntersectingTypeName(), resolution));
            }
        }

        builder.setTitle(text)
                .setItems(actionStrings.toArray(new String[0]), (dialogInterface, i) -> {
                    // The picked resolution is attached to the conflict, registered with the view
                    // model, and save is run again. Dismissing the dialog without picking an
                    // option does not trigger another save.
                    log.setResolution(resolutions.get(i));
                    editLogViewModel.addConflictResolution(log);
                    editLogViewModel.save();
                    dialogInterface.dismiss();
                }).show();
    }
}
