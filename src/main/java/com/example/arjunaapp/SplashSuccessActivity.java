/*
 * Shows a short success splash screen, then opens HomeActivity after the delay below and finishes
 * itself so Back does not return here.
 */
package com.example.arjunaapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class SplashSuccessActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before the switch; 500 is half a second.
     */
    private int waktu_loading = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_success);

        //1.detik = 1000 milisekon
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //splash akan berpindah pada halaman home
                Intent home = new Intent(SplashSuccessActivity.this, HomeActivity.class);
                startActivity(home);
                finish();
            }
        }, waktu_loading);
    }
}
