/*
 * Shows a report over a date range filtered by type ids, tags, comment and optionally a field, all
 * read from the launching intent's extras. onCreate asks activityManager.findHistory whether any
 * interval matches. If one does, it reopens the view type saved in the user's settings, and
 * setupViewType swaps one of the report fragments into report_fragment with a shared filter
 * bundle; otherwise the empty view is shown. Two popups drive the rest: one switches the view, the
 * other exports, edits a saved report's filter, or retypes or removes every matching interval.
 * Export is a chain of calls: showExport stores the format field, selectFormat picks an action,
 * exportOrShowAccess handles permission, export writes the file on an AsyncTask, and
 * deliverExportResult hands it to a send or view intent.
 */
package io.timetrack.timetrackapp.ui.reports;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.ExportManager;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Field;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.statistics.LoggedStatistics;
import io.timetrack.timetrackapp.core.statistics.TypeDuration;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.core.util.DayRange;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.common.BaseFragment;
import io.timetrack.timetrackapp.ui.types.SelectTypeDialogFragment;
import io.timetrack.timetrackapp.utils.ContextUtils;
import io.timetrack.timetrackapp.utils.EventUtils;
import io.timetrack.timetrackapp.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the type-selection listener so that the dialog opened by showChangeType reports the
 * chosen type back through didSelectType.
 */
public class ReportActivity extends BaseActivity implements SelectTypeDialogFragment.SelectTypeDialogFragmentListener {

    private static final Logger LOG = LoggerFactory.getLogger(ReportActivity.class);

    @BindView(R.id.title)
    protected TextView toolbarTitle;

    @BindView(R.id.tool_subtitle)
    protected TextView toolbarSubtitle;

    @BindView(R.id.button)
    protected LinearLayout button;

    @BindView(R.id.export_button)
    protected ImageButton exportButton;

    @BindView(R.id.report_view_menu)
    protected View reportViewMenu;

    @BindView(R.id.report_fragment)
    protected LinearLayout reportFragment;

    @BindView(R.id.empty_view)
    protected LinearLayout emptyView;

    /**
     * Injected managers must be in place before onCreate runs, because hasDataTracked already
     * queries activityManager there.
     */
    @Inject
    StatisticsManager statisticsManager;

    @Inject
    ActivityManager activityManager;

    @Inject
    ExportManager exportManager;

    @Inject
    FieldManager fieldManager;

    @Inject
    TypeManager typeManager;

    /**
     * Export format index chosen in showExport's list. Export, onPostExecute and
     * deliverExportResult treat 0 as CSV and any other value as HTML.
     */
    protected int format;

    /**
     * Current report view number, 0 to 5, as mapped in setupViewType. showActionsPopup checks it
     * for 2 (list) to choose the changeable menu variants.
     */
    private int viewType = 0;

    /**
     * Filter values come from the intent extras. With no extras they default to a DayRange built
     * from the current date, no tags and an empty comment, while typeIds stays null and fieldId
     * stays 0.
     */
    private DateRange dateRange;
    private ArrayList<String> tags;
    private String comment;
    /**
     * Null means no type ids were given. export and findIntervals then pass a null set, while
     * hasDataTracked passes an empty one.
     */
    private long[] typeIds;
    /**
     * When positive, the report concerns one field: statistics come from getFieldStatistics, a CSV
     * export receives that Field, and the filter popup uses the empty menu resource.
     */
    private long fieldId;
    /**
     * Positive only when a report_id extra was given, since getLong yields 0 for a missing key. It
     * selects the _more action menus and enables editReportFilter.
     */
    long reportId = 0;

    /**
     * Set only by the list branch of setupViewType and cleared on every view change, so it is null
     * for all other views.
     */
    BaseFragment currentFragment;
    SelectTypeDialogFragment selectTypeDialogFragment;
    /**
     * Non-cancelable export progress dialog. It is null whenever no dialog is held.
     */
    private AlertDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        // Binding must come before the listeners below, which use the bound button fields.
        ButterKnife.bind(this);

        EventUtils.trackEvent("generate_report");

