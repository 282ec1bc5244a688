/*
 * Holds the API password and the normalized username that TimeAccessGuard sends for each check.
 */
package com.example.arjunaapp;

public class TimeAccessRequest {
    public String apipassword;
    public String username;

    public TimeAccessRequest(String apipassword, String username) {
        this.apipassword = apipassword;
        this.username = username;
    }
}
