/*
 * Turns logged statistics for a date range and filter into text rows for a report list. The
 * constructor copies the type and tag filters into sets and calls load at once. load asks
 * StatisticsManager for either field statistics or time statistics, converts and groups them, and
 * builds two row lists. In the type list the rows are sorted by value, each child sits under its
 * parent, names are indented by level, and each row has a percentage. The tag list has one row per
 * tag. Both lists are replaced together and the listener is told. A positive fieldId shows values
 * as decimals (stored value / 100); otherwise it shows them as hours and minutes, or hours,
 * minutes and seconds.
 */
package io.timetrack.timetrackapp.ui.reports;

import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.statistics.LoggedStatistics;
import io.timetrack.timetrackapp.core.statistics.TagDuration;
import io.timetrack.timetrackapp.core.statistics.TypeDuration;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ReportTotalViewModel {

    /**
     * Only stored and returned by isTagView; load builds both the type and the tag rows whatever
     * its value.
     */
    private final boolean tagView;

    public interface Listener {
        void onModelChange(ReportTotalViewModel reportTotalViewModel);
    }

    /**
     * One row of the type list; load sets duration, name, level and percent, so id and image stay
     * null here.
     */
    public class TypeDurationViewModel {

        private String duration;

        /**
         * Stays null when the top-level total is zero.
         */
        private String percent;

        private String name;

        /**
         * Depth in the type tree, 0 for top level; the same depth decides the indentation of the
         * name.
         */
        private int level;

        private Long id;

        private String image;

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

    }

    /**
     * One row of the tag list: the tag text and its formatted value.
     */
    public class TagDurationViewModel {

        private String duration;

        private String tag;

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String title) {
            this.tag = title;
        }

    }

    private final DateRange dateRange;

    private final String comment;

    private final boolean displaySeconds;

    /**
     * Null when no type ids were given; it is passed to the statistics queries as it is.
     */
    private final Set<Long> typeIds;

    /**
     * Null when no tags were given; like typeIds, it is passed on unchanged.
     */
    private final Set<String> tags;

    private final Listener listener;

    private final StatisticsManager reportManager;

    private final TypeManager typeManager;

    private final long fieldId;

    /**
     * Set by load, which runs in the constructor, so it is filled once construction completes.
     */
    private List<TypeDurationViewModel> typeDurations;

    private List<TagDurationViewModel> tagDurations;

    public ReportTotalViewModel(
            StatisticsManager reportManager,
            TypeManager typeManager,
            DateRange dateRange,
            long[] typeIds,
            List<String> tags,
            String comment,
            long fieldId,
            boolean tagView,
            boolean displaySeconds,
            Listener listener
    ) {
        this.reportManager = reportManager;
        this.typeManager = typeManager;
        this.dateRange = dateRange;
        this.comment = comment;
        this.fieldId = fieldId;
        this.displaySeconds = displaySeconds;

        // prepare type ids
        if (typeIds != null) {
            // Copying into a set drops duplicate ids, so [3, 3, 5] becomes {3, 5}.
            this.typeIds = new HashSet<>();
            for (long typeId : typeIds) {
                this.typeIds.add(typeId);
            }
        } else {
            this.typeIds = null;
        }

        // prepare tags
        if (tags != null) {
            this.tags = new HashSet<>(tags);
        } else {
            this.tags = null;
        }

        this.tagView = tagView;
        this.listener = listener;

        // load calls the listener before this constructor returns, so the listener must cope with
        // a model it has not stored yet.
        load();

    }

    /**
     * Sorts the given list in place by value, largest first, then walks it depth-first so that
     * each entry is followed by its sorted descendants. For example, A(5) with children C(1) and
     * D(3), plus B(7), gives B, A, D, C. Children are copied into a new list before sorting, so
     * the tree's own child collections keep their order; the top-level list passed in is
     * reordered.
     */
    private List<TypeDuration> flatten(List<TypeDuration> typeDurations) {

        Collections.sort(typeDurations,
                (o1, o2) -> Long.compare(o2.getDuration(), o1.getDuration())
        );

        List<TypeDuration> flatten = new ArrayList<>();
        for (TypeDuration typeDuration : typeDurations) {
            flatten.add(typeDuration);
            if (typeDuration.getChildren() != null) {
                flatten.addAll(
                        flatten(
                           new ArrayList<>(typeDuration.getChildren())
                        )
                );
            }
        }

        return flatten;

    }

    /**
     * Joins the names of every type id in the key with ", ", after 3 spaces per level. For
     * example, level 2 with types named Work and Email gives six spaces then "Work, Email". Name
     * order follows the set's iteration order, and each id must be found by typeManager.
     */
    private String getName(Set<Long> keys, int level)
    {

        List<String> tags = new ArrayList<>();
        for (Long id : keys) {
            tags.add(
                    typeManager.findById(id).getName()
            );
        }

        return StringUtils.repeat(" ", 3 * level) + StringUtils.join(tags, ", ");

    }

    public List<TagDurationViewModel> getTagDurations() {
        return tagDurations;
    }

    public List<TypeDurationViewModel> getTypeDurations() {
        return typeDurations;
    }

    public boolean isTagView() {
        return tagView;
    }

    public void load() {
        StatisticsManager.RangeStatistics reportRangeStatistics = new StatisticsManager.RangeStatistics();

        // get statistics
        LoggedStatistics statistics;
        // A positive field id switches to field statistics, which take no comment filter; 0 or
        // less uses time statistics filtered by comment too.
        if (fieldId > 0) {
            statistics = reportManager.getFieldStatistics(dateRange, fieldId, typeIds, tags);
        } else {
            statistics = reportManager.getStatistics(dateRange, typeIds, tags, comment);
        }

        // convert field statistics
        reportManager.convertFieldStatistics(statistics);

        // fill
        statistics = reportManager.getGroupedStatistics(statistics);

        reportRangeStatistics.setStatistics(statistics);
        reportRangeStatistics.setRange(dateRange);

        List<TypeDurationViewModel> typeDurations = new ArrayList<>();

        // summary time for all types
        long summaryDuration = 0L;
        List<TypeDuration> tds = statistics.getTypeDurations();
        List<TagDuration> tgds = statistics.getTagDurations();
        // Only top-level entries are summed, so children are not counted twice; each row's
        // percent, children included, is relative to this top-level total.
        for (TypeDuration typeDuration: tds) {
            summaryDuration += typeDuration.getDuration();
        }

        // sorted by duration and flatten tree
        for (TypeDuration typeDuration: flatten(tds)) {
            TypeDurationViewModel durationViewModel = new TypeDurationViewModel();

            // indent the name with spaces by level
            String typeName = getName(typeDuration.getTypeIds(), typeDuration.getLevel());
            durationViewModel.setName(typeName);

            // if field was specified - show the value as a decimal with one decimal place,
            // otherwise show it as a time duration
            if (fieldId > 0) {
                // Field values are stored in hundredths and shown with one decimal, e.g. 1250
                // becomes "12.5", using the default locale's decimal sign.
                durationViewModel.setDuration(String.format("%.1f", (float) typeDuration.getDuration() / 100.f));
            } else {
                // The value is narrowed to int before formatting, so it must fit in an int.
                durationViewModel.setDuration(
                        displaySeconds ?
                                DateUtils.hmsDuration((int) typeDuration.getDuration()) :
                                DateUtils.hmDuration((int) typeDuration.getDuration())
                );
            }

            // percentage
            if (summaryDuration != 0) {
                durationViewModel.setPercent(String.format("%.1f%%", 100 * (double) typeDuration.getDuration() / (double) summaryDuration));
            }

            durationViewModel.setLevel(typeDuration.getLevel());

            typeDurations.add(durationViewModel);
        }

        // tags
        List<TagDurationViewModel> tagDurations = new ArrayList<>();
        // Tag rows keep the order in which the statistics return them; unlike the type rows, they
        // are not sorted here.
        for (TagDuration tagDuration: tgds) {
            TagDurationViewModel tagDurationViewModel = new TagDurationViewModel();
            tagDurationViewModel.setTag(tagDuration.getTag());

            // let's display field value otherwise duration
            if (fieldId > 0) {
                tagDurationViewModel.setDuration(String.format("%.1f", (float) tagDuration.getDuration() / 100.f));
            } else {
                tagDurationViewModel.setDuration(
                        displaySeconds ?
                                DateUtils.hmsDuration((int) tagDuration.getDuration()) :
                                DateUtils.hmDuration((int) tagDuration.getDuration())
                );
            }

            tagDurations.add(tagDurationViewModel);
        }

        // Both lists are built locally and swapped in only when complete, so the adapter never
        // sees a half-built list; the listener is told afterwards.
        this.tagDurations = tagDurations;
        this.typeDurations = typeDurations;
        listener.onModelChange(this);
    }

}
