/*
 * Gson maps this object to the JSON body that JsonApi.insertLogDevice posts, writing each field
 * under its @SerializedName key, so the server sees those key strings rather than the Java field
 * names.
 */
package com.example.arjunaapp;

import com.google.gson.annotations.SerializedName;

/**
 * JSON body for a device log row: the key, the user, the device id and four device details.
 */
public class InsertData {

    @SerializedName("apipassword")
    private String apiPassword;

    @SerializedName("user")
    private String user;

    @SerializedName("device_id")
    private String device_id;

    @SerializedName("brand")
    private String brand;

    @SerializedName("model")
    private String model;

    @SerializedName("os_version")
    private String os_version;

    @SerializedName("app_version")
    private String app_version;

    /**
     * All seven parameters are Strings stored in declaration order, so a caller that swaps two
     * arguments compiles fine but sends each value under the other's key.
     */
    public InsertData(String apiPassword, String user, String device_id, String brand, String model, String os_version, String app_version) {
        this.apiPassword = apiPassword;
        this.user = user;
        this.device_id = device_id;
        this.brand = brand;
        this.model = model;
        this.os_version = os_version;
        this.app_version = app_version;
    }
}
