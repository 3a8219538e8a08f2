/*
 * Maps a list index to its RowPosition: a lone item is SINGLE, index 0 FIRST, the last index LAST,
 * anything else BETWEEN.
 */
package io.timetrack.timetrackapp.ui.common;

import java.util.List;

public class RowPositionUtils {

    public static RowPosition getPosition(List<?> list, int position) {
        if (position == 0 && list.size() == 1) return RowPosition.SINGLE;
        else if (position == 0) return RowPosition.FIRST;
        else if (position == (list.size()) - 1) return RowPosition.LAST;
        else return RowPosition.BETWEEN;
    }

    /**
     * Stores the position on each item in place; three items get FIRST, BETWEEN, LAST, and two get
     * FIRST and LAST.
     */
    public static void setupPositions(List<? extends Sectionable> list) {
        for (int i = 0; i < list.size(); i++) {
            Sectionable sectionable = list.get(i);
            if (i == 0 && list.size() == 1) sectionable.setRowPosition(RowPosition.SINGLE);
            else {
                if (i == 0) sectionable.setRowPosition(RowPosition.FIRST);
                else if (i == list.size() - 1) sectionable.setRowPosition(RowPosition.LAST);
                else sectionable.setRowPosition(RowPosition.BETWEEN);
            }
        }
    }


}
