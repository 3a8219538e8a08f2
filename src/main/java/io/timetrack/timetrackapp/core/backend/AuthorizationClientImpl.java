/*
 * Builds token requests on a Retrofit-generated service: both methods post to one endpoint,
 * differing in the grant type query value and the body map, and return Calls that the caller must
 * still execute or enqueue.
 */
package io.timetrack.timetrackapp.core.backend;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

public class AuthorizationClientImpl implements AuthorizationClient {

    private final RetrofitAuthorizationClient mClient;

    public AuthorizationClientImpl(Retrofit retrofit) {
        // Retrofit builds this from RetrofitAuthorizationClient's annotations, so endpoint changes
        // belong there.
        mClient = retrofit.create(RetrofitAuthorizationClient.class);
    }

    private static String getBase64String(String str) {
        try {
            // NO_WRAP keeps the output on one line, since a line break would corrupt the header
            // value.
            return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getBasicAuthorization() {
        return "Basic " + getBase64String("CLIENT_ID:CLIENT_SECRET");
    }

    @Override
    public Call<JWTResponse> getToken(String username, String password) {

        Map<String, String> data = new HashMap<>();
        data.put("username", username);
        data.put("password", password);

        return mClient.getToken("password", data);
    }

    @Override
    public Call<JWTResponse> refreshToken(String refreshToken) {
        Map<String, String> data = new HashMap<>();
        data.put("refreshToken", refreshToken);
        // Unlike getToken, the refresh body repeats the grant type besides the query value.
        data.put("grantType", "refresh_token");

        return mClient.getToken("refresh_token", data);
    }
}
