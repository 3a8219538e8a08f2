/*
 * Collects the results of a statistics query: per-type and per-tag durations, field values,
 * intervals and time partitions. It can be rebuilt from a map through setupWithDictionary, which
 * restores only the partitions and typeDurations keys and hands each type entry to
 * TypeDuration.setupWithDictionary. The total duration is derived from the type durations on first
 * request and kept from then on.
 */
package io.timetrack.timetrackapp.core.statistics;

import io.timetrack.timetrackapp.core.model.ActivityLogInterval;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class LoggedStatistics implements Cacheable {
    /**
     * -1 marks a total not yet computed; any value of zero or more is a cached sum that
     * getDuration returns as is.
     */
    private long duration = -1;

    private List<TagFieldValue> fieldTagValues;
    private List<FieldValue> fieldValues;
    private List<ActivityLogInterval> intervals;
    private List<Partition> partitions;
    private List<TagDuration> tagDurations;
    private List<TypeDuration> typeDurations;

    public long getDuration() {
        // Summed once from the type durations and cached afterwards
        if (duration<0) {
            long total = 0;
            // typeDurations must be set before the first call, since the loop reads it without a
            // null check.
            for (TypeDuration typeDuration : typeDurations) {
                total += typeDuration.getDuration();
            }
            this.duration = total;
        }

        return duration;
    }

    public List<TagFieldValue> getFieldTagValues() {
        return fieldTagValues;
    }

    public List<FieldValue> getFieldValues() {
        return fieldValues;
    }

    public List<ActivityLogInterval> getIntervals() {
        return intervals;
    }

    public List<Partition> getPartitions() {
        return partitions;
    }

    public List<TagDuration> getTagDurations() {
        return tagDurations;
    }

    public List<TypeDuration> getTypeDurations() {
        return typeDurations;
    }

    public void setFieldTagValues(List<TagFieldValue> fieldTagValues) {
        this.fieldTagValues = fieldTagValues;
    }

    public void setFieldValues(List<FieldValue> fieldValues) {
        this.fieldValues = fieldValues;
    }

    public void setIntervals(List<ActivityLogInterval> intervals) {
        this.intervals = intervals;
    }

    public void setPartitions(List<Partition> partitions) {
        this.partitions = partitions;
    }

    public void setTagDurations(List<TagDuration> tagDurations)
    {
        if (tagDurations != null) {
            // Sorts the caller's list in place, longest first; durations 5, 20 and 10 end up
            // ordered 20, 10, 5. A null list is stored without sorting.
            tagDurations.sort(Comparator.comparingLong(TagDuration::getDuration).reversed());
        }
        this.tagDurations = tagDurations;
    }

    public void setTypeDurations(List<TypeDuration> typeDurations) {
        this.typeDurations = typeDurations;
    }

    @Override
    public void setupWithDictionary(Map dictionary) {
        // The map is expected to hold a list of maps under this key; a missing key leaves the
        // current partitions field as it was.
        List<Map<String, Long>> partitions = (List<Map<String, Long>>) dictionary.get("partitions");
        if(partitions!=null) {
            List<Partition> list = new ArrayList<>();
            // Partition entries are not restored; an empty list is set
            for (Map<String, Long> partition : partitions) {
            }
            this.setPartitions(list);
        }

        // Each entry is a map in the shape TypeDuration.setupWithDictionary reads; a missing key
        // leaves typeDurations unchanged and the cached total untouched.
        List<Map<String, Object>> typeDurations = (List<Map<String, Object>>) dictionary.get("typeDurations");
        if(typeDurations!=null) {
            List<TypeDuration> list = new ArrayList<>();
            for (Map<String, Object> typeDuration : typeDurations) {
                TypeDuration td = new TypeDuration();
                td.setupWithDictionary(typeDuration);
                list.add(td);
            }
            this.setTypeDurations(list);
        }
    }
}
