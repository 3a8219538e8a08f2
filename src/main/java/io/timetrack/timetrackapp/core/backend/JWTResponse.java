/*
 * Gson-mapped model of the server's token response, where the annotations bind JSON key token to
 * accessToken and userId to guid, so the fields can be renamed while the keys stay.
 */
package io.timetrack.timetrackapp.core.backend;

import com.google.gson.annotations.SerializedName;

/**
 * Представление модели JSON для ответа
 * с JWT от сервера
 */
public class JWTResponse {

    @SerializedName("token")
    private String accessToken;

    @SerializedName("userId")
    private String guid;

    @SerializedName("refreshToken")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getGuid() {
        return guid;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

}
