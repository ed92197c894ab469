package com.meltalor.reportandrun.cloudapp.repcloud.remote.services;

import com.meltalor.reportandrun.cloudapp.repcloud.models.AuthenticationResponse;

import io.reactivex.Single;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * User authentication service
 */
public interface AuthenticationService {
    /**
     *  Authenticate
     *      Returns a user authentication token for a HTTP basic auth header
     * @param basicAuth - value of the Authorization header
     * @param clientId
     * @return an AuthenticationResponse single
     */
    @POST("/authenticate.json")
    @FormUrlEncoded
    Single<AuthenticationResponse> authenticate(@Header("Authorization") String basicAuth, @Field("client_id") String clientId);

    /**
     * Authenticate via google sign-in
     * @param idToken - the Google sign-in id token
     * @param clientId
     * @return a {@link AuthenticationResponse} single
     */
    @POST("/authenticate/google.json")
    @FormUrlEncoded
    Single<AuthenticationResponse> authenticateByGoogle(@Field("idToken") String idToken, @Field("client_id") String clientId);

    /**
     * Authenticate
     *      Return a new user authentication token
     */
    @POST("/refresh.json")
    @FormUrlEncoded
    Call<AuthenticationResponse> refreshToken(@Field("reset_token") String resetToken, @Field("client_id") String clientId,  @Field("user_api_id") String userId);
}
