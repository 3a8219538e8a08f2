package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes the stack trace of an exception that no code caught to the log, under the logger named
 * by the tag, then hands it on to the handler that was the default before (on Android the one that
 * ends the process).
 */
public final class CustomizedExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Logger log;
    private final Thread.UncaughtExceptionHandler previous;

    public CustomizedExceptionHandler(String tag) {
        this.log = LoggerFactory.getLogger(tag);
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            log.error("Uncaught exception in thread " + thread.getName(), e);
        } catch (Throwable ignored) {
            // A failing logger must not hide the original exception.
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        } else {
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            e.printStackTrace();
        }
    }
}
