/*
 * Holds the body of a code submission. It has no @SerializedName annotations, so Gson names the
 * JSON keys after the fields: key_api, code and date.
 */
package com.example.arjunaapp;

public class CodeAuthData {
    private String key_api;
    private String code;
    private String date;

    public CodeAuthData(String key_api, String code, String date) {
        this.key_api = key_api;
        this.code = code;
        this.date = date;
    }

    public String getKey_api() { return key_api; }
    public String getCode() { return code; }
    public String getDate() { return date; }
}
