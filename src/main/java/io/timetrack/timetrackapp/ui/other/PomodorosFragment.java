/*
 * A fragment with no behaviour of its own beyond showing the history drawer string as its title.
 */
package io.timetrack.timetrackapp.ui.other;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.ui.common.BaseFragment;

public class PomodorosFragment extends BaseFragment {


  @Override
  protected int getTitle() {
    return R.string.drawer_history;
  }
}
