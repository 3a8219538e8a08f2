/*
 * Holds the account's identity, tokens, sync counters, plan and attached settings objects as plain
 * mutable fields, and no method checks or derives a value. AccountType pairs each plan with a
 * lower-case text name, and valueOfName turns such text back into a constant. A new user starts as
 * FREE with an empty permission list and fresh license, pomodoro and remind settings, while device
 * and settings start as null. Because settings is transient, it is dropped whenever the object is
 * serialized.
 */
package io.timetrack.timetrackapp.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The account on this device. It is stored as JSON by the user manager; settings are backed by
 * the preferences and are attached again when the user is loaded.
 */
public class User {

    /**
     * Callers compare ordinals (a type only ever moves to a higher one), so the order is fixed.
     */
    public enum AccountType {
        /**
         * Inserting a constant between existing ones shifts every later ordinal and so changes how
         * types rank against each other.
         */
        FREE("free"),
        PREMIUM("premium"),
        PREMIUM_NO_SYNC("premium_no_sync"),
        PREMIUM_PLUS("premium_plus"),
        PREMIUM_PLUS_NO_SYNC("premium_plus_no_sync");

        /**
         * This field shadows Enum.name(): inside the enum, name is the text form and name() is the
         * constant's identifier.
         */
        private final String name;

        AccountType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Matches the wire name or the constant name in any case; unknown names give null.
         */
        public static AccountType valueOfName(String name) {
            // Checks the constants in declaration order and returns the first match, so
            // "premium_plus" and "PREMIUM_PLUS" both give PREMIUM_PLUS. A null argument matches
            // nothing, since equalsIgnoreCase is false for null, so it yields null.
            for (AccountType type : values()) {
                if (type.name.equalsIgnoreCase(name) || type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    private String guid;
    private String email;
    private String password;
    private String firstName;
    private String lastName;
    private String accessToken;
    private String refreshToken;
    private boolean offline;
    private int revision;
    private long lastSync;
    /**
     * Premium expiry in epoch milliseconds; 0 when none is known.
     */
    private long expiration;
    /**
     * This is the lowest ordinal, so a new user starts below every premium type.
     */
    private AccountType accountType = AccountType.FREE;
    /**
     * Non-null on a new user, but setPermissions stores whatever list it is given, null included.
     * getPermissions returns this same list, so edits made through it change the user.
     */
    private List<String> permissions = new ArrayList<>();
    private License license = new License();
    /**
     * There is no default, so getDevice returns null until setDevice runs.
     */
    private Device device;
    private PomodoroSettings pomodoroSettings = new PomodoroSettings();
    private RemindSettings remindSettings = new RemindSettings();
    /**
     * Being transient, it is missing from serialized forms and stays null after loading until
     * setSettings attaches it, so callers of getSettings must allow for null.
     */
    private transient UserSettings settings;

    public String getAccessToken() {
        return accessToken;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public Device getDevice() {
        return device;
    }

    public String getEmail() {
        return email;
    }

    public long getExpiration() {
        return expiration;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGuid() {
        return guid;
    }

    public String getLastName() {
        return lastName;
    }

    public long getLastSync() {
        return lastSync;
    }

    public License getLicense() {
        return license;
    }

    public String getPassword() {
        return password;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public PomodoroSettings getPomodoroSettings() {
        return pomodoroSettings;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public RemindSettings getRemindSettings() {
        return remindSettings;
    }

    public int getRevision() {
        return revision;
    }

    public UserSettings getSettings() {
        return settings;
    }

    /**
     * An offline user keeps its data on this device only and never syncs.
     */
    public boolean isOffline() {
        return offline;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLastSync(long lastSync) {
        this.lastSync = lastSync;
    }

    public void setLicense(License license) {
        this.license = license;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void setPomodoroSettings(PomodoroSettings pomodoroSettings) {
        this.pomodoroSettings = pomodoroSettings;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public void setSettings(UserSettings settings) {
        this.settings = settings;
    }
}
