/*
 * Holds the filters for one pie report and turns them into statistics that are computed once and
 * cached, along with center title and subtitle text for the selected slice. The fragment sets
 * filters with the chained setters, calls getPieChartData once on a background thread to fill the
 * cache, and later calls pressedOnPie before reading the center texts. Type ids that name groups
 * are expanded into their leaf types before the statistics are requested.
 */
package io.timetrack.timetrackapp.ui.reports;

import android.content.Context;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.statistics.FieldValue;
import io.timetrack.timetrackapp.core.statistics.LoggedStatistics;
import io.timetrack.timetrackapp.core.statistics.TypeDuration;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ReportPieViewModel {
    private final StatisticsManager reportManager;
    private final TypeManager typeManager;
    private final Context context;
    /**
     * Null means no slice is selected, so the center shows the overall total.
     */
    private TypeDuration selectedTypeDuration;
    private DateRange dateRange;
    private Set<Long> ids;
    private Set<String> tags;
    private String comment;
    private boolean grouped = false;
    /**
     * Cache for getPieChartData; null until the first call and never reset, so setters called
     * after that do not change the chart.
     */
    private StatisticsManager.RangeStatistics statistics;
    /**
     * 0 for duration statistics, positive for one field's values.
     */
    private long fieldId;

    public ReportPieViewModel(Context context, StatisticsManager reportManager, TypeManager typeManager) {
        this.context = context;
        this.reportManager = reportManager;
        this.typeManager = typeManager;
    }

    // PIE

    private Set<Long> getTypeIds(Long typeId) {
        // Recurses through nested groups and keeps only non-group ids. A group holding type 3 and
        // a subgroup with types 4 and 5 yields {3, 4, 5}, and a group without children yields an
        // empty set.
        Set<Long> typeIds = new HashSet<>();
        Type type = typeManager.findById(typeId);
        if (type instanceof Group) {
            Group group = (Group) type;
            for (Type child : group.getChildren()) {
                typeIds.addAll(getTypeIds(child.getId()));
            }
        } else {
            typeIds.add(typeId);
        }
        return typeIds;
    }

    public String getName(Set<Long> typeIds) {
        List<String> names = new ArrayList<>();
        for (Long typeId : typeIds) {
            // A missing type is shown as "Unknown" rather than failing.
            Type type = typeManager.findById(typeId);
            if (type != null) {
                names.add(type.getName());
            } else {
                names.add("Unknown");
            }

        }
        return StringUtils.join(names, ", ");
    }

    public String getPieCenterSubtitle() {
        // Field mode sums every field value and prints two decimals, e.g. 1.5 and 2.25 give
        // "3.75". Before the statistics are loaded it returns an empty string.
        if (fieldId > 0) {
            if (statistics != null) {
                float total = 0;
                for (FieldValue val : statistics.getStatistics().getFieldValues()) {
                    total += val.getValue();
                }
                return String.format("%.2f", total);
            } else {
                return "";
            }
        } else {
            long duration;
            if (selectedTypeDuration != null) {
                duration = selectedTypeDuration.getDuration();
            } else {
                // With no cache yet, this computes the statistics on the calling thread.
                duration = getPieChartData().getStatistics().getDuration();
            }
            return DateUtils.getDurationString(context, duration);
        }
    }

    public String getPieCenterTitle() {
        if (fieldId > 0) {
           return "";
        }
        if (selectedTypeDuration != null) {
            // The synthetic unlogged slice is named by its flag, not by its type ids.
            if (selectedTypeDuration.isUnlogged()) {
                return context.getString(R.string.untracked);
            }
            return getName(selectedTypeDuration.getTypeIds());
        }
        return context.getString(R.string.total);
    }

    public StatisticsManager.RangeStatistics getPieChartData() {
        if (statistics == null) {
            Set<Long> typeIds = null;
            // A null ids filter is passed on as null; a non-null set is replaced by the union of
            // its expanded leaf ids.
            if (ids != null) {
                typeIds = new HashSet<>();
                for (Long id : ids) {
                    Set<Long> typeGroupIds = getTypeIds(id);
                    typeIds.addAll(typeGroupIds);
                }
            }
            StatisticsManager.RangeStatistics rangeStatistics = new StatisticsManager.RangeStatistics();
            LoggedStatistics statistics;
            if (this.fieldId > 0) {
                statistics = reportManager.getFieldStatistics(dateRange, fieldId, typeIds, tags);
            } else {
                statistics = reportManager.getStatistics(dateRange, typeIds, tags, comment);
            }
            // Runs on both kinds of result, before any grouping.
            reportManager.convertFieldStatistics(statistics);
            // Grouping applies only in duration mode, and the grouped list is then sorted longest
            // first, so durations 300, 900, 600 become 900, 600, 300.
            if (this.grouped && this.fieldId == 0) {
                statistics = reportManager.getGroupedStatistics(statistics);
                statistics.getTypeDurations().sort((o1, o2) -> Long.compare(o2.getDuration(), o1.getDuration()));
            }
            rangeStatistics.setStatistics(statistics);
            rangeStatistics.setRange(dateRange);
            this.statistics = rangeStatistics;
        }
        return this.statistics;
    }

    public void pressedOnPie(TypeDuration typeDuration) {
        this.selectedTypeDuration = typeDuration;
    }

    /**
     * True once getPieChartData has run; the fragment uses it to skip drawing until the background
     * load is done.
     */
    public boolean hasPieChartData() {
        return statistics != null;
    }

    /**
     * Each setter returns this for chaining, and it takes effect only if called before the first
     * getPieChartData call.
     */
    public ReportPieViewModel setIds(Set<Long> reportTypeId) {
        this.ids = reportTypeId;
        return this;
    }

    public ReportPieViewModel setTags(Set<String> tags) {
        this.tags = tags;
        return this;
    }

    public ReportPieViewModel setComment(String comment) {
        this.comment = comment;
        return this;
    }

    public ReportPieViewModel setGrouped(boolean grouped) {
        this.grouped = grouped;
        return this;
    }

    public ReportPieViewModel setDateRange(DateRange dateRange) {
        this.dateRange = dateRange;
        return this;
    }

    public ReportPieViewModel setFieldId(long fieldId) {
        this.fieldId = fieldId;
        return this;
    }
}
