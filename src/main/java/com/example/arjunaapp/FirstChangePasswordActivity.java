/*
 * Handles the first password change for a user passed in through intent extras. After the same
 * checks as the ordinary change screen, two requests run in sequence: InsertLogLogin logs the user
 * and device through the local API, and only its 2xx reply starts changePassword through the
 * server API. Only a 2xx reply to the second request saves the user, the device id and the
 * logged-in flag, then opens HomeActivity. A failure at either step goes through showFailure,
 * which restores the form so the whole sequence can be retried.
 */
package com.example.arjunaapp;

import android.content.Intent;
import android.os.Bundle;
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

public class FirstChangePasswordActivity extends AppCompatActivity{

    ProgressBar simpleProgressBar;
    EditText password;
    EditText konf_password;
    /**
     * Read from the "user" and "unique_id" extras; they stay null if no extras were passed and are
     * sent as they are.
     */
    String  user, unique_id;
    /**
     * The server API handles the password change; the local API handles the login log.
     */
    private JsonApi jsonApi, jsonApiLocal;
    SharedPrefManager sharedPrefManager;
    /**
     * Sent as the API password in both requests.
     */
    String KEY_API = "YOUR_API_PASSWORD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_change_password);

        sharedPrefManager = new SharedPrefManager(this);

        simpleProgressBar = findViewById(R.id.simpleProgressBar);
        simpleProgressBar.setVisibility(ProgressBar.GONE);
        password = findViewById(R.id.input_password);
        konf_password = findViewById(R.id.input_konf_password);
        final TextView Submit = findViewById(R.id.simpan_button);

        jsonApi = Connection.getServer().create(JsonApi.class);
        jsonApiLocal = Connection.getLocal().create(JsonApi.class);

        // Extras are read once, here; both requests use these values.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            user = extras.getString("user");
            unique_id = extras.getString("unique_id");
        }

        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the same order as on the ordinary change screen: empty password,
                // empty confirmation, then mismatch.
                if (password.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Password Cannot Empty", Toast.LENGTH_SHORT).show();
                } else if (konf_password.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Confirmation Password Cannot Empty", Toast.LENGTH_SHORT).show();
                } else if (!password.getText().toString().equals(konf_password.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Password Mismatch", Toast.LENGTH_SHORT).show();
                } else {
                    simpleProgressBar.setVisibility(ProgressBar.VISIBLE);
                    // The button stays disabled across both requests until showFailure runs or the
                    // activity finishes.
                    Submit.setEnabled(false);
                    // The log request goes first; the password request depends on its result.
                    InsertLogLogin();
                }
            }
        });

    }

    /**
     * Reached only from the success branch of InsertLogLogin.
     */
    private void changePassword() {
        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(
                KEY_API,
                user,
                password.getText().toString(),
                konf_password.getText().toString()
        );

        Call<ResponseBody> call = jsonApi.changePasswordRequest(changePasswordRequest);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Preferences are written only after the server accepts the change, so a failure
                // at either step leaves the saved session as it was.
                if (response.isSuccessful()) {
                    sharedPrefManager.saveSPString(SharedPrefManager.SP_USER_ADVANCE, user);
                    sharedPrefManager.saveSPString(SharedPrefManager.SP_DEVICE_ID, unique_id);
                    sharedPrefManager.saveSPBoolean(SharedPrefManager.SP_SUDAH_LOGIN, true);

                    // NEW_TASK is needed because the start uses the application context. CLEAR_TOP
                    // removes any screens above an existing HomeActivity.
                    startActivity(new Intent(getApplicationContext(), HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    showFailure("Gagal: HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showFailure("Gagal: " + t.getMessage());
            }
        });
    }

    /**
     * First step: logs the user and device on the local server, with four empty fields. Only a 2xx
     * answer moves on to changePassword; any other outcome is shown and the button can be tapped
     * again.
     */
    private void InsertLogLogin() {
        InsertData insertData = new InsertData(
                KEY_API,
                user,
                unique_id,
                "",
                "",
                "",
                ""
        );
        Call<ResponseBody> call = jsonApiLocal.insertLogDevice(insertData);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // If the log is refused, the password request is never sent.
                    changePassword();
                } else {
                    showFailure("Gagal: HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showFailure("Gagal: " + t.getMessage());
            }
        });
    }

    /**
     * A refused or failed step hides the progress bar, shows why and enables the button again.
     */
    private void showFailure(String message) {
        simpleProgressBar.setVisibility(ProgressBar.GONE);
        // The button is looked up again by id because Submit is a local variable of onCreate.
        findViewById(R.id.simpan_button).setEnabled(true);
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen and shows whatever is below it on the back stack, without
        // saving anything.
        this.finish();
    }
}
