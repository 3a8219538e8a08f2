/*
 * Declares storage of Report objects through BaseManager, adding no methods.
 */
package io.timetrack.timetrackapp.core.managers;

import io.timetrack.timetrackapp.core.model.Report;

public interface ReportManager extends BaseManager<Report> {
}
