/*
 * Declares the public class ParallelTimersExcelReport, which has no members.
 */
package io.timetrack.timetrackapp.core.managers;

public class ParallelTimersExcelReport {
}
