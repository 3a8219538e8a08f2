/*
 * List item that stores its RowPosition, as written by RowPositionUtils.setupPositions.
 */
package io.timetrack.timetrackapp.ui.common;

public interface Sectionable {

    RowPosition getRowPosition();

    void setRowPosition(RowPosition rowPosition);

}
