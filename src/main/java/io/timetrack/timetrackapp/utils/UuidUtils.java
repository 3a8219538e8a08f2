/*
 * Returns the string form of a new time-ordered, epoch-based UUID from the uuid-creator library.
 */
package io.timetrack.timetrackapp.utils;

import com.github.f4b6a3.uuid.UuidCreator;

public final class UuidUtils {
    private UuidUtils() {
    }

    public static String randomUUID() {
        return UuidCreator.getTimeOrderedEpoch().toString();
    }
}
