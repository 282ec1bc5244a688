/*
 * Runs a background loop that, about once per second while a network is active, times an HTTP
 * connection to one URL, divides the reported content length by that time and broadcasts the
 * result in kilobytes per second. The worker thread and the lifecycle callbacks share only the
 * running flag. onCreate starts the loop, and onDestroy clears the flag so the thread exits after
 * its current pass.
 */
package com.example.arjunaapp;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Started service with no binding, since onBind returns null. onCreate starts one background
 * thread that measures in a loop and broadcasts each result, until onDestroy ends the loop.
 */
public class NetworkSpeedService extends Service {

    private static final String TAG = "NetworkSpeedService";
    /**
     * Volatile because onDestroy writes it on the main thread while the worker thread reads it on
     * each pass; without it the loop might never see the stop.
     */
    private volatile boolean running = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        measureNetworkSpeed();
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    private void measureNetworkSpeed() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    if (isNetworkConnected()) {
                        try {
                            // If the arjuna.speed.url system property is set, it replaces the
                            // default image URL.
                            URL url = new URL(System.getProperty("arjuna.speed.url", "https://www.google.com/images/branding/googlelogo/1x/googlelogo_light_color_92x30dp.png"));
                            long startTime = System.currentTimeMillis();
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.connect();
                            int contentLength = connection.getContentLength();
                            connection.disconnect();
                            long endTime = System.currentTimeMillis();
                            double elapsedTimeInSeconds = (endTime - startTime) / 1000.0;
                            // Example: a 5,000-byte Content-Length over 250 ms gives 0.25 s, and
                            // 5000 / 1024 / 0.25 ≈ 19.5 KB/s. Equal timestamps give 0 s, and the
                            // double division yields Infinity rather than throwing.
                            double speedInKBps = (double) contentLength / 1024 / elapsedTimeInSeconds;

                            // Receivers must register for the action network_speed and read the
                            // double extra named speed.
                            Intent intent = new Intent("network_speed");
                            intent.putExtra("speed", speedInKBps);
                            sendBroadcast(intent);

                            Thread.sleep(1000); // Update interval in milliseconds

                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            // An exception jumps past the sleep above, so the loop starts its next
                            // attempt at once rather than after a second.
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Wait before checking the connection again
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means there is no connection and counts as disconnected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
