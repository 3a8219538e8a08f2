/*
 * Writes time-tracking statistics to disk, either as a CSV report or as an HTML report rendered
 * with Mustache. Both exports read a LoggedStatistics object. Each of its intervals becomes one
 * row, and its type durations become a summary table whose percentages divide by the summed
 * duration of leaf entries. Type names, activity fields and the grouped type tree come from the
 * injected managers, and FormatManager renders dates and CSV durations. The HTML template, history
 * order, group-column mode, seconds display and header labels are mutable fields set through
 * setters, so they must be set before an export call for that call to use them.
 */
package io.timetrack.timetrackapp.core.managers;

import au.com.bytecode.opencsv.CSVWriter;

import com.samskivert.mustache.Mustache;

import io.timetrack.timetrackapp.core.model.ActivityField;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Field;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.model.TypeField;
import io.timetrack.timetrackapp.core.statistics.FieldValue;
import io.timetrack.timetrackapp.core.statistics.LoggedStatistics;
import io.timetrack.timetrackapp.core.statistics.TypeDuration;
import io.timetrack.timetrackapp.utils.DateUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportManager {
    private static final Logger LOG = LoggerFactory.getLogger(ExportManager.class);
    /**
     * Mustache template source that exportHtml compiles; it stays null until setTemplateHtml is
     * called.
     */
    private String templateHtml;
    private final FormatManager formatManager;
    /**
     * Chooses hours-minutes-seconds over hours-minutes for the durations exportHtml puts in its
     * model.
     */
    private boolean displaySeconds = false;
    /**
     * When true and the grouped type tree has more than one level, the CSV spreads each type's
     * parent chain over several name columns.
     */
    private boolean csvGroupInSeparateColumn = false;
    /**
     * Only the exact string "asc" changes anything: it makes exportCSV sort intervals by start
     * time. Any other value keeps the order the intervals arrive in.
     */
    private String historyOrder = "desc";

    private final ActivityManager activityManager;
    private final TypeManager typeManager;
    private final StatisticsManager statisticsManager;
    /**
     * Label lookup for CSV headers and for the row of time with no type; exportHtml also uses it
     * for untracked entries.
     */
    private final Map<String, String> headerNamesMap;

    @Inject
    public ExportManager(ActivityManager activityManager, TypeManager typeManager, FormatManager formatManager, StatisticsManager statisticsManager) {
        this.activityManager = activityManager;
        this.typeManager = typeManager;
        this.formatManager = formatManager;
        this.statisticsManager = statisticsManager;
        // English defaults; setHeaderNamesMap overwrites only the keys it is given.
        headerNamesMap = new HashMap<>();
        headerNamesMap.put("csv_type_key", "Activity Type");
        headerNamesMap.put("csv_group_key", "Group");
        headerNamesMap.put("csv_duration_key", "Duration");
        headerNamesMap.put("csv_from_key", "From");
        headerNamesMap.put("csv_to_key", "To");
        headerNamesMap.put("csv_comment_key", "Comment");
        headerNamesMap.put("csv_tags_key", "Tags");
        headerNamesMap.put("csv_untracked_key", "Untracked time");
        headerNamesMap.put("csv_field_key", "Untracked time");
    }

    private String findFieldTypeValue(LoggedStatistics loggedStatistics, long typeId) {
        return loggedStatistics.getFieldValues().stream()
                .filter(f -> true)
                .toString();
    }

    /**
     * Returns the custom field value for one interval as a two-decimal string. It loads the
     * interval's activity and uses the first ActivityField with a matching field id. If that entry
     * is flagged isDef, the value comes from the field's TypeField for the activity's type;
     * otherwise it comes from the entry itself. With no match the value stays 0, giving "0.00".
     * PER_RECORD fields print the value as it is. Other field types scale it by the interval's
     * duration in hours, so 10 over 5400 seconds gives 10 * 5400 / 3600 = "15.00".
     */
    private String findFieldValue(ActivityLogInterval interval, Field f) {
        ActivityLog activity = activityManager.findById(interval.getActivityId());
        float value = 0.0f;
        List<ActivityField> fields = activity.getFields();
        for (ActivityField activityField : fields) {
            if (activityField.getFieldId() != f.getId()) {
                continue;
            }
            if (activityField.isDef()) {
                for (TypeField typeField : f.getTypeFields()) {
                    if (typeField.getTypeId() == activity.getTypeId()) {
                        value = typeField.getValue();
                        break;
                    }
                }
            } else {
                value = activityField.getValue();
            }
            // Stops after the first matching field entry, so later duplicates are ignored.
            break;
        }
        if (f.getFieldType() == Field.FieldType.PER_RECORD) {
            return String.format("%.2f", value);
        } else {
            return String.format("%.2f", value * interval.getDuration() / 3600f);
        }
    }

    /**
     * Sorts the given list in place by duration, longest first, and returns a pre-order list in
     * which each entry is followed by its flattened children. Each level is sorted the same way.
     * For A 100 (children B 30, C 70) and D 50 the result is A, C, B, D.
     */
    private List<TypeDuration> flatten(List<TypeDuration> typeDurations) {
        Collections.sort(typeDurations, (o1, o2) -> Long.compare(o2.getDuration(), o1.getDuration()));
        List<TypeDuration> result = new ArrayList<>();
        for (TypeDuration typeDuration : typeDurations) {
            result.add(typeDuration);
            if (typeDuration.getChildren() != null) {
                // Sorts a copy of the children list, so the stored children keep their order.
                result.addAll(flatten(new ArrayList<>(typeDuration.getChildren())));
            }
        }
        return result;
    }

    /**
     * Adds only entries whose children are null or empty. In a flattened tree, where parents and
     * their children both appear, this counts each leaf's time once.
     */
    private int getTotalDuration(List<TypeDuration> typeDurations) {
        int total = 0;
        for (TypeDuration typeDuration : typeDurations) {
            if (typeDuration.getChildren() == null || typeDuration.getChildren().size() == 0) {
                total += typeDuration.getDuration();
            }
        }
        return total;
    }

    /**
     * Returns type names from the root down to the given type by recursing through parent ids
     * while they are positive, so "Email" under "Work" gives ["Work", "Email"]. Every type in the
     * chain must be found by typeManager, or the dereference on the next line throws.
     */
    private List<String> nameListForType(long typeId) {
        final List<String> result = new ArrayList<>();
        final Type typez = typeManager.findById(typeId);
        if (typez.getParentId() != null && typez.getParentId() > 0) {
            result.addAll(nameListForType(typez.getParentId()));
        }
        result.add(typez.getName());
        return result;
    }

    /**
     * Writes report-<today as dd-MM-yyyy>.csv into outputDir, replacing any file of that name, and
     * returns it. The file holds a header row, one row per interval, a blank row, and then a
     * summary. The summary gives either per-type custom field values, when customField is set, or
     * per-type durations with percentages.
     */
    public File exportCSV(LoggedStatistics loggedStatistics, Field customField, File outputDir) throws IOException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        File outputFile = new File(outputDir, String.format("report-%s.csv", simpleDateFormat.format(new Date())));
        List<ActivityLogInterval> intervals = loggedStatistics.getIntervals();

        // Sorts the list held by loggedStatistics itself, so the caller sees the new order.
        if ("asc".equals(historyOrder)) {
            intervals.sort(Comparator.comparing(ActivityLogInterval::getFrom));
        }

        List<TypeDuration> typeDurations = loggedStatistics.getTypeDurations();

        // grlevel is the deepest level in the grouped tree. It sets the name-column count to
        // grlevel + 1 when group columns are in use.
        List<TypeDuration> flatTypeDurations = flatten(statisticsManager.getGroupedStatistics(loggedStatistics).getTypeDurations());
        int grlevel = 0;
        for (TypeDuration td : flatTypeDurations) {
            if (td.getLevel() > grlevel) {
                grlevel = td.getLevel();
            }
        }
        // The writer is closed in the finally block, so the file handle is released even if
        // writing a row throws.
        CSVWriter csvWriter = new CSVWriter(new FileWriter(outputFile));
        try {
        // In group mode the summary uses the flattened grouped list instead of the top-level type
        // durations. This also changes what getTotalDuration sums.
        final boolean useCsvGroups = grlevel > 0 && csvGroupInSeparateColumn;
        List<String> headers = new ArrayList<>();
        if (useCsvGroups) {
            typeDurations = flatTypeDurations;
            // With grlevel 2 the headers start Group, Group, Activity Type.
            for (int i = 0; i < grlevel + 1; i++) {
                if (i == grlevel) {
                    headers.add(headerNamesMap.get("csv_type_key"));
                } else {
                    headers.add(headerNamesMap.get("csv_group_key"));
                }
            }
        } else {
            headers.add(headerNamesMap.get("csv_type_key"));
        }
        headers.add(headerNamesMap.get("csv_duration_key"));
        headers.add(headerNamesMap.get("csv_from_key"));
        headers.add(headerNamesMap.get("csv_to_key"));
        headers.add(headerNamesMap.get("csv_comment_key"));
        headers.add(headerNamesMap.get("csv_tags_key"));
        if (customField != null) {
            headers.add(customField.getName());
        }
        csvWriter.writeNext(headers.toArray(new String[]{}));

        for (ActivityLogInterval interval : intervals) {
            Type type = typeManager.findById(interval.getTypeId());
            String typeName = type != null ? type.getName() : "";
            // Whole seconds between the interval's end and start, truncated from milliseconds.
            int duration = (int) ((interval.getTo().getTime() - interval.getFrom().getTime()) / 1000L);
            if (displaySeconds) {
                DateUtils.hmsDuration(duration);
            } else {
                DateUtils.hmDuration(duration);
            }
            // The CSV duration text depends on the style chosen through setDurationFormat.
            String durationStr = formatManager.formatCSVDuration(duration);
            String fromStr = formatManager.formatCSVDateTime(interval.getFrom());
            String toStr = formatManager.formatCSVDateTime(interval.getTo());
            List<String> row = new ArrayList<>();
            if (grlevel > 0 && csvGroupInSeparateColumn) {
                // Left padding puts the leaf name in the last name column. With grlevel 2 and
                // ["Work", "Email"] the cells are "", "Work", "Email". An interval whose type is
                // not found gets its empty name in the last column.
                final List<String> typeNameList = type != null ? nameListForType(type.getId()) : Collections.singletonList(typeName);
                // If the type path is longer than grlevel + 1, missed is negative, no padding is
                // added and the row gets extra columns.
                final long missed = grlevel + 1 - typeNameList.size();
                for (long i = 0; i < missed; i++) {
                    row.add("");
                }
                row.addAll(typeNameList);
            } else {
                row.add(typeName);
            }
            row.add(durationStr);
            row.add(fromStr);
            row.add(toStr);
            row.add(interval.getComment());
            // All tags go into one cell, comma-joined.
            row.add(StringUtils.join(interval.getTags(), ','));
            if (customField != null) {
                row.add(findFieldValue(interval, customField));
            }
            csvWriter.writeNext(row.toArray(new String[]{}));
        }

        // An empty array writes the blank line that separates intervals from the summary.
        csvWriter.writeNext(new String[]{});

        int totalDur = getTotalDuration(typeDurations);

        // Percentages use the default locale with exactly two decimals.
        NumberFormat percentFormat = NumberFormat.getInstance();
        percentFormat.setMinimumFractionDigits(2);
        percentFormat.setMaximumFractionDigits(2);

        // Each FieldValue whose type is not found still writes a row, but an empty one.
        if (customField != null) {
            csvWriter.writeNext(new String[]{headerNamesMap.get("csv_type_key"), customField.getName()});
            for (FieldValue fieldValue : loggedStatistics.getFieldValues()) {
                List<String> row = new ArrayList<>();
                Type type = typeManager.findById(fieldValue.getTypeId());
                if (type != null) {
                    row.add(type.getName());
                    row.add(String.format("%.2f", fieldValue.getValue()));
                }
                csvWriter.writeNext(row.toArray(new String[]{}));
            }
        } else {
            // The summary header has the same name-column layout as the interval header, followed
            // by Duration and "%".
            List<String> headerRow = new ArrayList<>();
            if (grlevel > 0 && csvGroupInSeparateColumn) {
                for (int i = 0; i < grlevel + 1; i++) {
                    if (i == grlevel) {
                        headerRow.add(headerNamesMap.get("csv_type_key"));
                    } else {
                        headerRow.add(headerNamesMap.get("csv_group_key"));
                    }
                }
            } else {
                headerRow.add(headerNamesMap.get("csv_type_key"));
            }
            headerRow.add(headerNamesMap.get("csv_duration_key"));
            headerRow.add("%");

            csvWriter.writeNext(headerRow.toArray(new String[]{}));

            for (TypeDuration typeDuration : typeDurations) {
                String durStr;
                String valStr;
                long dur = typeDuration.getDuration();
                // For example, 1800 seconds out of 7200 gives "25.00". A total of 0 leaves the
                // cell empty instead of dividing by zero.
                if (totalDur > 0) {
                    valStr = percentFormat.format(dur * 100.0 / totalDur);
                } else {
                    valStr = "";
                }
                if (customField != null) {
                    durStr = "";
                    typeDuration.getTypeIds().stream().findFirst().ifPresent(aLong -> {
                        findFieldTypeValue(loggedStatistics, aLong);
                    });
                } else {
                    if (displaySeconds) {
                        DateUtils.hmsDuration(dur);
                    } else {
                        DateUtils.hmDuration((int) dur);
                    }
                    durStr = formatManager.formatCSVDuration((int) dur);
                }
                List<String> row = new ArrayList<>();
                // In group mode only leaves get a row; parent entries are skipped by the continue
                // below. A leaf with no type ids gets the untracked label in the first column,
                // without padding.
                if (grlevel > 0 && csvGroupInSeparateColumn) {
                    if (typeDuration.getChildren() == null || typeDuration.getChildren().isEmpty()) {
                        if (typeDuration.getTypeIds() == null || typeDuration.getTypeIds().isEmpty()) {
                            row.add(headerNamesMap.get("csv_untracked_key"));
                        } else {
                            // The name path is built from the first type id only.
                            final List<String> typeNameList = nameListForType(((Long) typeDuration.getTypeIds().toArray()[0]));
                            final long missed = grlevel + 1 - typeNameList.size();
                            for (long i = 0; i < missed; i++) {
                                row.add("");
                            }
                            String name = "";
                            for (Long typeId : typeDuration.getTypeIds()) {
                                Long cid = typeId;
                                if (name.length() > 0) {
                                    name = name.concat(" + ");
                                }
                                name += typeManager.findById(typeId).getName();
                            }
                            row.addAll(typeNameList);
                        }
                    } else {
                        continue;
                    }
                } else {
                    // Several type ids are joined with " + ", for example "Work + Email"; no ids
                    // gives the untracked label.
                    if (typeDuration.getTypeIds() == null || typeDuration.getTypeIds().isEmpty()) {
                        row.add(headerNamesMap.get("csv_untracked_key"));
                    } else {
                        String name = "";
                        for (Long typeId : typeDuration.getTypeIds()) {
                            Long cid = typeId;
                            if (name.length() > 0) {
                                name = name.concat(" + ");
                            }
                            name += typeManager.findById(typeId).getName();
                        }
                        row.add(name);
                    }
                }
                row.add(durStr);
                row.add(valStr);

                csvWriter.writeNext(row.toArray(new String[]{}));
            }
        }
        } finally {
        csvWriter.close();
        }
        return outputFile;
    }

    /**
     * Renders templateHtml into report.html inside path and returns that file, so setTemplateHtml
     * must run first. The model has "intervals" (fromDate, toDate, category, duration, comment),
     * "categoryStatistics" (categories, duration, percent) and "totalDuration".
     */
    public File exportHtml(LoggedStatistics loggedStatistics, File path) throws IOException {
        // The total sums only the leaf entries among the top-level type durations.
        int totalDur = getTotalDuration(loggedStatistics.getTypeDurations());
        Map<String, Object> props = new HashMap<>();
        List<Object> listInt = new ArrayList<>();
        for (ActivityLogInterval interval : loggedStatistics.getIntervals()) {
            String category = "";
            // An interval with a type id of 0 or less is shown with an empty category.
            if (interval.getTypeId() > 0) {
                category = typeManager.findById(interval.getTypeId()).getName();
            }
            int duration = (int) ((interval.getTo().getTime() - interval.getFrom().getTime()) / 1000L);
            Map<String, Object> intervalProps = new HashMap<>();
            intervalProps.put("fromDate", formatManager.formatCSVDateTime(interval.getFrom()));
            intervalProps.put("toDate", formatManager.formatCSVDateTime(interval.getTo()));
            intervalProps.put("category", category);
            intervalProps.put("duration", displaySeconds ? DateUtils.hmsDuration(duration) : DateUtils.hmDuration(duration));
            // A null comment becomes an empty string, so the template prints nothing for it.
            intervalProps.put("comment", interval.getComment() != null ? interval.getComment() : "");
            listInt.add(intervalProps);
        }
        props.put("intervals", listInt);
        List<Map<String, String>> listStats = new ArrayList<>();
        NumberFormat percentFormat = NumberFormat.getInstance();
        percentFormat.setMinimumFractionDigits(2);
        percentFormat.setMaximumFractionDigits(2);
        for (TypeDuration typeDur : loggedStatistics.getTypeDurations()) {
            String catNames = "";
            if (typeDur.getTypeIds() == null || typeDur.getTypeIds().isEmpty()) {
                catNames = headerNamesMap.get("csv_untracked_key");
            } else {
                for (Long typeId : typeDur.getTypeIds()) {
                    if (catNames.length() > 0) {
                        catNames = catNames.concat(" + ");
                    }
                    catNames += typeManager.findById(typeId).getName();
                }
            }
            long dur = typeDur.getDuration();
            Map<String, String> catProps = new HashMap<>();
            catProps.put("categories", catNames);
            catProps.put("duration", displaySeconds ? DateUtils.hmsDuration(dur) : DateUtils.hmDuration((int) dur));
            catProps.put("percent", totalDur > 0 ? percentFormat.format(dur * 100.0 / totalDur) : "");
            listStats.add(catProps);
        }
        props.put("categoryStatistics", listStats);
        props.put("totalDuration", displaySeconds ? DateUtils.hmsDuration(totalDur) : DateUtils.hmDuration(totalDur));
        Writer writer;
        File htmlFile = new File(path, "report.html");
        writer = new FileWriter(htmlFile);
        // The writer is closed in the finally block even if template compilation or rendering
        // throws.
        try {
            Mustache.compiler().compile(templateHtml).execute(props, writer);
        } finally {
            writer.close();
        }
        return htmlFile;
    }

    public void setCsvGroupInSeparateColumn(boolean csvGroupInSeparateColumn) {
        this.csvGroupInSeparateColumn = csvGroupInSeparateColumn;
    }

    public void setDisplaySeconds(boolean displaySeconds) {
        this.displaySeconds = displaySeconds;
    }

    /**
     * Upper-cases the name and matches it against DurationFormat, so "hms" selects HMS, and an
     * unknown name such as "minutes" leaves COLON. A null name throws from toUpperCase, outside
     * the try.
     */
    public void setDurationFormat(String durationFormat) {
        FormatManager.DurationFormat newFormat = FormatManager.DurationFormat.COLON;
        try {
            newFormat = FormatManager.DurationFormat.valueOf(durationFormat.toUpperCase());
        } catch (IllegalArgumentException e) {
            // unknown format name: keep COLON
        }
        formatManager.setDurationFormat(newFormat);
    }

    /**
     * Merges into the existing labels; keys that are not supplied keep their defaults.
     */
    public void setHeaderNamesMap(Map<String, String> headerNamesMap) {
        this.headerNamesMap.putAll(headerNamesMap);
    }

    public void setHistoryOrder(String historyOrder) {
        this.historyOrder = historyOrder;
    }

    public void setTemplateHtml(String templateHtml) {
        this.templateHtml = templateHtml;
    }
}
