/*
 * Request body that pairs the api password with a user id. Gson writes them as apipassword and
 * userid.
 */
package com.example.arjunaapp;

import com.google.gson.annotations.SerializedName;

public class DataRequest {

    @SerializedName("apipassword")
    private String apiPassword;

    @SerializedName("userid")
    private String userId;

    public DataRequest(String apiPassword, String userId) {
        this.apiPassword = apiPassword;
        this.userId = userId;
    }
}
