/*
 * Obtains tokens from credentials or renews them from a refresh token.
 */
package io.timetrack.timetrackapp.core.backend;

import retrofit2.Call;

public interface AuthorizationClient {

    Call<JWTResponse> getToken(String email, String password);

    Call<JWTResponse> refreshToken(String refreshToken);

}
