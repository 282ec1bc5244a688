package com.example.arjunaapp;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The hub the other screens return to: work, password change and log out.
 */
public class HomeActivity extends AppCompatActivity {

    SharedPrefManager sharedPrefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        sharedPrefManager = new SharedPrefManager(this);

        findViewById(R.id.work_button).setOnClickListener(v ->
                startActivity(new Intent(HomeActivity.this, SplashWorkActivity.class)));

        findViewById(R.id.change_password_button).setOnClickListener(v ->
                startActivity(new Intent(HomeActivity.this, ChangePasswordActivity.class)));

        // Log out forgets the login and the cached access window.
        findViewById(R.id.logout_button).setOnClickListener(v -> {
            sharedPrefManager.clearSharedPreferences();
            TimeAccessGuard.clearCache(this);
            startActivity(new Intent(HomeActivity.this, MainActivity.class));
            finish();
        });
    }
}
