/*
 * Retrofit interface for the sync endpoints: posting changes, fetching changes since a revision,
 * and account deletion, each exchanging untyped maps.
 */
package io.timetrack.timetrackapp.core.sync;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface SyncClient {

    @POST("/oauth/api/sync/applyChanges")
    Call<Map> postChanges(@Body Map changes);

    @GET("/oauth/api/sync/changes/{revision}")
    Call<Map> changes(@Path("revision") Integer revision, @Query("appVersion") String appVersion);

    /**
     * Same request as changes, but with Retrofit's streaming so the raw body can be read without
     * buffering it into a Map.
     */
    @GET("/oauth/api/sync/changes/{revision}")
    @Streaming
    Call<ResponseBody> downloadData(@Path("revision") Integer revision, @Query("appVersion") String appVersion);

    @POST("/oauth/api/sync/deleteAccount")
    Call<Map> deleteAccount(@Body Map deleteRequest);
}
