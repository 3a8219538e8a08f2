/*
 * GoalTime pairs a goal with its tracked progress: spent time, a start date and a list of
 * GoalNotification entries. It holds plain state with no logic; notifyDates starts as an empty
 * list, while goal and startDate stay null until they are set.
 */
package io.timetrack.timetrackapp.core.model;

import io.timetrack.timetrackapp.core.notification.GoalNotification;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoalTime {

	private Goal goal;
	
	private List<GoalNotification> notifyDates = new ArrayList<GoalNotification>();
	
	private long spentTime;
	
	private Date startDate;
	
	public Goal getGoal() {
		return goal;
	}
	
	public List<GoalNotification> getNotifyDates() {
		return notifyDates;
	}
	
	public long getSpentTime() {
		return spentTime;
	}
	
	public Date getStartDate() {
		return startDate;
	}
	
	public void setGoal(Goal goal) {
		this.goal = goal;
	}
	
	public void setNotifyDates(List<GoalNotification> notifyDates) {
		this.notifyDates = notifyDates;
	}
	
	public void setSpentTime(long spentTime) {
		this.spentTime = spentTime;
	}
	
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	
	
	
}
