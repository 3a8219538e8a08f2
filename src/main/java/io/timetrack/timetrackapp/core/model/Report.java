/*
 * Report definition that syncs as a map: fromJson builds one from parsed JSON, and toJson writes
 * the map sync sends. A report selects Type guids and tags over a range given by ReportType, whose
 * ordinal is the wire value. Guids are lowercased on the way in. Order is written but not read
 * back, while fieldId, fieldBased and showUntracked appear in neither direction.
 */
package io.timetrack.timetrackapp.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Report extends Model {

    /**
     * The ordinal is what rangeType carries in toJson and fromJson, so reordering or inserting
     * constants changes the meaning of values already synced.
     */
    public enum ReportType {
        CUSTOM /* custom period */,
        TODAY,
        THIS_WEEK,
        THIS_MONTH,
        YESTERDAY,
        LAST_WEEK,
        LAST_MONTH,
        LAST_10,
        LAST_30
    }

    protected String name;
    private boolean fieldBased;
    private String fieldGuid;
    private long fieldId;
    private int order;
    protected List<String> tags;
    private boolean showUntracked;
    protected ReportType type;
    protected List<String> typeGuids;

    /**
     * A new report covers a CUSTOM range until setType or fromJson picks another.
     */
    public Report() {
        type = ReportType.CUSTOM;
    }

    /**
     * Expects guid, rangeType, types and deleted to be present, with numbers as Double. Name and
     * fieldGuid may be absent.
     */
    @SuppressWarnings({"unchecked", "SimplifiableIfStatement"})
    public static Report fromJson(Map data) {
        Report report = new Report();
        report.setGuid(((String) data.get("guid")).toLowerCase()); // normalize

        report.setName((String) data.get("name"));
        if (data.containsKey("fieldGuid"))
            report.setFieldGuid((String) data.get("fieldGuid"));
        int typeOrdinal = ((Double) data.get("rangeType")).intValue();
        // A rangeType past the last constant is ignored and leaves CUSTOM. For example, 3 gives
        // THIS_MONTH, while 12 stays CUSTOM.
        if (typeOrdinal < Report.ReportType.values().length) {
            report.setType(Report.ReportType.values()[typeOrdinal]);
        }
        // Type guids are lowercased to match the lowercase guids that setGuid stores, while tags
        // are kept as given.
        List<String> typeGuidsList = (List<String>) data.get("types");
        List<String> normalizedTypes = new ArrayList<>();
        for (String typeGuid : typeGuidsList) {
            normalizedTypes.add(typeGuid.toLowerCase()); // normalize
        }
        report.setTypeGuids(normalizedTypes);
        if (data.get("tags") != null) {
            report.setTags((List<String>) data.get("tags"));
        }

        Double lastUpdate = (Double) data.get("updatedOn");
        if (lastUpdate != null)
            report.setModifiedDate(lastUpdate.longValue());

        report.setDeleted((Boolean) data.get("deleted"));

        return report;
    }

    public String getFieldGuid() {
        return fieldGuid;
    }

    public long getFieldId() {
        return fieldId;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public List<String> getTags() {
        return tags;
    }

    public ReportType getType() {
        return type;
    }

    public List<String> getTypeGuids() {
        return typeGuids;
    }

    public boolean isFieldBased() {
        return fieldBased;
    }

    public boolean isShowUntracked() {
        return showUntracked;
    }

    public void setFieldBased(boolean isFieldBased) {
        this.fieldBased = isFieldBased;
    }

    public void setFieldGuid(String relatedFieldGuid) {
        this.fieldGuid = relatedFieldGuid;
    }

    public void setFieldId(long relatedFieldId) {
        this.fieldId = relatedFieldId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setShowUntracked(boolean showUntracked) {
        this.showUntracked = showUntracked;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setType(ReportType type) {
        this.type = type;
    }

    public void setTypeGuids(List<String> typeGuids) {
        this.typeGuids = typeGuids;
    }

    /**
     * Null lists are written as empty lists, and fieldId, fieldBased and showUntracked are not
     * written. fromJson does not read updateRevision back. Because fromJson casts numbers to
     * Double, it takes parsed JSON rather than this map, which holds Integer and Long.
     */
    public Map toJson() {

        HashMap<String,Object> data = new HashMap<>();

        data.put("guid", getGuid());
        data.put("name", getName());
        data.put("fieldGuid",getFieldGuid());
        data.put("order",getOrder());
        data.put("types", getTypeGuids() != null ? getTypeGuids() : new ArrayList<String>());
        data.put("tags", getTags() != null ? getTags() : new ArrayList<String>());
        data.put("rangeType",getType().ordinal());
        data.put("deleted", isDeleted());

        data.put("updateRevision", getRevision());
        data.put("updatedOn", getModifiedDate());
        return data;
    }
}
