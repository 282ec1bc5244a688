package com.example.arjunaapp;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The calls the app makes. Each posts its body as JSON to the path of its name, under the base URL
 * of Connection.getServer() (changePasswordRequest, checkStatusTimeAccess) or Connection.getLocal()
 * (insertLogDevice, getArticle, insertCodeAuth).
 */
public interface JsonApi {

    @POST("changePasswordRequest")
    Call<ResponseBody> changePasswordRequest(@Body ChangePasswordRequest changePasswordRequest);

    @POST("checkStatusTimeAccess")
    Call<TimeAccessResponse> checkStatusTimeAccess(@Body TimeAccessRequest timeAccessRequest);

    @POST("insertLogDevice")
    Call<ResponseBody> insertLogDevice(@Body InsertData insertData);

    @POST("getArticle")
    Call<ResponseBody> getArticle(@Body HashMap<String, String> body);

    @POST("insertCodeAuth")
    Call<ResponseBody> insertCodeAuth(@Body CodeAuthData codeAuthData);
}
