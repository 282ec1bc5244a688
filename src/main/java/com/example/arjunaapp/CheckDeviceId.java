/*
 * Holds the apipassword, user and device_id values that Gson writes under those key names. The
 * fields are set only through the constructor.
 */
package com.example.arjunaapp;

import com.google.gson.annotations.SerializedName;

public class CheckDeviceId {

    @SerializedName("apipassword")
    private String apiPassword;

    @SerializedName("user")
    private String user;

    @SerializedName("device_id")
    private String device_id;

    public CheckDeviceId(String apiPassword, String user, String device_id) {
        this.apiPassword = apiPassword;
        this.user = user;
        this.device_id = device_id;
    }

}
