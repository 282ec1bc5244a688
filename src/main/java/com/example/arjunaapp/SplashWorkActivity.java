/*
 * Displays the work splash layout briefly, then starts WorkActivity and finishes itself, which
 * removes the splash from the back stack.
 */
package com.example.arjunaapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class SplashWorkActivity extends AppCompatActivity {

    /**
     * Milliseconds the splash stays up before postDelayed runs the switch.
     */
    private int waktu_loading = 500;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_work);

        //1.detik = 1000 milisekon
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //splash akan berpindah pada halaman work
                Intent home=new Intent(SplashWorkActivity.this, WorkActivity.class);
                startActivity(home);
                finish();
            }
        },waktu_loading);
    }
}
