/*
 * Declares one POST to /jwt/token, where the grant type goes in the query and the map becomes the
 * body.
 */
package io.timetrack.timetrackapp.core.backend;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetrofitAuthorizationClient {
    @POST("/jwt/token")
    Call<JWTResponse> getToken(@Query("grant_type") String grantType, @Body Map data);
}
