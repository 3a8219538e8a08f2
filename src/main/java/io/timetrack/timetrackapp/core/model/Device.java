/*
 * Describes a device by model, name, guid and device token, and turns it into a string map for
 * sending.
 */
package io.timetrack.timetrackapp.core.model;

import java.util.HashMap;
import java.util.Map;

public class Device {
    private String deviceToken;
    private String guid;
    private String model;
    private String name;

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getGuid() {
        return guid;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The platform entry is always the literal "android". Unset fields go in as null values, which
     * HashMap permits.
     */
    public Map<String, String> toJson() {
        Map<String, String> json = new HashMap<>();
        json.put("model", getModel());
        json.put("platform", "android");
        json.put("guid", getGuid());
        json.put("name", getName());
        json.put("deviceToken", getDeviceToken());

        return json;
    }
}
