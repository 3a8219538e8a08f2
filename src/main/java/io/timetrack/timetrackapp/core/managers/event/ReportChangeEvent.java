package io.timetrack.timetrackapp.core.managers.event;

/**
 * Empty class with no fields; it carries no data.
 */
public class ReportChangeEvent {
}
