/*
 * Defines the contract for statistics objects that fill their fields from a loosely typed map.
 */
package io.timetrack.timetrackapp.core.statistics;

import java.util.Map;

public interface Cacheable {
    void setupWithDictionary(Map dictionary);
}
