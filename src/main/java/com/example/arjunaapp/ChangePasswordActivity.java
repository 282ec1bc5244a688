/*
 * Lets a signed-in user set a new password. onCreate binds the views, shows the saved device and
 * user ids, and sets up the submit button, which checks the two fields before changePassword posts
 * them through the server API. A 2xx answer opens SplashSuccessActivity and closes this screen.
 * Any other answer, or a failed call, goes through showFailure, which restores the form so the
 * user can try again.
 */
package com.example.arjunaapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the password of the user saved in preferences. It moves on to the success screen only on
 * a 2xx response; otherwise it shows the failure and the button can be tapped again.
 */
public class ChangePasswordActivity extends AppCompatActivity {

    ProgressBar simpleProgressBar;
    EditText password;
    EditText konf_password;
    private JsonApi jsonApi;
    SharedPrefManager sharedPrefManager;
    /**
     * Sent as the first field of the request body on every submit.
     */
    String KEY_API = "YOUR_API_PASSWORD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        sharedPrefManager = new SharedPrefManager(this);

        simpleProgressBar = findViewById(R.id.simpleProgressBar);
        // Hidden until a valid submit starts a request.
        simpleProgressBar.setVisibility(ProgressBar.GONE);
        password = findViewById(R.id.input_password);
        konf_password = findViewById(R.id.input_konf_password);

        final TextView Submit = findViewById(R.id.simpan_button);

        // This screen talks only to the server base URL from Connection, not the local one.
        jsonApi = Connection.getServer().create(JsonApi.class);

        final TextView device_id = findViewById(R.id.device_id);
        // Both ids come from preferences and are only shown here; the user id is read again when
        // the request is built.
        device_id.setText(sharedPrefManager.getSpDeviceId());

        final TextView user_id = findViewById(R.id.user_id);
        user_id.setText(sharedPrefManager.getSpUserAdvance());

        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty password, empty confirmation, then mismatch. The
                // first check that fails shows its toast, and nothing is sent. For example, "abc"
                // and "abd" pass the first two checks and stop at "Password Mismatch".
                if (password.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Password Cannot Empty", Toast.LENGTH_SHORT).show();
                } else if (konf_password.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Confirmation Password Cannot Empty", Toast.LENGTH_SHORT).show();
                } else if (!password.getText().toString().equals(konf_password.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Password Mismatch", Toast.LENGTH_SHORT).show();
                } else {
                    simpleProgressBar.setVisibility(ProgressBar.VISIBLE);
                    // Disabling the button stops a second request while one is in flight.
                    // showFailure enables it again; on success the activity finishes instead.
                    Submit.setEnabled(false);
                    changePassword();
                }
            }
        });
    }

    private void changePassword() {
            // Both fields are sent even though they are already equal. The user id is read from
            // preferences at send time, not taken from the TextView.
            ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(
                    KEY_API,
                    sharedPrefManager.getSpUserAdvance(),
                    password.getText().toString(),
                    konf_password.getText().toString()
            );

            Call<ResponseBody> call = jsonApi.changePasswordRequest(changePasswordRequest);
            // enqueue returns at once. On Android, Retrofit delivers these callbacks on the main
            // thread, so they can change views and start activities directly.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // isSuccessful is true only for HTTP 200-299, and the body is never read. For
                    // example, a 401 reply takes the else branch and shows "Gagal: HTTP 401".
                    if (response.isSuccessful()) {
                        Intent i = new Intent(ChangePasswordActivity.this, SplashSuccessActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        showFailure("Gagal: HTTP " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Reached when no HTTP response arrived at all, such as a timeout or a
                    // connection error.
                    showFailure("Gagal: " + t.getMessage());
                }
            });
    }

    /**
     * A refused or failed request hides the progress bar, shows why and enables the button again.
     */
    private void showFailure(String message) {
        simpleProgressBar.setVisibility(ProgressBar.GONE);
        // The button is looked up again by id because Submit is a local variable of onCreate.
        findViewById(R.id.simpan_button).setEnabled(true);
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        Log.d("CDA", "onBackPressed Called");
        // Back does not return to the previous screen; it opens HomeActivity and closes this one.
        Intent setIntent = new Intent(ChangePasswordActivity.this, HomeActivity.class);
        startActivity(setIntent);
        finish();
    }
}
