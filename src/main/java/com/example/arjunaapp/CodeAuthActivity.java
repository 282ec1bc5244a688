/*
 * Shows a list of article links and asks for a daily code. onCreate sets up the RecyclerView and
 * requests the articles at once. Submitting trims the code, stamps it with the current date, and
 * posts both through the local API. Both replies are read as raw JSON and share one status rule. A
 * truthy status on the code reply stores the date and an ok flag in preferences, then opens
 * HomeActivity. The field today is written by the click handler and read again by goHome, so
 * goHome depends on a submit having set it.
 */
package com.example.arjunaapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CodeAuthActivity extends AppCompatActivity {

    /**
     * Sent as the API password in both the article request and the code request.
     */
    String key_api = "YOUR_API_PASSWORD";

    private EditText etCode;
    private Button btnSubmit;
    private ProgressBar progress;
    private SharedPrefManager sharedPrefManager;
    /**
     * Set on every submit; goHome reads the field today, not a parameter.
     */
    String today, code;

    private JsonApi jsonApiLocal;

    private RecyclerView rvArticles;
    private ArticleAdapter articleAdapter;
    /**
     * The adapter holds this same list, so reloads clear and refill it in place instead of
     * replacing it.
     */
    private final ArrayList<ArticleItem> articleList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_auth);

        sharedPrefManager = new SharedPrefManager(this);

        etCode = findViewById(R.id.etCode);
        btnSubmit = findViewById(R.id.btnSubmit);
        progress = findViewById(R.id.progress);
        rvArticles = findViewById(R.id.rvArticles);

        progress.setVisibility(ProgressBar.GONE);

        // Both requests on this screen use the local base URL.
        jsonApiLocal = Connection.getLocal().create(JsonApi.class);

        setupRecycler();
        // The article load starts without waiting for a submit. It shares the progress bar with
        // setLoading, so whichever reply arrives first hides it.
        loadArticles();

        btnSubmit.setOnClickListener(v -> {
            // Trimmed first, so a code of only spaces counts as empty and is rejected.
            code = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                etCode.setError("Code wajib diisi");
                etCode.requestFocus();
                return;
            }

            // Locale.US keeps the digits ASCII on any device; the date uses the device's default
            // time zone, written as four-digit year, two-digit month and two-digit day.
            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            today = sdfDate.format(new Date());
            Log.e("TGL",today);

            doSubmitCodeToApi(code, today);
        });
    }

    private void setupRecycler() {
        rvArticles.setLayoutManager(new LinearLayoutManager(this));
        // Null items and blank URLs are ignored; any other URL is handed to an app that can view
        // it.
        articleAdapter = new ArticleAdapter(articleList, item -> {
            if (item == null) return;
            if (TextUtils.isEmpty(item.getUrlArticle())) return;

            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrlArticle()));
                startActivity(i);
            } catch (Exception e) {
                Toast.makeText(this, "Link tidak bisa dibuka", Toast.LENGTH_SHORT).show();
            }
        });
        rvArticles.setAdapter(articleAdapter);
    }

    private void loadArticles() {

        if (jsonApiLocal == null) {
            Toast.makeText(this, "jsonApiLocal belum diinisialisasi", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, String> body = new HashMap<>();
        // The article request body is a map holding only the API password.
        body.put("apipassword", key_api);

        progress.setVisibility(ProgressBar.VISIBLE);

        Call<ResponseBody> call = jsonApiLocal.getArticle(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progress.setVisibility(ProgressBar.GONE);

                try {
                    String raw = "";
                    // Falls back to the error body, so a non-2xx reply with a JSON body is still
                    // parsed. string() consumes the stream, so each body is read only once.
                    if (response.body() != null) raw = response.body().string();
                    else if (response.errorBody() != null) raw = response.errorBody().string();

                    Log.e("ARTICLE_RAW", raw);

                    if (TextUtils.isEmpty(raw)) {
                        Toast.makeText(CodeAuthActivity.this, "Response artikel kosong", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    JSONObject obj = new JSONObject(raw);

                    String statusRaw = obj.optString("status", "");
                    // optString turns a boolean or a number into text, so true becomes "true" and
                    // 1 becomes "1". If the key is missing, opt returns null and the value becomes
                    // "null", which counts as false.
                    if (statusRaw.isEmpty()) statusRaw = String.valueOf(obj.opt("status"));
                    statusRaw = statusRaw.trim();

                    // Only "true" in any case, or exactly "1", counts as success; "0", "false" and
                    // "null" do not.
                    boolean status = statusRaw.equalsIgnoreCase("true") || statusRaw.equals("1");

                    String message = obj.optString("message", "");
                    JSONArray result = obj.optJSONArray("result");

                    // On a false status the old list stays on screen, and the server message is
                    // shown if it has one.
                    if (!status) {
                        Toast.makeText(CodeAuthActivity.this, message.isEmpty() ? "Gagal mengambil artikel" : message, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Cleared only after a true status, so a refused reply keeps the current
                    // items.
                    articleList.clear();

                    if (result != null) {
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject item = result.getJSONObject(i);

                            // Each URL is trimmed, and entries without a url_article are skipped.
                            // For example, a three-item result with one blank URL shows two rows.
                            String url = item.optString("url_article", "").trim();
                            if (!TextUtils.isEmpty(url)) {
                                articleList.add(new ArticleItem(url));
                            }
                        }
                    }

                    // Redraws the whole list, since items were both removed and added.
                    articleAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    // Catches the IOException from reading the body and the JSONException from
                    // parsing, including a result element that is not an object.
                    Log.e("ARTICLE_PARSE_ERR", e.toString());
                    Toast.makeText(CodeAuthActivity.this, "Gagal parse artikel: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progress.setVisibility(ProgressBar.GONE);
                Toast.makeText(CodeAuthActivity.this, "Gagal ambil artikel: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void doSubmitCodeToApi(String code, String today) {

        if (jsonApiLocal == null) {
            Toast.makeText(this, "jsonApiLocal belum diinisialisasi", Toast.LENGTH_SHORT).show();
            return;
        }

        // Locks the button and the field until a callback runs setLoading(false).
        setLoading(true);

        CodeAuthData data = new CodeAuthData(key_api, code, today);
        Call<ResponseBody> call = jsonApiLocal.insertCodeAuth(data);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                setLoading(false);

                // Unlike the article load, this call rejects any non-2xx reply before parsing. A
                // 2xx reply with no body is rejected here too.
                if (!response.isSuccessful() || (response.body() == null && response.errorBody() == null)) {
                    Toast.makeText(CodeAuthActivity.this, "Gagal: HTTP " + response.code(), Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    String raw = "";
                    if (response.body() != null) raw = response.body().string();
                    else if (response.errorBody() != null) raw = response.errorBody().string();

                    Log.e("HTTP_CODE", String.valueOf(response.code()));
                    Log.e("RAW_BODY", raw);

                    // An empty body would make the JSONObject constructor throw, so it gets its
                    // own message.
                    if (raw.isEmpty()) {
                        Toast.makeText(CodeAuthActivity.this, "Response kosong", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    JSONObject obj = new JSONObject(raw);

                    Log.e("HAS_STATUS", String.valueOf(obj.has("status")));

                    String statusRaw = obj.optString("status", "");
                    if (statusRaw.isEmpty()) statusRaw = String.valueOf(obj.opt("status"));
                    statusRaw = statusRaw.trim();

                    String message = obj.optString("message", "");

                    Log.e("STATUS_RAW", statusRaw);

                    // The same status rule as the article reply. For example, {"status":"1"} is
                    // accepted and {"status":0} is refused.
                    boolean status = statusRaw.equalsIgnoreCase("true") || statusRaw.equals("1");

                    if (status) {
                        // Preferences are written before leaving, so the date and flag are already
                        // stored when HomeActivity starts.
                        markCodeAuthSuccess(today);
                        goHome();
                    } else {
                        Toast.makeText(CodeAuthActivity.this, message.isEmpty() ? "Code salah" : message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Log.e("PARSE_ERR", e.toString());
                    Toast.makeText(CodeAuthActivity.this, "Gagal parse: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                setLoading(false);
                Toast.makeText(CodeAuthActivity.this, "Gagal: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void markCodeAuthSuccess(String today) {
        // The date is saved in the yyyy-MM-dd form built on submit.
        sharedPrefManager.saveSPString(SharedPrefManager.SP_CODE_AUTH_LAST_DATE, today);
        sharedPrefManager.saveSPBoolean(SharedPrefManager.SP_CODE_AUTH_OK, true);
    }

    private void goHome() {
        // The login date gets the same date value as the code-auth date.
        sharedPrefManager.saveSPString(SharedPrefManager.SP_LOGIN_DATE, today);
        // NEW_TASK is needed because the start uses the application context. CLEAR_TOP removes any
        // screens above an existing HomeActivity.
        startActivity(new Intent(getApplicationContext(), HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    private void setLoading(boolean loading) {
        // The input field is locked as well, so the code cannot change while its request is in
        // flight.
        progress.setVisibility(loading ? ProgressBar.VISIBLE : ProgressBar.GONE);
        btnSubmit.setEnabled(!loading);
        etCode.setEnabled(!loading);
    }

    @Override
    public void onBackPressed() {
        Log.d("CDA", "onBackPressed Called");
        // Back goes to MainActivity rather than the previous screen.
        Intent setIntent = new Intent(CodeAuthActivity.this, MainActivity.class);
        startActivity(setIntent);
        finish();
    }
}
