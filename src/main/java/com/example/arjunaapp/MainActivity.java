/*
 * Chooses the first screen at launch. A saved login skips the layout and forwards at once: to
 * HomeActivity only when the stored login date equals today's date, otherwise to CodeAuthActivity,
 * so each new day goes through the code screen again. Without a login it shows the name form,
 * whose button passes the trimmed name and the device's ANDROID_ID as extras to
 * FirstChangePasswordActivity.
 */
package com.example.arjunaapp;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Launcher. A logged-in user goes to HomeActivity when today's code was entered, else to
 * CodeAuthActivity. A new user enters a name and goes to the first-login password change.
 */
public class MainActivity extends AppCompatActivity {

    EditText user;
    SharedPrefManager sharedPrefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPrefManager = new SharedPrefManager(this);

        // This branch finishes and returns before setContentView, so a logged-in launch never
        // inflates the form and the launcher does not stay on the back stack.
        if (sharedPrefManager.getSPSudahLogin()) {
            // Same format as the date CodeAuthActivity stores.
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            // An empty or older stored date, such as "2000-01-01", fails the equals and routes to
            // CodeAuthActivity.
            Class<?> next = today.equals(sharedPrefManager.getLoginDate()) ? HomeActivity.class : CodeAuthActivity.class;
            startActivity(new Intent(MainActivity.this, next));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        user = findViewById(R.id.input_user);
        Button login = findViewById(R.id.login_button);

        login.setOnClickListener(v -> {
            // Trimming first means a name of only spaces counts as empty, and " agent1 " is passed
            // on as "agent1".
            String name = user.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                user.setError("Username wajib diisi");
                user.requestFocus();
                return;
            }

            Intent i = new Intent(MainActivity.this, FirstChangePasswordActivity.class);
            i.putExtra("user", name);
            i.putExtra("unique_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            startActivity(i);
        });
    }
}
