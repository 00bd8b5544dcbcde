/*
 * Declares the three HTTP endpoints: register answers with a map holding the token, and check
 * returns no body.
 */
package com;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiService {
    @POST("register")
    Call<Map<String, String>> register(@Body UserIdRequest request);

    @POST("check")
    Call<Void> checkUser(@Body UserIdRequest request);

    @GET("servers")
    Call<List<Server>> servers();
}
