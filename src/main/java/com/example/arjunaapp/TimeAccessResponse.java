/*
 * Server reply read by TimeAccessGuard: status and flag decide access, and result carries the time
 * window.
 */
package com.example.arjunaapp;

public class TimeAccessResponse {
    public boolean status;
    public String message;
    public Result result;

    public static class Result {
        public String username;
        public String time_access_from;
        public String time_access_to;
        /**
         * Boxed so an absent flag stays null, which TimeAccessGuard does not block.
         */
        public Integer flag; // 0 / 1

    }
}