        // Each extra is read separately; a missing key yields null for the object values and 0 for
        // the two longs.
        if (getIntent() != null && getIntent().getExtras() != null) {
            dateRange = (DateRange) getIntent().getExtras().getSerializable("date_range");
            typeIds = getIntent().getExtras().getLongArray("type_ids");
            tags = getIntent().getExtras().getStringArrayList("tags");
            comment = getIntent().getExtras().getString("comment");
            reportId = getIntent().getExtras().getLong("report_id");
            fieldId = getIntent().getExtras().getLong("field_id");
        } else {
            dateRange = new DayRange(new Date(), 0);
            tags = new ArrayList<>();
            comment = "";
        }

        this.button.setOnClickListener((View v) -> {
            showFilterPopup(v);
        });

        this.exportButton.setOnClickListener((View v) -> {
            showActionsPopup(v);
        });

        // hasDataTracked runs a full history query before any fragment exists. When nothing
        // matches, the saved view type is not applied.
        if (hasDataTracked()) {
            setupViewType(userManager.currentUser().getSettings().getReportViewType());
        } else {
            // With no data the title falls back to the totals title, whatever view was saved.
            this.toolbarTitle.setText(R.string.reports_title_total);
            this.toolbarSubtitle.setText(dateRange.toString());
            displayEmptyView();
        }
    }

    /**
     * Dismisses a progress dialog that a still-running export left open, so it does not outlive
     * the window.
     */
    @Override
    public void onDestroy() {
        hideExportProgress();
        super.onDestroy();
    }

    /**
     * Required by the listener interface; a request to create a type from the selection dialog
     * does nothing here.
     */
    @Override
    public void onCreateType(Long parentId) {

    }


    /**
     * Handlers for the in-layout report_view_menu entries. Each selects the matching view number,
     * then hides that menu.
     */
    @OnClick(R.id.tag_view)
    public void onTag() {
        setupViewType(1);
        hideMenu();
    }

    @OnClick(R.id.total_view)
    public void onTotal() {
        setupViewType(0);
        hideMenu();
    }

    @OnClick(R.id.pie_view)
    public void onPie() {
        setupViewType(3);
        hideMenu();
    }

    @OnClick(R.id.list_view)
    public void onList() {
        setupViewType(2);
        hideMenu();
    }

    @OnClick(R.id.daily_bar_chart_view)
    public void onDailyBarChart() {
        setupViewType(4);
        hideMenu();
    }

    @OnClick(R.id.daily_entry_bar_chart_view)
    public void onDailyEntryBarChart() {
        setupViewType(5);
        hideMenu();
    }


    /**
     * Maps value to a fragment: 0 is type totals and 1 is tag totals (both ReportTotalFragment,
     * told apart by report_type), 2 the list, 3 the pie, and 4 and 5 ReportDailyFragment with
     * daily_entry false or true. Each call builds a fresh fragment and replaces the container
     * contents. Any other value adds no fragment, but still sets the subtitle and stores the
     * value.
     */
    private void setupViewType(int value) {
        viewType = value;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Read on every switch, so a changed preference takes effect on the next view change.
        boolean includeSeconds = prefs.getBoolean("display_seconds_in_report", false);

        // prepare arguments for fragments
        Bundle arguments = new Bundle();
        arguments.putSerializable("date_range", dateRange);
        arguments.putSerializable("type_ids", typeIds);
        arguments.putSerializable("tags", tags);
        arguments.putSerializable("comment", comment);
        arguments.putSerializable("field_id", fieldId);
        arguments.putSerializable("include_seconds", includeSeconds);

        // display reports
        currentFragment = null;
        if (value == 0) {
            Fragment typesFragment = new ReportTotalFragment();
            arguments.putSerializable("report_type", "types");
            typesFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.report_fragment, typesFragment).commit();
            this.toolbarTitle.setText(R.string.reports_title_total);
        } else if (value == 1) {
            Fragment tagsFragment = new ReportTotalFragment();
            arguments.putSerializable("report_type", "tags");
            tagsFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.report_fragment, tagsFragment).commit();
            this.toolbarTitle.setText(R.string.reports_title_tag);
        } else if (value == 2) {
            BaseFragment listFragment = new ReportListFragment();
            listFragment.setArguments(arguments);
            currentFragment = listFragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.report_fragment, listFragment).commit();
            this.toolbarTitle.setText(R.string.reports_title_list);
        } else if (value == 3) {
            Fragment pieFragment = new ReportPieFragment();
            pieFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.report_fragment, pieFragment).commit();
            this.toolbarTitle.setText(R.string.reports_title_pie);
        } else if (value == 4) {
            arguments.putSerializable("daily_entry", false);
            Fragment dailyFragment = new ReportDailyFragment();
            dailyFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.report_fragment, dailyFragment).commit();
            this.toolbarTitle.setText(R.string.reports_title_daily);
        } else if (value == 5) {
            arguments.putSerializable("daily_entry", true);
            Fragment dailyFragment = new ReportDailyFragment();
            dailyFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.report_fragment, dailyFragment).commit();
            this.toolbarTitle.setText(R.string.reports_daily_entry);
        }
        this.toolbarSubtitle.setText(dateRange.toString());

        // Stored in the same settings object that onCreate reads through getReportViewType, so the
        // next launch opens this view.
        userManager.currentUser().getSettings().setReportViewType(value);
    }


    private void showFilterPopup(View v) {

        PopupMenu popup = new PopupMenu(this, v);

        // fieldId is checked first, so a field report always gets the empty menu. Otherwise builds
        // flagged by ContextUtils get the variant without bar chart entries, and all others get
        // the full menu.
        if (this.fieldId > 0) {
            popup.getMenuInflater().inflate(R.menu.menu_filter_popup_empty, popup.getMenu());
        } else if (ContextUtils.isHuaweiBuild()) {
            popup.getMenuInflater().inflate(R.menu.menu_filter_popup_no_bar_chart, popup.getMenu());
        } else {
            popup.getMenuInflater().inflate(R.menu.menu_filter_popup, popup.getMenu());
        }

        popup.setOnMenuItemClickListener(item -> {
            // Item ids map to the same view numbers as the click handlers above. Unknown ids
            // return false so the popup does not consume them.
            switch (item.getItemId()) {
                case R.id.menu_total:
                    setupViewType(0);
                    return true;
                case R.id.menu_tag:
                    setupViewType(1);
                    return true;
                case R.id.menu_list:
                    setupViewType(2);
                    return true;
                case R.id.menu_pie:
                    setupViewType(3);
                    return true;
                case R.id.menu_daily_bar_chart:
                    setupViewType(4);
                    return true;
                case R.id.menu_daily_entry_bar_chart:
                    setupViewType(5);
                    return true;
                default:
                    return false;
            }
        });

        popup.show();
    }


    private void showActionsPopup(View v) {
        EventUtils.trackEvent("report_show_more");

        PopupMenu popup = new PopupMenu(this, v);

        // Four menus come from two checks: reportId > 0 picks the _more variants and viewType 2
        // picks the _changeable variants. All four share one listener below.
        if (this.reportId > 0) {
            if (this.viewType == 2) {
                popup.getMenuInflater().inflate(R.menu.menu_report_action_popup_more_changeable, popup.getMenu());
            } else {
                popup.getMenuInflater().inflate(R.menu.menu_report_action_popup_more, popup.getMenu());
            }
        } else {
            if (this.viewType == 2) {
                popup.getMenuInflater().inflate(R.menu.menu_report_action_popup_changeable, popup.getMenu());
            } else {
                popup.getMenuInflater().inflate(R.menu.menu_report_action_popup, popup.getMenu());
            }
        }

        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.export:
                    showExport();
                    return true;
                case R.id.filter:
                    editReportFilter();
                    return true;
                case R.id.typechange:
                    showChangeType();
                    return true;
                case R.id.batchremove:
                    showBatchRemove();
                    return true;
                default:
                    return false;
            }
        });

        popup.show();
    }


    /**
     * The tapped index is stored in format before selectFormat runs, because the permission
     * callbacks later read the field rather than a parameter.
     */
    public void showExport() {
        AlertDialog.Builder ab = new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.export_message)
                .setItems(R.array.export_formats, (final DialogInterface dialog, final int item) -> {
                    format = item;
                    selectFormat(item);
                    dialog.dismiss();
                });
        ab.show();
    }


    /**
     * On confirm, every interval that findIntervals returns is removed and the activity closes.
     * Cancelling leaves the data untouched.
     */
    public void showBatchRemove() {
        AlertDialog.Builder ab = new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.confirm_title)
                .setMessage(R.string.batch_remove_dialog_confirmation_text)
                .setPositiveButton(R.string.dialog_delete_button, (final DialogInterface dialog, final int whichButton) -> {
                    batchRemove();
                    finish();
                })
                .setNegativeButton(R.string.cancel_button, null)
                .setCancelable(true);

        ab.show();
    }


    /**
     * The export_actions index becomes the action that deliverExportResult acts on: 0 sends, 1
     * views.
     */
    private void selectFormat(int position) {

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle(R.string.export_message)
                .setItems(R.array.export_actions, (DialogInterface dialog, int which) -> {
                    exportOrShowAccess(which);
                    dialog.dismiss();
                }).show();
    }


    private void exportOrShowAccess(int action) {
        // Below API 33 the storage permission is requested first, and export runs whether or not
        // it is granted. From API 33 up, export runs directly with no request.
        if (Build.VERSION.SDK_INT < 33) {
            Dexter.withActivity(this)
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            export(action, format);
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // Continuing the request lets the system permission dialog appear
                            // without a rationale screen first.
                            token.continuePermissionRequest();
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            // A denial is logged. The file goes to internal storage, so export
                            // still runs.
                            LOG.warn("Permission denied: " + response.isPermanentlyDenied());
                            export(action, format);
                        }
                    })
                    .check();
        } else {
            export(action, format);
        }
    }


    /**
     * Builds filter sets and exporter settings on the main thread, then computes statistics and
     * writes the file in an AsyncTask. The file, or null, returns to the main thread in
     * onPostExecute. A null typeIds or tags list becomes a null set rather than an empty one.
     */
    private void export(int action, int format) {
        EventUtils.trackEvent("report_export");

        HashSet<Long> typeIdSet = null;
        if (this.typeIds != null) {
            typeIdSet = new HashSet<>();
            for (long i : typeIds) {
                typeIdSet.add(i);
            }
        }

        HashSet<String> tagSet = null;
        if (this.tags != null) {
            tagSet = new HashSet<>(this.tags);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean includeSeconds = prefs.getBoolean("display_seconds_in_report", false);
        boolean isCsvGroupInSeparateColumn = prefs.getBoolean("csv_group_in_separate_column", false);
        // Defaults apply when a preference was never set: no seconds, group in the same column,
        // colon duration format, and desc history order.
        String durationFormat = prefs.getString("duration_format", "colon");

        exportManager.setCsvGroupInSeparateColumn(isCsvGroupInSeparateColumn);
        exportManager.setDurationFormat(durationFormat);
        exportManager.setDisplaySeconds(includeSeconds);
        exportManager.setHistoryOrder(prefs.getString("history_order", "desc"));
        // Localized column labels keyed by fixed names, so the exporter can write headers in the
        // user's language.
        exportManager.setHeaderNamesMap(buildHeaderNamesMap());

        String templateHtml = null;
        // Only non-CSV formats read the raw HTML template, so a CSV export never opens the
        // resource.
        if (format != 0) {
            // Load the HTML export template from res/raw
            java.io.InputStream inputStream = getResources().openRawResource(R.raw.export_template);
            templateHtml = FileUtils.readTextFile(inputStream);
        }

        // The file goes to the app's internal files directory, which is why deliverExportResult
        // shares it through FileProvider rather than as a plain file path.
        final File externalRoot = getApplicationContext().getFilesDir();
        boolean reportHistoryShowUnlogged = userManager.currentUser().getSettings().isHistoryShowUnlogged();
        Field field = null;
        // A Field is looked up only for CSV exports of a field report; the HTML path never
        // receives one.
        if (format == 0 && this.fieldId > 0) {
            field = fieldManager.findById(this.fieldId);
        }

        // Shown before the task starts; onPostExecute and onDestroy both hide it.
        showExportProgress();

        // Effectively final copies so that the anonymous task can capture them.
        Field finalField = field;
        HashSet<Long> finalTypeIdSet = typeIdSet;
        HashSet<String> finalTagSet = tagSet;
        String finalTemplateHtml = templateHtml;
        new AsyncTask<Void, Void, File>() {

            @Override
            public File doInBackground(final Void... params) {
                LoggedStatistics statistics;
                // A field report uses getFieldStatistics without the comment filter and never gets
                // the unlogged row.
                if (fieldId > 0) {
                    statistics = statisticsManager.getFieldStatistics(dateRange, fieldId, finalTypeIdSet, finalTagSet);
                } else {
                    statistics = statisticsManager.getStatistics(dateRange, finalTypeIdSet, finalTagSet, comment);
                    // The unlogged row holds the range duration minus the logged duration. For
                    // example, a 24-hour range with 20 hours logged gets a 4-hour row appended
                    // after the logged type durations.
                    if (reportHistoryShowUnlogged) {
                        TypeDuration untrackedTypeDuration = new TypeDuration();
                        untrackedTypeDuration.setUnlogged(true);
                        untrackedTypeDuration.setDuration(dateRange.getDuration() - statistics.getDuration());
                        statistics.getTypeDurations().add(untrackedTypeDuration);
                    }
                }

                // Runs for both kinds of statistics, after any unlogged row has been added.
                statisticsManager.convertFieldStatistics(statistics);

                try {
                    if (format == 0) {
                        return exportManager.exportCSV(statistics, finalField, externalRoot);
                    } else {
                        exportManager.setTemplateHtml(finalTemplateHtml);
                        return exportManager.exportHtml(statistics, externalRoot);
                    }
                } catch (IOException e) {
                    LOG.error("Error creating report file: " + e.getMessage());
                }
                return null;
            }

            @Override
            public void onPostExecute(final File file) {
                hideExportProgress();
                // The dialog is hidden first, even when the activity is going away, but no intent
                // is started from a finishing or destroyed activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                deliverExportResult(action, format, file);
            }

        }.execute();
    }


    private Map<String, String> buildHeaderNamesMap() {
        Map<String, String> headerNamesMap = new HashMap<>();

        headerNamesMap.put("csv_type_key", getString(R.string.csv_type));
        headerNamesMap.put("csv_group_key", getString(R.string.csv_group));
        headerNamesMap.put("csv_from_key", getString(R.string.csv_from));
        headerNamesMap.put("csv_to_key", getString(R.string.csv_to));
        headerNamesMap.put("csv_tags_key", getString(R.string.csv_tags));
        headerNamesMap.put("csv_comment_key", getString(R.string.csv_comment));
        headerNamesMap.put("csv_duration_key", getString(R.string.csv_duration));
        headerNamesMap.put("csv_untracked_key", getString(R.string.unlogged));

        return headerNamesMap;
    }


    /**
     * reportType is the export format: 0 gives text/csv and any other value text/html. Action 0
     * opens a share chooser with the file as EXTRA_STREAM, action 1 opens a viewer with the
     * content URI as data, and other actions do nothing.
     */
    private void deliverExportResult(int action, int reportType, File file) {
        if (file == null) {
            showWarning("Cannot create report. Check application has storage permission");
            return;
        }

        if (action == 0) {
            Intent emailIntent = new Intent();
            emailIntent.setType(reportType == 0 ? "text/csv" : "text/html");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "timetrack.io report");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "See attachment");
            emailIntent.setAction(Intent.ACTION_SEND);
            // The authority is the package name plus .provider and must match the app's
            // FileProvider declaration. The read-grant flag lets the receiving app open the
            // content URI.
            Uri URI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            emailIntent.putExtra(Intent.EXTRA_STREAM, URI);
            try {
                startActivity(Intent.createChooser(emailIntent, getString(R.string.export_message)));
            } catch (ActivityNotFoundException e) {
                showWarning("You have no app for 'Send' action. Report is saved in file storage root");
            }
        } else if (action == 1) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri URI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
            intent.putExtra(Intent.EXTRA_STREAM, URI);
            intent.setDataAndType(URI, reportType == 0 ? "text/csv" : "text/html");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showWarning("You have no app for 'View' action. Report is saved in file storage root");
            }
        }
    }


    /**
     * The chosen type arrives later through didSelectType.
     */
    public void showChangeType() {
        selectTypeDialogFragment = new SelectTypeDialogFragment();
        selectTypeDialogFragment.show(getSupportFragmentManager(), "select_type");
    }


    @Override
    public void didSelectType(Type type, boolean makeSelection) {
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.confirm_title)
                .setMessage(R.string.batch_edit_dialog_confirmation_text)
                .setPositiveButton(R.string.dialog_proceed_button, (DialogInterface dialog, int which) -> {
                    batchUpdate(type);
                    dialog.dismiss();
                }).show();
    }


    /**
     * Only a saved report can have its filter edited; request code 1 is matched in
     * onActivityResult. With no reportId nothing happens.
     */
    public void editReportFilter() {
        if (this.reportId > 0) {
            startActivityForResult(new Intent(this, EditReportFilterActivity.class)
                    .putExtra("report_id", this.reportId), 1);
        }
    }


    /**
     * When the filter edit returns RESULT_OK, the result is passed on to this activity's caller
     * and the activity closes. Other results keep it open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
    }


    /**
     * Groups are rejected without feedback. Any other type is applied to all intervals the current
     * filter matches, then the activity finishes.
     */
    private void batchUpdate(Type type) {
        if (type instanceof Group) return;

        Set<Long> typeIds = null;
        if (this.typeIds != null) {
            typeIds = new HashSet<>();
            for (Long l: this.typeIds) {
                typeIds.add(l);
            }
        } else {
            this.typeIds = null;
        }

        activityManager.batchUpdate(findIntervals(), type);
        EventUtils.trackEvent("report_batch_update");
        finish();
    }


    private void batchRemove() {
        activityManager.batchRemove(findIntervals());
        EventUtils.trackEvent("report_batch_remove");
        finish();
    }


    /**
     * Converts the typeIds array to a set, leaving it null when absent, and queries history over
     * the whole date range with the same tag and comment filters as the report.
     */
    private List<ActivityLogInterval> findIntervals() {
        Set<Long> typeIds = null;
        if (this.typeIds != null) {
            typeIds = new HashSet<>();
            for (Long l: this.typeIds) {
                typeIds.add(l);
            }
        } else {
            this.typeIds = null;
        }

        return activityManager.findHistory(
                dateRange.getFrom(),
                dateRange.getTo(),
                typeIds,
                tags,
                comment);
    }


    /**
     * Passes empty sets instead of nulls when typeIds or tags are absent, unlike findIntervals.
     * Returns true when at least one interval matches.
     */
    private boolean hasDataTracked() {
        Set<Long> typeIdSet = new HashSet<>();
        if (this.typeIds != null) {
            for (long typeId : this.typeIds) {
                typeIdSet.add(typeId);
            }
        }

        Set<String> tagSet = this.tags != null ? new HashSet<>(this.tags) : new HashSet<>();

        return !activityManager.findHistory(
                dateRange.getFrom(),
                dateRange.getTo(),
                typeIdSet,
                tagSet,
                comment).isEmpty();
    }


    private void hideMenu() {
        // Called by the in-layout handlers only; the popup menus close themselves.
        reportViewMenu.setVisibility(View.GONE);
    }


    /**
     * Hides the fragment container so that only the empty state shows. No fragment is added on
     * this path.
     */
    private void displayEmptyView() {
        reportFragment.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }


    /**
     * Returns early when a dialog is already showing, so repeated exports do not stack dialogs.
     * Sizes are converted from dp to pixels: 24 dp is 72 px at density 3.
     */
    private void showExportProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);

        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setIndeterminate(true);
        content.addView(progressBar);

        TextView labelText = new TextView(this);
        labelText.setText(R.string.reports_action_export);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.leftMargin = marginPx;
        content.addView(labelText, labelParams);

        progressDialog = new MaterialAlertDialogBuilder(this)
                .setView(content)
                .setCancelable(false)
                .create();
        progressDialog.show();
    }


    private void hideExportProgress() {
        if (progressDialog != null) {
            // The dialog is dismissed while showing, including from onDestroy. The reference is
            // still cleared either way.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }


    /**
     * Request codes from 100 up encode the export action as requestCode minus 100. For example,
     * 101 with the first permission granted exports with action 1, the view action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode >= 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LOG.info("Export permission granted");
                export(requestCode - 100, format);
            } else {
                LOG.warn("Permission denied. No export");
            }
        }
    }

}
