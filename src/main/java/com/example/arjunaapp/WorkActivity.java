/*
 * Gates the work screen behind TimeAccessGuard and shows live network speed. onCreate asks the
 * guard, through the server base URL, whether the stored user may work now, and only onAllowed
 * starts NetworkSpeedService. Separately, the receiver is registered in onResume and removed in
 * onPause, so broadcasts with the "network_speed" action update the text only while the screen is
 * in the foreground.
 */
package com.example.arjunaapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Opens only inside the user's working hours (TimeAccessGuard). When allowed it starts
 * NetworkSpeedService and, while shown, displays each speed it broadcasts.
 */
public class WorkActivity extends AppCompatActivity {

    String KEY_API = "YOUR_API_PASSWORD";
    TextView speed;

    private final BroadcastReceiver speedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Two decimals in Locale.US give a dot separator on any device, so 12.345 shows as
            // "12.35 KB/s", and a broadcast without the extra shows "0.00 KB/s".
            speed.setText(String.format(Locale.US, "%.2f KB/s", intent.getDoubleExtra("speed", 0)));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        speed = findViewById(R.id.speed);

        JsonApi jsonApi = Connection.getServer().create(JsonApi.class);
        String user = new SharedPrefManager(this).getSpUserAdvance();

        // A blocked user sees the guard's dialog, whose OK goes to HomeActivity.
        TimeAccessGuard.check(this, jsonApi, KEY_API, user, new TimeAccessGuard.GuardCallback() {
            @Override
            public void onAllowed() {
                startService(new Intent(WorkActivity.this, NetworkSpeedService.class));
            }

            @Override
            public void onBlocked() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("network_speed");
        // Android 13 (API 33) and later require runtime-registered receivers to declare whether
        // they are exported; RECEIVER_NOT_EXPORTED limits this one to broadcasts from the app
        // itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(speedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(speedReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        // This pairs with the registration in onResume, so each resume registers the receiver once
        // and each pause removes it once.
        unregisterReceiver(speedReceiver);
        super.onPause();
    }
}
