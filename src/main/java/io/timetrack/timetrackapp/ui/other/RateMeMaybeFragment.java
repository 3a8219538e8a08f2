package io.timetrack.timetrackapp.ui.other;

/**
 * Holds the callbacks of the rating prompt. RateMeMaybe implements them to record the user's
 * choice; nothing in the app shows the prompt itself, so only the interface is kept here.
 */
public final class RateMeMaybeFragment {

    private RateMeMaybeFragment() {
    }

    public interface RMMFragInterface {
        void _handleCancel();

        void _handleNegativeChoice();

        void _handleNeutralChoice();

        void _handlePositiveChoice();
    }
}
