/*
 * Login status payload whose two constructor-set fields Gson names apipassword and device_id; it
 * has no getters.
 */
package com.example.arjunaapp;

import com.google.gson.annotations.SerializedName;

public class StatusLogin {

    @SerializedName("apipassword")
    private String apiPassword;

    @SerializedName("device_id")
    private String device_id;


    public StatusLogin(String apiPassword, String device_id) {
        this.apiPassword = apiPassword;
        this.device_id = device_id;
    }
}
