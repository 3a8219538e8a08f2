/*
 * Turns a CSV export back into stopped activity logs in two steps. readCsv parses the rows into an
 * in-memory entry list and counts the rows it skips. continueImport then maps each entry's names
 * to existing or newly created groups and types, and saves one single-interval log per entry in
 * one call. The entry list and skip count are instance state reset by each readCsv, so
 * continueImport stores only what the last read left. getNumberOfEntities and getSkipped report on
 * that read.
 */
package io.timetrack.timetrackapp.core.managers;

import android.content.Context;

import au.com.bytecode.opencsv.CSVReader;

import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.repository.DatabaseHelper;
import io.timetrack.timetrackapp.utils.UuidUtils;

import java.io.IOException;
import java.io.Reader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Imports the rows of a CSV in the layout the app exports: the group and type name columns, the
 * duration, from, to, comment and tags. readCsv only parses; continueImport then creates the
 * missing types and a stopped log per row.
 */
public class ImportManager {

    /**
     * Tried in order with strict parsing. A pattern wins only when it consumes the whole trimmed
     * cell, so a time with hours and minutes but no seconds fails the first pattern and matches
     * the second.
     */
    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd hh:mm a",
            "yyyy-MM-dd'T'HH:mm:ssZ"};
    /**
     * Colour given to every group or type the import creates.
     */
    private static final int NEW_TYPE_COLOR = 0x607D8B;

    private final TypeManager typeManager;
    private final ActivityManager activityManager;
    /**
     * Filled by readCsv and read by continueImport; cleared at the start of each read.
     */
    private final List<Entry> entries = new ArrayList<>();
    private int skipped;

    /**
     * One parsed row. path holds the non-blank name cells, outermost group first and type last.
     */
    private static class Entry {
        List<String> path;
        Date from;
        Date to;
        String comment;
        List<String> tags;
    }

    public ImportManager(DatabaseHelper databaseHelper, TypeManager typeManager, ActivityManager activityManager, Context context) {
        this.typeManager = typeManager;
        this.activityManager = activityManager;
    }

    private static Date parseDate(String text) {
        if (StringUtils.isBlank(text)) {
            return null;
        }
        for (String pattern : DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            // Non-lenient parsing rejects out-of-range fields, such as a month of 13, instead of
            // rolling them into the next unit.
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text.trim(), position);
            // With a ParsePosition, parse returns null on failure instead of throwing. Comparing
            // the end index with the length rejects cells that have trailing text after a valid
            // prefix.
            if (date != null && position.getIndex() == text.trim().length()) {
                return date;
            }
        }
        return null;
    }

    private static boolean isBlank(String[] row) {
        for (String cell : row) {
            if (StringUtils.isNotBlank(cell)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first row whose two neighbouring cells are dates fixes the layout; rows before it are
     * headers. The first blank row after the data ends it (the export's summary follows). Rows
     * without a type name or ending before they start are skipped.
     */
    public void readCsv(Reader reader) throws IOException, ImportParseException {
        entries.clear();
        skipped = 0;
        // readAll loads the whole file into memory before any row is inspected.
        List<String[]> rows = new CSVReader(reader).readAll();
        int fromColumn = -1;
        for (String[] row : rows) {
            if (isBlank(row)) {
                if (fromColumn >= 0) {
                    break;
                }
                continue;
            }
            if (fromColumn < 0) {
                // The search starts at column 2, leaving at least one name column plus the
                // duration column before the dates. For example, group,type,duration,from,to gives
                // fromColumn 3, and type,duration,from,to gives 2. The loop condition stops at the
                // first pair found.
                for (int i = 2; i + 1 < row.length && fromColumn < 0; i++) {
                    if (parseDate(row[i]) != null && parseDate(row[i + 1]) != null) {
                        fromColumn = i;
                    }
                }
                if (fromColumn < 0) {
                    continue;
                }
            }
            // Rows too short to hold both date cells count as skipped, not as errors.
            if (row.length < fromColumn + 2) {
                skipped++;
                continue;
            }
            Entry entry = new Entry();
            // Once the layout is fixed, an unparseable date in a data row aborts the read with
            // ImportParseException carrying the offending cell. Entries already added remain in
            // the list.
            entry.from = parseDate(row[fromColumn]);
            if (entry.from == null) {
                throw new ImportParseException(row[fromColumn], "Parse error", "error.parse");
            }
            entry.to = parseDate(row[fromColumn + 1]);
            if (entry.to == null) {
                throw new ImportParseException(row[fromColumn + 1], "Parse error", "error.parse");
            }
            entry.path = new ArrayList<>();
            // Only columns before fromColumn - 1 are names. The cell just before fromColumn holds
            // the duration and is never read, because the interval comes from the from and to
            // cells. Blank name cells are dropped.
            for (int i = 0; i < fromColumn - 1; i++) {
                if (StringUtils.isNotBlank(row[i])) {
                    entry.path.add(row[i].trim());
                }
            }
            entry.comment = row.length > fromColumn + 2 ? StringUtils.trimToNull(row[fromColumn + 2]) : null;
            entry.tags = new ArrayList<>();
            if (row.length > fromColumn + 3) {
                // Tags share one cell separated by commas, and blank pieces are dropped: "work,
                // ,urgent" gives work and urgent.
                for (String tag : row[fromColumn + 3].split(",")) {
                    if (StringUtils.isNotBlank(tag)) {
                        entry.tags.add(tag.trim());
                    }
                }
            }
            // A row with no name cell, or whose to precedes its from, is skipped. Equal from and
            // to is kept as a zero-length log.
            if (entry.path.isEmpty() || entry.to.before(entry.from)) {
                skipped++;
                continue;
            }
            entries.add(entry);
        }
    }

    /**
     * Finds each group and type of a path by name under its parent, creating those that are
     * missing, and returns the type at its end.
     */
    private Type resolve(List<String> path, Map<String, Type> resolved) {
        // resolved maps joined paths such as "Work/Email" to types, so rows sharing a prefix look
        // up or create each level only once per import.
        Type parent = null;
        for (int i = 0; i < path.size(); i++) {
            String key = StringUtils.join(path.subList(0, i + 1), "/");
            Type type = resolved.get(key);
            if (type == null) {
                // Every path element but the last is a group; the last is the type itself.
                boolean group = i < path.size() - 1;
                // 0 stands for the root, both for a missing parent here and for candidates whose
                // parent id is null.
                long parentId = parent != null ? parent.getId() : 0L;
                // findAll is queried afresh for each unresolved level. Matching ignores case,
                // requires the same parent and the same kind (group or type), skips deleted
                // entries, and takes the first hit in findAll order.
                for (Type candidate : typeManager.findAll()) {
                    long candidateParent = candidate.getParentId() != null ? candidate.getParentId() : 0L;
                    if (!candidate.isDeleted() && candidateParent == parentId
                            && (candidate instanceof Group) == group
                            && candidate.getName() != null && candidate.getName().equalsIgnoreCase(path.get(i))) {
                        type = candidate;
                        break;
                    }
                }
                if (type == null) {
                    type = group ? new Group() : new Type();
                    type.setGuid(UuidUtils.randomUUID());
                    type.setName(path.get(i));
                    type.setColor(NEW_TYPE_COLOR);
                    type.setImageId("cat_1");
                    // The order is one past the current count from findAll, placing the new entry
                    // after all existing ones.
                    type.setOrder(typeManager.findAll().size() + 1);
                    if (parent != null) {
                        // The parent was found through findAll or saved on the previous step
                        // before its id is read here.
                        type.setParentId(parent.getId());
                    }
                    typeManager.save(type);
                }
                resolved.put(key, type);
            }
            // An empty path would return null; readCsv never stores one.
            parent = type;
        }
        return parent;
    }

    /**
     * Stores the rows read by readCsv as stopped logs, all in one batch.
     */
    public void continueImport() {
        Map<String, Type> resolved = new HashMap<>();
        List<ActivityLog> logs = new ArrayList<>();
        for (Entry entry : entries) {
            // Each log takes the id of the resolved type, which may have been created only moments
            // earlier by resolve.
            Type type = resolve(entry.path, resolved);
            ActivityLog log = new ActivityLog();
            log.setGuid(UuidUtils.randomUUID());
            log.setTypeId(type.getId());
            log.setComment(entry.comment);
            log.setTags(entry.tags);
            log.setState(ActivityLog.ActivityLogState.STOPPED);
            log.setPomodoroType(ActivityLogInterval.PomodoroType.None);
            ActivityLogInterval interval = new ActivityLogInterval(entry.from, entry.to);
            interval.setGuid(UuidUtils.randomUUID());
            // The single interval spans the row's from and to, wrapped in a mutable ArrayList
            // rather than the fixed-size Arrays.asList view.
            log.setIntervals(new ArrayList<>(Arrays.asList(interval)));
            logs.add(log);
        }
        // All logs go in one call; when readCsv found no entries, an empty list is passed.
        activityManager.saveOrUpdateActivities(logs);
    }

    public int getNumberOfEntities() {
        return entries.size();
    }

    public int getSkipped() {
        return skipped;
    }
}
