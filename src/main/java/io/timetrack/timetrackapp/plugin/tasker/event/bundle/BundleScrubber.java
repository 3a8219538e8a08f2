package io.timetrack.timetrackapp.plugin.tasker.event.bundle;

import android.content.Intent;
import android.os.Bundle;

/**
 * Guards against a host handing over extras that cannot be unparcelled here (for example a
 * Serializable of an unknown class): reading them throws, and such extras are then dropped.
 */
public final class BundleScrubber {

    private BundleScrubber() {
    }

    /**
     * Returns true when the intent's extras were bad and have been removed.
     */
    public static boolean scrub(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            // Reading any key forces the whole bundle to unparcel.
            intent.hasExtra(null);
            return false;
        } catch (RuntimeException e) {
            intent.replaceExtras((Bundle) null);
            return true;
        }
    }

    /**
     * Returns true when the bundle could not be read and has been cleared.
     */
    public static boolean scrub(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        try {
            bundle.containsKey(null);
            return false;
        } catch (RuntimeException e) {
            bundle.clear();
            return true;
        }
    }
}
