/*
 * Turns RecyclerView vertical scrolling into hide and show callbacks. Scrolling down more than 20
 * pixels in total while controls are visible calls onHide, and scrolling up more than 20 while
 * they are hidden calls onShow. Subclasses supply both callbacks.
 */
package io.timetrack.timetrackapp.ui.activities;

import androidx.recyclerview.widget.RecyclerView;

abstract class HideShowScrollListener extends RecyclerView.OnScrollListener {
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The threshold is checked against the total from earlier events, before this event's dy
        // is added, so a callback fires one event late. For example, dy 15, then 10, then 1: the
        // total reaches 25 on the second event, and onHide fires on the third.
        if (scrolledDistance > 20 && controlsVisible) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -20 && !controlsVisible) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;
        }
        // Only movement toward a state change is added. Scrolling the other way neither subtracts
        // nor resets, so a partial total survives a change of direction.
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
    }

    public abstract void onHide();

    public abstract void onShow();
}
