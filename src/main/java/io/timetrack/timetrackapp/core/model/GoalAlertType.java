/*
 * Alert kinds for a goal; Goal.fromJson marks each parsed alert GoalAlertTypeSingle.
 */
package io.timetrack.timetrackapp.core.model;

enum GoalAlertType {

  GoalAlertTypeNone,
  GoalAlertTypeSingle;

}
