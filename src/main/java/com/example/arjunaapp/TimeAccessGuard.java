/*
 * Decides whether the current user may use the app at this local time of day. check normalizes the
 * username and answers from a one-minute SharedPreferences cache when the cache matches that user.
 * Otherwise it asks the server for the user's allowed window, caches a returned window, and then
 * compares it with the clock. Each outcome calls one GuardCallback method. Every blocked outcome
 * also shows a non-cancelable dialog whose OK button sends the user to HomeActivity.
 */
package com.example.arjunaapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeAccessGuard {

    /**
     * onBlocked is called right after the dialog is queued, before the user presses OK.
     */
    public interface GuardCallback {
        void onAllowed();
        void onBlocked();
    }

    // cache biar ga hit API terus
    private static final long CACHE_TTL_MS = 60_000; // 1 menit
    private static final String PREF = "time_access_guard";
    private static final String K_USER = "user";
    private static final String K_FROM = "from";
    private static final String K_TO = "to";
    private static final String K_TS = "ts";

    public static void check(
            Activity act,
            JsonApi api,
            String apiPassword,
            String username,
            GuardCallback cb
    ) {
        // Trimmed and lower-cased so the cache lookup and the request use the same form, e.g. "
        // Admin " becomes admin.
        final String user = (username == null) ? "" : username.trim().toLowerCase();

        if (user.isEmpty()) {
            showBlockedDialog(act, "-", "-", "Username kosong, tidak bisa cek akses.");
            cb.onBlocked();
            return;
        }

        CacheData cache = readCache(act);
        // A cached window for this user that is younger than CACHE_TTL_MS decides the result
        // without a network call, so a change made on the server can take up to a minute to apply.
        if (cache.isValidForUser(user)) {
            boolean allowed = isNowWithinRange(cache.from, cache.to);
            if (allowed) cb.onAllowed();
            else {
                showBlockedDialog(act, cache.from, cache.to, "Akses ditutup (cache).");
                cb.onBlocked();
            }
            return;
        }

        TimeAccessRequest req = new TimeAccessRequest(apiPassword, user);

        api.checkStatusTimeAccess(req).enqueue(new Callback<TimeAccessResponse>() {
            @Override
            public void onResponse(Call<TimeAccessResponse> call, Response<TimeAccessResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    showBlockedDialog(act, "-", "-", "Gagal cek akses (server error).");
                    cb.onBlocked();
                    return;
                }

                TimeAccessResponse body = response.body();

                // kalau status false dari API
                if (!body.status) {
                    showBlockedDialog(act, "-", "-",
                            body.message != null ? body.message : "Tidak memiliki akses.");
                    cb.onBlocked();
                    return;
                }

                // cek nilai flag
                Integer flag = (body.result != null) ? body.result.flag : null;
                // A missing flag passes; only a present value other than 1, such as 0, blocks.
                if (flag != null && flag != 1) {
                    showBlockedDialog(act, "-", "-",
                            body.message != null ? body.message : "Username nonaktif (flag=0).");
                    cb.onBlocked();
                    return;
                }

                if (body.result == null || body.result.time_access_from == null || body.result.time_access_to == null) {
                    showBlockedDialog(act, "-", "-",
                            body.message != null ? body.message : "Jam akses tidak tersedia.");
                    cb.onBlocked();
                    return;
                }

                String from = body.result.time_access_from;
                String to = body.result.time_access_to;

                // simpan cache
                writeCache(act, user, from, to);

                boolean allowed = isNowWithinRange(from, to);
                if (allowed) cb.onAllowed();
                else {
                    showBlockedDialog(act, from, to, "Di luar jam akses.");
                    cb.onBlocked();
                }
            }

            @Override
            public void onFailure(Call<TimeAccessResponse> call, Throwable t) {
                showBlockedDialog(act, "-", "-",
                        "Gagal konek server: " + safeMsg(t));
                cb.onBlocked();
            }
        });
    }

    private static void showBlockedDialog(Activity act,
                                          String from, String to, String reason) {
        // With no usable activity no dialog appears, yet check still calls onBlocked.
        if (act == null || act.isFinishing()) return;

        String nowStr = nowTimeString();

        String msg = reason
                + "\n\nJam akses: " + from
                + " - " + to
                + "\nJam sekarang: " + nowStr
                + "\n\nSilakan coba lagi di jam operasional.";

        // Posted to the UI thread so the dialog can be built no matter which thread calls this
        // method.
        act.runOnUiThread(() -> {
            new AlertDialog.Builder(act)
                    .setTitle("Akses Ditolak")
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton("OK", (d, w) -> {
                        d.dismiss();

                        // jalankan dulu intentnya
                        // ini buat balik ke halaman home
                        Intent it = new Intent(act, HomeActivity.class);
                        act.startActivity(it);
                        // Finishing the guarded activity keeps Back from returning to it.
                        act.finish();
                    })
                    .show();
        });
    }

    private static String safeMsg(Throwable t) {
        if (t == null) return "unknown";
        String m = t.getMessage();
        return (m == null || m.trim().isEmpty()) ? "unknown" : m;
    }

    private static String nowTimeString() {
        // Uses the device's default time zone, e.g. 9:05:03 in the morning becomes 09:05:03.
        Calendar now = Calendar.getInstance();

        int h = now.get(Calendar.HOUR_OF_DAY);   // 0–23
        int m = now.get(Calendar.MINUTE);        // 0–59
        int s = now.get(Calendar.SECOND);        // 0–59

        // format angka selalu dua digit
        return String.format("%02d:%02d:%02d", h, m, s);
    }



    // cek apakah waktu sekarang berada di antara from - to
    private static boolean isNowWithinRange(String fromStr, String toStr) {
        int now = nowSecondsOfDay();
        int from = parseTimeToSeconds(fromStr);
        int to = parseTimeToSeconds(toStr);

        // An unparseable bound blocks access instead of allowing it.
        if (from < 0 || to < 0) return false;

        // kalau from == to, artinya sepanjang hari diizinkan
        if (from == to) return true;

        // Both ends are inclusive. For 08:00–17:00, 17:00:00 is allowed and 17:00:01 is not. For
        // 22:00–06:00, 23:30 passes through now >= from and 03:00 passes through now <= to, while
        // 12:00 fails both.
        if (from < to) {
            return now >= from && now <= to;
        } else {
            // melewati tengah malam
            return now >= from || now <= to;
        }
    }

    private static int nowSecondsOfDay() {
        Calendar c = Calendar.getInstance();
        int hh = c.get(Calendar.HOUR_OF_DAY);
        int mm = c.get(Calendar.MINUTE);
        int ss = c.get(Calendar.SECOND);
        // Seconds since local midnight, 0 to 86399, e.g. 13:45:10 gives 49510.
        return hh * 3600 + mm * 60 + ss;
    }

    // ubah string waktu "HH:mm" atau "HH:mm:ss" - ke detik dalam sehari
    private static int parseTimeToSeconds(String t) {
        if (t == null) return -1;
        t = t.trim();
        if (t.isEmpty()) return -1;

        String[] p = t.split(":");
        // A single part such as "08", or four parts, is rejected.
        if (p.length < 2 || p.length > 3) return -1;

        try {
            int hh = Integer.parseInt(p[0]);
            int mm = Integer.parseInt(p[1]);
            int ss = (p.length == 3) ? Integer.parseInt(p[2]) : 0;
            // Out-of-range parts give -1, e.g. "24:00". "08:30" gives 30600 and "08:30:15" gives
            // 30615.
            if (hh < 0 || hh > 23 || mm < 0 || mm > 59 || ss < 0 || ss > 59) return -1;
            return hh * 3600 + mm * 60 + ss;
        } catch (Exception e) {
            // Non-numeric parts such as "aa:10" throw NumberFormatException and also yield -1.
            return -1;
        }
    }

    // bantu cache
    private static CacheData readCache(Context ctx) {
        // Absent keys read as null and 0, which isValidForUser rejects, so a first run always goes
        // to the server.
        SharedPreferences sp = ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        CacheData c = new CacheData();
        c.user = sp.getString(K_USER, null);
        c.from = sp.getString(K_FROM, null);
        c.to = sp.getString(K_TO, null);
        c.ts = sp.getLong(K_TS, 0L);
        return c;
    }

    private static void writeCache(Context ctx, String user, String from, String to) {
        SharedPreferences sp = ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but the new values are already in memory for the
        // next readCache.
        sp.edit()
                .putString(K_USER, user)
                .putString(K_FROM, from)
                .putString(K_TO, to)
                .putLong(K_TS, System.currentTimeMillis())
                .apply();
    }

    /**
     * Drops the cached window so the next check asks the server.
     */
    public static void clearCache(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }

    private static class CacheData {
        String user;
        String from;
        String to;
        long ts;

        /**
         * Valid only for the same user (ignoring case), with both bounds non-blank and a write
         * time at most 60,000 ms ago. A cache written at T still counts at T+60000 and expires at
         * T+60001.
         */
        boolean isValidForUser(String currentUser) {
            if (currentUser == null || currentUser.trim().isEmpty()) return false;
            if (user == null || !user.equalsIgnoreCase(currentUser)) return false;
            if (from == null || to == null || from.trim().isEmpty() || to.trim().isEmpty()) return false;
            if (ts <= 0) return false;
            return (System.currentTimeMillis() - ts) <= CACHE_TTL_MS;
        }
    }
}
