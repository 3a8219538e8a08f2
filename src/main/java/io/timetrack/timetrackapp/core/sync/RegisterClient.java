/*
 * Retrofit interface posting a registration map to the register endpoint, returning a map.
 */
package io.timetrack.timetrackapp.core.sync;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RegisterClient {

    @POST("/oauth/register")
    Call<Map> register(@Body Map registerRequest);
}
