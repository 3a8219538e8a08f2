package io.timetrack.timetrackapp.plugin.tasker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Random;

/**
 * Tasker's additions to the Locale plugin protocol, as the legacy setting and condition screens
 * use them: host capabilities, variable replacement, relevant variables and the pass-through data
 * of condition queries.
 */
public final class TaskerPlugin {
    private static final String EXTRA_HOST_CAPABILITIES = "net.dinglisch.android.tasker.extras.HOST_CAPABILITIES";
    private static final int CAPABILITY_SETTING_FIRE_VARIABLE_REPLACEMENT = 8;
    private static final int CAPABILITY_RELEVANT_VARIABLES = 16;
    private static final String KEY_VARIABLE_REPLACE_KEYS = "net.dinglisch.android.tasker.extras.VARIABLE_REPLACE_KEYS";
    private static final String KEY_RELEVANT_VARIABLES = "net.dinglisch.android.tasker.RELEVANT_VARIABLES";

    private TaskerPlugin() {
    }

    private static boolean hostSupports(Bundle extras, int capability) {
        return extras != null && (extras.getInt(EXTRA_HOST_CAPABILITIES, 0) & capability) != 0;
    }

    public static boolean hostSupportsRelevantVariables(Bundle extras) {
        return hostSupports(extras, CAPABILITY_RELEVANT_VARIABLES);
    }

    /**
     * Each entry is "%name" optionally followed by a newline and a label.
     */
    public static void addRelevantVariableList(Intent intent, String[] variableNames) {
        intent.putExtra(KEY_RELEVANT_VARIABLES, variableNames);
    }

    public static final class Setting {
        private Setting() {
        }

        public static boolean hostSupportsOnFireVariableReplacement(Activity editActivity) {
            return hostSupports(editActivity.getIntent().getExtras(), CAPABILITY_SETTING_FIRE_VARIABLE_REPLACEMENT);
        }

        /**
         * The host replaces its variables in the string values under these keys before firing.
         */
        public static void setVariableReplaceKeys(Bundle resultBundle, String[] keys) {
            resultBundle.putString(KEY_VARIABLE_REPLACE_KEYS, String.join(" ", keys));
        }
    }

    public static final class Event {
        private static final String EXTRA_PASS_THROUGH_DATA = "net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA";
        private static final String KEY_MESSAGE_ID = "net.dinglisch.android.tasker.MESSAGE_ID";
        private static final Random RANDOM = new Random();

        private Event() {
        }

        /**
         * The host hands this bundle back in the condition query that answers the request.
         */
        public static void addPassThroughData(Intent requestQueryIntent, Bundle data) {
            Bundle passThrough = retrievePassThroughData(requestQueryIntent);
            if (passThrough == null) {
                passThrough = new Bundle();
                requestQueryIntent.putExtra(EXTRA_PASS_THROUGH_DATA, passThrough);
            }
            passThrough.putAll(data);
        }

        /**
         * Marks the request with a new positive id, so its query can be told from the host's own.
         */
        public static int addPassThroughMessageID(Intent requestQueryIntent) {
            int id = RANDOM.nextInt(Integer.MAX_VALUE - 1) + 1;
            Bundle data = new Bundle();
            data.putInt(KEY_MESSAGE_ID, id);
            addPassThroughData(requestQueryIntent, data);
            return id;
        }

        public static Bundle retrievePassThroughData(Intent queryIntent) {
            return queryIntent.getBundleExtra(EXTRA_PASS_THROUGH_DATA);
        }

        /**
         * Returns -1 for a query the app did not request.
         */
        public static int retrievePassThroughMessageID(Intent queryIntent) {
            Bundle data = retrievePassThroughData(queryIntent);
            return data == null ? -1 : data.getInt(KEY_MESSAGE_ID, -1);
        }
    }
}
