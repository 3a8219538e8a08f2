package io.timetrack.timetrackapp.ui.common;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

/**
 * A page of the main screen. It names its title, which the host shows when the page is selected.
 */
public abstract class BasePageFragment extends Fragment {

    /**
     * A string resource, or 0 for a page that keeps the host's title.
     */
    @StringRes
    protected abstract int getTitle();

    public void updateTitle() {
        int title = getTitle();
        if (title != 0 && getActivity() != null) {
            getActivity().setTitle(title);
        }
    }
}
