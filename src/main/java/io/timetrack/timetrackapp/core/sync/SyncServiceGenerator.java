/*
 * Builds Retrofit clients whose OkHttp client stamps each request with the current user's access
 * token and, on a 401, tries to refresh that token. The instance method forwards its three
 * collaborators to the static factory. The interceptor reads the token from UserManager on every
 * request, so a token saved by the authenticator reaches later calls. Refresh failures are
 * reported by posting a RefreshTokenFailureEvent on the EventBus, not by throwing.
 */
package io.timetrack.timetrackapp.core.sync;

import io.timetrack.timetrackapp.core.backend.AuthorizationClient;
import io.timetrack.timetrackapp.core.backend.JWTResponse;
import io.timetrack.timetrackapp.core.backend.RefreshTokenFailureEvent;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.User;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SyncServiceGenerator {

    private static final Logger LOG = LoggerFactory.getLogger(SyncServiceGenerator.class);
    private final AuthorizationClient authorizationClient;
    private final UserManager userManager;
    private final EventBus eventBus;

    /**
     * Retrofit rejects a base URL whose path does not end in '/', so "sync/api" becomes
     * "sync/api/" while "sync/api/" is left as is.
     */
    public SyncClient createService(String baseUrl) {
        if(!baseUrl.endsWith("/")) {
            baseUrl = baseUrl.concat("/");
        }

        return createService(SyncClient.class, baseUrl, userManager, authorizationClient, eventBus);
    }

    public SyncServiceGenerator(AuthorizationClient authorizationClient, UserManager userManager, EventBus eventBus) {
        this.authorizationClient = authorizationClient;
        this.userManager = userManager;
        this.eventBus = eventBus;
    }

    /**
     * No token header, no refresh and OkHttp's default timeouts; the trailing slash is normalized
     * inline.
     */
    public static <S> S createAnonymousService(Class<S> serviceClass, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl.concat("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient())
                .build()
                .create(serviceClass);
    }

    /**
     * Expects baseUrl to end in '/' already, as this method adds none.
     */
    public static <S> S createService(Class<S> serviceClass, String baseUrl, final UserManager um, final AuthorizationClient ac, final EventBus eb) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(300, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS);

        httpClient.addInterceptor(new JWTHeaderInterceptor(um));

        // OkHttp calls this after a 401 response; returning a request retries with it, returning
        // null hands the 401 back to the caller. Only a 200 from the refresh call yields a retry.
        httpClient.authenticator((route, response) -> {
            User user = um.currentUser();
            String refreshToken = user.getRefreshToken();
            if (StringUtils.isNotEmpty(refreshToken)) {
                // refresh token
                Call<JWTResponse> call = ac.refreshToken(refreshToken);

                // Synchronous call on the thread handling the failed request; an IOException here
                // propagates out of the authenticator.
                retrofit2.Response<JWTResponse> refreshResponse = call.execute();
                if (refreshResponse.code() == 200) {
                    // save refreshed token and retry
                    JWTResponse jwtResponse = refreshResponse.body();
                    user.setAccessToken(jwtResponse.getAccessToken());
                    user.setRefreshToken(jwtResponse.getRefreshToken());
                    um.save(user);

                    // The retry is copied from the already-stamped request, so the jwt header must
                    // be replaced here with the new token.
                    return response.request().newBuilder()
                            .header("jwt", user.getAccessToken())
                            .build();
                } else if (refreshResponse.code() == 401) {
                    // refresh token rejected
                    user.setRefreshToken("");
                    // With the refresh token cleared, the next 401 takes the empty-token branch
                    // and skips the refresh call.
                    um.save(user);
                    eb.post(new RefreshTokenFailureEvent());
                } else if (refreshResponse.code() == 400) {
                    // refresh token invalid
                    String message = "Token is invalid: " + refreshToken;
                    // Unlike the 401 case, the stored refresh token is kept.
                    eb.post(new RefreshTokenFailureEvent());
                }
            } else {
                eb.post(new RefreshTokenFailureEvent());
            }

            return null;
        });

        OkHttpClient okHttpClient = httpClient.build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build()
                .create(serviceClass);
    }

    public static class JWTHeaderInterceptor implements Interceptor {
        private final UserManager userManager;

        public JWTHeaderInterceptor(UserManager userManager) {
            this.userManager = userManager;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            // The token is read at send time rather than when the client is built, so a refreshed
            // token applies to the next call. Accept and jwt replace any existing values of those
            // headers.
            User user = userManager.currentUser();
            String jwt = user.getAccessToken();
            Request request = original.newBuilder()
                    .header("Accept", "application/json")
                    .header("jwt", jwt)
                    .method(original.method(), original.body())
                    .build();

            return chain.proceed(request);
        }
    }
}
