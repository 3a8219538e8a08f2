/*
 * Holds a license's kind, verification state and expiry. It is built either empty as FREE, or from
 * a map whose numbers arrive as Double and whose status is a lowercase string. The map constructor
 * reads only expiration, licenseType and verificationStatus; id, purchase date and token stay
 * unset until their setters are called.
 */
package io.timetrack.timetrackapp.core.model;

import java.util.Map;

public class License {

    public enum LicenseType {FREE, PREMIUM_MANUAL, PREMIUM_AUTORENEW}

    public enum VerificationStatus {TRIAL, UNVERIFIED, VERIFYING, VERIFIED, EXPIRED, CANCELLED, INVALID}

    private long expiration;
    private String licenseId;
    private long purchaseDate;
    private String token;
    private LicenseType type;
    private VerificationStatus verificationStatus;

    /**
     * A license built with no data starts as FREE, while its verification status stays null.
     */
    public License() {
        setType(LicenseType.FREE);
    }

    /**
     * With null data nothing is set, so type and verification status stay null rather than FREE.
     * When data is given, the expiration key must hold a Double.
     */
    public License(Map data) {
        if (data != null) {
            setExpiration(((Double) data.get("expiration")).longValue());

            String status = (String) data.get("verificationStatus");

            // A licenseType outside 0 to 2 matches no branch and leaves type null.
            if (data.containsKey("licenseType")) {
                int number = ((Double) data.get("licenseType")).intValue();
                if (number == 0) setType(LicenseType.FREE);
                if (number == 1) setType(LicenseType.PREMIUM_MANUAL);
                if (number == 2) setType(LicenseType.PREMIUM_AUTORENEW);
            }

            // Any other status, null included, maps to VERIFYING, and UNVERIFIED is never produced
            // here. The match is case-sensitive: "expired" gives EXPIRED, but "Expired" gives
            // VERIFYING.
            if ("verified".equals(status)) {
                setVerificationStatus(VerificationStatus.VERIFIED);
            } else if ("trial".equals(status)) {
                setVerificationStatus(VerificationStatus.TRIAL);
            } else if ("invalid".equals(status)) {
                setVerificationStatus(VerificationStatus.INVALID);
            } else if ("expired".equals(status)) {
                setVerificationStatus(VerificationStatus.EXPIRED);
            } else if ("cancelled".equals(status)) {
                setVerificationStatus(VerificationStatus.CANCELLED);
            } else {
                setVerificationStatus(VerificationStatus.VERIFYING);
            }
        }
    }

    public long getExpiration() {
        return expiration;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public long getPurchaseDate() {
        return purchaseDate;
    }

    public String getToken() {
        return token;
    }

    public LicenseType getType() {
        return type;
    }

    public VerificationStatus getVerificationStatus() {
        return verificationStatus;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setLicenseId(String id) {
        this.licenseId = id;
    }

    public void setPurchaseDate(long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(LicenseType type) {
        this.type = type;
    }

    public void setVerificationStatus(VerificationStatus verificationStatus) {
        this.verificationStatus = verificationStatus;
    }
}
