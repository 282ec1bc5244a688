/*
 * Request body with two keys, apipassword and device_id. The constructor's second argument, named
 * user, is the value stored in device_id.
 */
package com.example.arjunaapp;

import com.google.gson.annotations.SerializedName;

public class GetDevice {

    @SerializedName("apipassword")
    private String apiPassword;

    @SerializedName("device_id")
    private String device_id;

    public GetDevice(String apiPassword, String user) {
        this.apiPassword = apiPassword;
        this.device_id = user;
    }
}
