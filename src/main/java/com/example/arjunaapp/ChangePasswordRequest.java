/*
 * Carries the body of a password change request. Gson writes each field under its @SerializedName
 * key, so the JSON uses apipassword, user, newpass and newpassconf.
 */
package com.example.arjunaapp;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {

    @SerializedName("apipassword")
    private String apiPassword;

    @SerializedName("user")
    private String user;

    @SerializedName("newpass")
    private String newpass;

    @SerializedName("newpassconf")
    private String newpassconf;

    public ChangePasswordRequest(String apiPassword, String user, String newpass, String newpassconf) {
        this.apiPassword = apiPassword;
        this.user = user;
        this.newpass = newpass;
        this.newpassconf = newpassconf;
    }
}
