/*
 * Goal is a synced model for a time or occurrence target over a list of activity type guids and a
 * set of tags. GoalType says whether the target is a limit or an amount to reach. GoalDurationType
 * says the period it applies to and whether duration counts seconds or occurrences. toJson and
 * fromJson convert it to and from a map, with both enums sent as ordinals. getDescription formats
 * the target for display, and isOccurrenceGoal tells the two kinds of duration apart.
 */
package io.timetrack.timetrackapp.core.model;

import android.content.Context;

import io.timetrack.timetrackapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Goal extends Model {

	/**
	 * Sent as its ordinal: 0 for LIMIT_DURATION, 1 for REACH_DURATION.
	 */
	public enum GoalType {
		LIMIT_DURATION,
		REACH_DURATION
	}
	
	/**
	 * Sent as its ordinal, so the constants must keep their order. For the OCCURRENCES_ types
	 * duration is a count; for the others it is seconds, as getDescription shows.
	 */
	public enum GoalDurationType {
		PER_ACTIVITY,
		PER_INTERVAL,
		PER_DAY,
		PER_WEEK,
		PER_MONTH,
		PER_QUARTER,
		PER_YEAR,
		TOTAL,
		OCCURRENCES_PER_DAY,
		OCCURRENCES_PER_WEEK,
		OCCURRENCES_PER_MONTH,
		OCCURRENCES_PER_QUARTER,
		OCCURRENCES_PER_YEAR,
		OCCURRENCES_TOTAL
	}

	/**
	 * A null list becomes an empty one. Each alert is written with only secondsAfterGoal and a
	 * fixed goalAlertType of "1", whatever its own type; fromJson ignores that key and marks every
	 * alert GoalAlertTypeSingle.
	 */
	private List convertAlerts(List<GoalAlert> alerts){
		if (alerts == null){
			return new ArrayList<>();
		}
		List<Map> converted = new ArrayList<>();
		for (GoalAlert alert :alerts){
			Map map = new HashMap<String, Object>();
			map.put("secondsAfterGoal", alert.getSecondsAfterGoal());
			map.put("goalAlertType", "1");
			converted.add(map);
		}
		return converted;
	}

	/**
	 * notifyMinutes is always 0, null tags become an empty list, and a null alert sound becomes an
	 * empty string. activityTypes is written as it is, and channelId and typeIds aren't included.
	 */
	@Override
	public Map toJson(){
		Map<String, Object> values = new HashMap<>();
		values.put("guid", getGuid());
		values.put("name", getName());
		values.put("duration", getDuration());
		values.put("goalDurationType", getGoalDurationType().ordinal());
		values.put("goalType", getGoalType().ordinal());
		values.put("notifyMinutes", 0);
		values.put("activityTypes", getTypeGuids());
		values.put("tags", getTags() != null ? getTags() : new ArrayList<>());
		values.put("alerts", convertAlerts(getAlerts()));
		values.put("goalAlertSound", getAlertSound() != null ? getAlertSound() : "");
		values.put("order", getOrder());
		values.put("archived", isArchived());

		values.put("deleted", isDeleted());
		values.put("updateRevision", getRevision());
		values.put("updatedOn", getModifiedDate());

		return values;
	}

	/**
	 * Expects numbers as Double and booleans as Boolean. guid, duration, notifyMinutes,
	 * goalDurationType, goalType, activityTypes, deleted, archived and order must be present;
	 * otherwise unboxing, toLowerCase or iteration throws NullPointerException.
	 */
	public static Goal fromJson(Map value){
		Goal goal = new Goal();
		
		goal.setGuid(((String)value.get("guid")).toLowerCase());
		goal.setName((String)value.get("name"));
		goal.setDuration(((Double)value.get("duration")).intValue());
		// read but not stored
		((Double)value.get("notifyMinutes")).intValue();

		// Maps the ordinal back to its enum constant: 2.0 gives 2, which is PER_DAY. A value
		// outside the constants throws ArrayIndexOutOfBoundsException.
		int durationType = ((Double)value.get("goalDurationType")).intValue();
		goal.setGoalDurationType(GoalDurationType.values()[durationType]);

		int goalType = ((Double)value.get("goalType")).intValue();
		goal.setGoalType(GoalType.values()[goalType]);

		// Each activity type guid is lowercased into a new list.
		List<String> typeGuids = (List<String>)value.get("activityTypes");
		List<String> newGuids = new ArrayList<>();
		for (String guid : typeGuids){
			newGuids.add(guid.toLowerCase());
		}
		goal.setTypeGuids(newGuids);
		// A key that is present with a null value sets null; an absent key leaves alertSound null
		// as well.
		if (value.containsKey("goalAlertSound")){
			goal.setAlertSound((String)value.get("goalAlertSound"));
		}

		// Without alerts the field stays null; toJson still writes an empty list for it through
		// convertAlerts.
		if (value.get("alerts") != null){
			List<Map> converted = (List<Map>)value.get("alerts");
			List<GoalAlert> alerts = new ArrayList<>();
			for (Map map : converted){
				Double secondsAfterGoal = (Double)map.get("secondsAfterGoal");
				GoalAlert goalAlert = new GoalAlert(secondsAfterGoal.intValue(), "");
				goalAlert.setGoalAlertType(GoalAlertType.GoalAlertTypeSingle);
				alerts.add(goalAlert);
			}
			goal.setAlerts(alerts);
		}

		// The list becomes a HashSet, so duplicates merge and order is lost: ["a", "a", "b"] gives
		// {a, b}. Without tags the field stays null.
		if (value.get("tags") != null){
			List<String> tags = (List<String>)value.get("tags");
			Set<String> tagSet = new HashSet<>();
			tagSet.addAll(tags);
			goal.setTags(tagSet);
			System.out.println();
		}

		// updatedOn is optional; when it is absent, the modified date isn't set here.
		Double updateDate = (Double)value.get("updatedOn");
		if (updateDate != null){
			goal.setModifiedDate(updateDate.longValue());
		}
		goal.setDeleted(((boolean)value.get("deleted")));
		goal.setArchived((boolean)value.get("archived"));
		goal.setOrder(((Double)value.get("order")).intValue());

		return goal;
	}

	private String alertSound;

	private List<GoalAlert> alerts;

	private boolean archived;

	/**
	 * Neither toJson nor fromJson carries channelId.
	 */
	private String channelId;

	private int duration;

	private GoalDurationType goalDurationType;

	private GoalType goalType;

	private String name;

	private int order;

	private Set<String> tags;

	private List<String> typeGuids;

	/**
	 * typeIds isn't serialized; only typeGuids is sent in JSON.
	 */
	private List<Long> typeIds;
	
	public String getAlertSound() {
		return alertSound;
	}
	public List<GoalAlert> getAlerts() {
		return alerts;
	}
	public String getChannelId() {
		return channelId;
	}


	/**
	 * Splits the duration in seconds into hours and minutes: 5400 gives 1 hour and 1800 / 60 = 30
	 * minutes, formatted by one_goal_hours with a trailing space. Time-based types embed that text
	 * in their string, while occurrence types pass the raw duration as a count. If
	 * goalDurationType is null, no branch matches and the bare amount is returned.
	 */
	public String getDescription(Context context) {
		int hours = getDuration() / 3600;
		int minutes = (getDuration() % 3600) / 60;
		String goalAmount = String.format(context.getResources().getString(R.string.one_goal_hours), hours, minutes) + " ";
		
		if (getGoalDurationType() == GoalDurationType.PER_ACTIVITY){
			return context.getResources().getString(R.string.one_goal_time_per_activity, goalAmount);
		} else if (getGoalDurationType() == GoalDurationType.PER_INTERVAL){
			return context.getResources().getString(R.string.one_goal_time_per_interval, goalAmount);
		} else if (getGoalDurationType() == GoalDurationType.PER_DAY){
			return context.getResources().getString(R.string.one_goal_time_per_day, goalAmount);
		} else if (getGoalDurationType() == GoalDurationType.PER_WEEK){
			return context.getResources().getString(R.string.one_goal_time_per_week, goalAmount);
		} else if (getGoalDurationType() == GoalDurationType.PER_MONTH){
			return context.getResources().getString(R.string.one_goal_time_per_month, goalAmount);
		} else if (getGoalDurationType() == GoalDurationType.PER_QUARTER){
			return context.getResources().getString(R.string.one_goal_time_per_quarter, goalAmount);
		} else if (getGoalDurationType() == GoalDurationType.PER_YEAR){
			return context.getResources().getString(R.string.one_goal_time_per_year, goalAmount);
		} else if (getGoalDurationType() == GoalDurationType.TOTAL){
			return context.getResources().getString(R.string.one_goal_time_total, goalAmount);
		} else if (getGoalDurationType() == GoalDurationType.OCCURRENCES_PER_DAY){
			return context.getResources().getString(R.string.one_goal_occurrences_per_day, getDuration());
		} else if (getGoalDurationType() == GoalDurationType.OCCURRENCES_PER_WEEK){
			return context.getResources().getString(R.string.one_goal_occurrences_per_week, getDuration());
		} else if (getGoalDurationType() == GoalDurationType.OCCURRENCES_PER_MONTH){
			return context.getResources().getString(R.string.one_goal_occurrences_per_month, getDuration());
		} else if (getGoalDurationType() == GoalDurationType.OCCURRENCES_PER_QUARTER){
			return context.getResources().getString(R.string.one_goal_occurrences_per_quarter, getDuration());
		} else if (getGoalDurationType() == GoalDurationType.OCCURRENCES_PER_YEAR){
			return context.getResources().getString(R.string.one_goal_occurrences_per_year, getDuration());
		} else if (getGoalDurationType() == GoalDurationType.OCCURRENCES_TOTAL){
			return context.getResources().getString(R.string.one_goal_occurrences_total, getDuration());
		}

		return goalAmount;

	}

	public int getDuration() {
		return duration;
	}

	public GoalDurationType getGoalDurationType() {
		return goalDurationType;
	}

	public GoalType getGoalType() {
		return goalType;
	}

	public String getName() {
		return name;
	}

	public int getOrder() {
		return order;
	}

	public Set<String> getTags() {
		return tags;
	}

	public List<String> getTypeGuids() {
		return typeGuids;
	}

	public List<Long> getTypeIds() {
		return typeIds;
	}

	public boolean isArchived() {
		return archived;
	}

	/**
	 * True only for the six OCCURRENCES_ types. Throws NullPointerException when goalDurationType
	 * is null, since equals is called on it.
	 */
	public boolean isOccurrenceGoal() {
		return getGoalDurationType().equals(GoalDurationType.OCCURRENCES_PER_DAY)
				|| getGoalDurationType().equals(GoalDurationType.OCCURRENCES_PER_WEEK)
				|| getGoalDurationType().equals(GoalDurationType.OCCURRENCES_PER_MONTH)
				|| getGoalDurationType().equals(GoalDurationType.OCCURRENCES_PER_QUARTER)
				|| getGoalDurationType().equals(GoalDurationType.OCCURRENCES_PER_YEAR)
				|| getGoalDurationType().equals(GoalDurationType.OCCURRENCES_TOTAL);
	}
	public void setAlertSound(String alertSound) {
		this.alertSound = alertSound;
	}
	public void setAlerts(List<GoalAlert> alerts) {
		this.alerts = alerts;
	}
	public void setArchived(boolean archived) {
		this.archived = archived;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setGoalDurationType(GoalDurationType goalDurationType) {
		this.goalDurationType = goalDurationType;
	}

	public void setGoalType(GoalType goalType) {
		this.goalType = goalType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder(int order) {
		this.order = order;
	}
	public void setTags(Set<String> tags) {
		this.tags = tags;
	}

	public void setTypeGuids(List<String> typeGuids) {
		this.typeGuids = typeGuids;
	}

	public void setTypeIds(List<Long> typeIds) {
		this.typeIds = typeIds;
	}
	
}
