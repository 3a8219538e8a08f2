/*
 * Field is a synced model for a user-defined field. It has a type (per hour, per record or
 * predefined), per-activity-type values held in TypeField entries, a list of predefined choices,
 * and flags for asking on start, stop and pause. toJson and fromJson convert it to and from a map
 * of JSON values; fromJson expects numbers as Double and booleans as Boolean. getDescription picks
 * a localized label from the type, and getValue looks up the value stored for a type id.
 */
package io.timetrack.timetrackapp.core.model;

import android.content.Context;

import io.timetrack.timetrackapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Field extends Model {

	
	/**
	 * Writes the type as HOURLY, ENTRY or PREDEFINED, and each type field with an empty name.
	 * predefinedValues is written as it is, so a null list stays null.
	 */
	@Override
	public Map toJson(){
		Map<String, Object> values = new HashMap<>();
		values.put("guid", getGuid());
		values.put("name", getName());
		switch (fieldType){
			case PER_HOUR:
				values.put("type", "HOURLY");
				break;
			case PER_RECORD:
				values.put("type", "ENTRY");
				break;
			case PREDEFINED:
				values.put("type", "PREDEFINED");
				break;
		}
		// The list is put into the map before it is filled; the map holds the same object, so the
		// adds below still appear in the output.
		List<Map> converted = new ArrayList<>();
		values.put("typeFields", converted);
		for (TypeField typeField : getTypeFields()){
			Map value = new HashMap<String, Object>();
			value.put("name", "");
			value.put("typeGuid", typeField.getTypeGuid());
			value.put("value", typeField.getValue());
			value.put("predefinedValue", typeField.getPredefinedValue());
			converted.add(value);
		}
		values.put("predefinedValues", getPredefinedValues());
		values.put("askOnStart", isAskOnStart());
		values.put("askOnStop", isAskOnStop());
		values.put("askOnPause", isAskOnPause());
		values.put("deleted", isDeleted());
		values.put("updateRevision", getRevision());
		values.put("updatedOn", getModifiedDate());

		return values;
	}
	
	/**
	 * guid, askOnStart, askOnStop, askOnPause, readOnly, updateRevision and deleted must be
	 * present; otherwise toLowerCase or unboxing throws NullPointerException.
	 */
	public static Field fromJson(Map value){
		Field field = new Field();
		field.setGuid(((String)value.get("guid")).toLowerCase());
		field.setName((String)value.get("name"));
		String type = (String) value.get("type");
		// The match ignores case, and a missing or unknown type falls back to PREDEFINED. Example:
		// "hourly" gives PER_HOUR, while "DAILY" gives PREDEFINED.
		if ("HOURLY".equalsIgnoreCase(type)){
			field.setFieldType(FieldType.PER_HOUR);
		} else if ("ENTRY".equalsIgnoreCase(type)){
			field.setFieldType(FieldType.PER_RECORD);
		} else {
			field.setFieldType(FieldType.PREDEFINED);
		}
		
		List<Map> typeFields = (List<Map>)value.get("typeFields");
		if (typeFields != null){
			for (Map entry : typeFields){
				// Each entry needs a Double value and a typeGuid. The guid is lowercased, and the
				// constructor's two leading long arguments are passed as 0.
				float fieldValue = ((Double)entry.get("value")).floatValue();
				String typeGuid = (String)entry.get("typeGuid");
				String predefinedValue = (String)entry.get("predefinedValue");
				TypeField typeField = new TypeField(0L, 0L, typeGuid.toLowerCase(), fieldValue, predefinedValue);
				field.getTypeFields().add(typeField);
			}
		}
		
		// A missing key gives an empty list, but a key that is present with a null value sets
		// null.
		if (value.containsKey("predefinedValues")) {
			field.setPredefinedValues((List<String>) value.get("predefinedValues"));
		} else {
			field.setPredefinedValues(new ArrayList<String>());
		}
		
		field.setAskOnStart(((boolean)value.get("askOnStart")));
		field.setAskOnStop(((boolean)value.get("askOnStop")));
		field.setAskOnPause(((boolean)value.get("askOnPause")));
		field.setReadOnly(((boolean)value.get("readOnly")));

		field.setRevision(((Double)value.get("updateRevision")).longValue());
		field.setDeleted(((boolean)value.get("deleted")));

		// updatedOn is optional; when it is absent, the modified date isn't set here.
		Double updateDate = (Double)value.get("updatedOn");
		if (updateDate != null){
			field.setModifiedDate(updateDate.longValue());
		}

		return field;
	}
	
	public enum FieldType {
		PER_RECORD,
		PER_HOUR,
		PREDEFINED
	}
	
	/**
	 * Defaults are an empty name and the PER_HOUR type; predefinedValues stays null until it is
	 * set.
	 */
	private String name = "";

	private List<TypeField> typeFields = new ArrayList<>();

	private FieldType fieldType = FieldType.PER_HOUR;

	private List<String> predefinedValues;

	private boolean askOnStart;
	
	private boolean askOnStop;
	
	private boolean askOnPause;
	
	private boolean readOnly;
	
	/**
	 * Any type other than PER_HOUR or PER_RECORD gets the predefined label.
	 */
	public String getDescription(Context context){
		if (fieldType == FieldType.PER_HOUR){
			return context.getString(R.string.per_hour);
		} else if (fieldType == FieldType.PER_RECORD){
			return context.getString(R.string.per_record);
		} else {
			return context.getString(R.string.predefined_field);
		}
	}
	
	public FieldType getFieldType() {
		return fieldType;
	}

	public String getName() {
		return name;
	}

	public List<String> getPredefinedValues() {
		return predefinedValues;
	}

	public List<TypeField> getTypeFields() {
		return typeFields;
	}

	/**
	 * Returns the value of the first TypeField whose type id matches, or 0 when none matches.
	 */
	public float getValue(long typeId) {
		for (TypeField typeField : typeFields) {
			if (typeField.getTypeId() == typeId) {
				return typeField.getValue();
			}
		}
		return 0;
	}
	
	public boolean isAskOnPause() {
		return askOnPause;
	}
	
	public boolean isAskOnStart() {
		return askOnStart;
	}
	
	public boolean isAskOnStop() {
		return askOnStop;
	}
	
	public boolean isReadOnly() {
		return readOnly;
	}
	
	public void setAskOnPause(boolean askOnPause) {
		this.askOnPause = askOnPause;
	}
	
	public void setAskOnStart(boolean askOnStart) {
		this.askOnStart = askOnStart;
	}
	
	public void setAskOnStop(boolean askOnStop) {
		this.askOnStop = askOnStop;
	}
	
	public void setFieldType(FieldType fieldType) {
		this.fieldType = fieldType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPredefinedValues(List<String> predefinedValues) {
		this.predefinedValues = predefinedValues;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setTypeFields(List<TypeField> typeFields) {
		this.typeFields = typeFields;
	}

}
