/*
 * Request body of five strings that Gson writes under the keys apipassword, response, phoneno,
 * telenya and tabledata. The constructor takes them in that same order, and no getter reads them
 * back.
 */
package com.example.arjunaapp;

import com.google.gson.annotations.SerializedName;

public class DataUpdateRequest {

    @SerializedName("apipassword")
    private String apiPassword;

    @SerializedName("response")
    private String response;

    @SerializedName("phoneno")
    private String phoneno;

    @SerializedName("telenya")
    private String telenya;

    @SerializedName("tabledata")
    private String tabledata;

    public DataUpdateRequest(String apiPassword, String response, String phoneno, String telenya, String tabledata) {
        this.apiPassword = apiPassword;
        this.response = response;
        this.phoneno = phoneno;
        this.telenya = telenya;
        this.tabledata = tabledata;
    }
}
