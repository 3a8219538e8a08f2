package io.timetrack.timetrackapp.ui.common;

/**
 * Where a row sits in its group; this decides which corners are rounded.
 */
public enum RowPosition {
    FIRST, // top/start
    LAST, // bottom/end
    SINGLE, // first-last
    BETWEEN // in between
}
