package reporting;

import android.util.Log;

public final class MessageReporter {
    /**
     * Logs the message as an error and returns, so the caller goes on.
     */
    public static void report(String message) {
        Log.e("MessageReporter", message);
    }
}
