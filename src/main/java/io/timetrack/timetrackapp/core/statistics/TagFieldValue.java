package io.timetrack.timetrackapp.core.statistics;

/**
 * The summed field value of the logs that carry one tag.
 */
public class TagFieldValue {
    private final String tag;
    private final float value;

    public TagFieldValue(String tag, float value) {
        this.tag = tag;
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public float getValue() {
        return value;
    }
}
