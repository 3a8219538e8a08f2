/*
 * Pairs a tag text with a long duration; LoggedStatistics sorts lists of these longest first by
 * that duration.
 */
package io.timetrack.timetrackapp.core.statistics;

public class TagDuration {
    private String tag;
    private long duration;

    /**
     * Leaves tag null and duration 0 for setters to fill.
     */
    public TagDuration() {}

    public TagDuration(String tag, long duration){
        this.tag = tag;
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public String getTag() {
        return tag;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
