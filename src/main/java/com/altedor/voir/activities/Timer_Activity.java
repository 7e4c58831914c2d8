/*
 * Serves two screens from one layout, chosen in onCreate by the "URl" extra. With that extra, the
 * timer controls are hidden and a JavaScript-enabled WebView loads the address under the "mTitle"
 * title. Without it, Start saves the start time, the minutes and a running flag to shared
 * preferences, then starts Timer_Service, while Stop stops that service. Both buttons finish with
 * RESULT_OK and put the minutes, or an empty string for Stop, in the "MyData" extra.
 */
package com.altedor.voir.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.altedor.voir.R;
import com.altedor.voir.services.Timer_Service;
import com.altedor.voir.utils.SharedPrefsUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Shows one of the station's pages (extras URl and mTitle), or without them sets and stops the sleep timer.
 */
@SuppressLint("SimpleDateFormat")
public class Timer_Activity extends AppCompatActivity {

    /**
     * Set only in the timer branch. It stays null when a page is shown, where no button can call
     * startTimer.
     */
    private EditText mMinutesEditText;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);
        String url = getIntent().getStringExtra("URl");
        if (url != null) {
            ((TextView) findViewById(R.id.timerTitle)).setText(getIntent().getStringExtra("mTitle"));
            findViewById(R.id.timerLayout).setVisibility(View.GONE);
            WebView webView = (WebView) findViewById(R.id.webView);
            webView.setVisibility(View.VISIBLE);
            // A plain WebViewClient keeps link taps inside this WebView instead of handing the
            // address to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
        } else {
            mMinutesEditText = (EditText) findViewById(R.id.minutesEditText);
            findViewById(R.id.startButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startTimer();
                }
            });
            findViewById(R.id.stopButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopService(new Intent(Timer_Activity.this, Timer_Service.class));
                    finishWithResult("");
                }
            });
        }
    }

    private void startTimer() {
        String minutes = mMinutesEditText.getText().toString().trim();
        // The pattern matches the empty string and any run of zeros, such as "000". So 0 minutes
        // is refused with a toast, and the screen stays open.
        if (minutes.matches("0*")) {
            Toast.makeText(getApplicationContext(), getString(R.string.enter_minutes), Toast.LENGTH_SHORT).show();
            return;
        }
        // what Timer_Service counts down from
        SharedPrefsUtils.setStringPreference(getApplicationContext(), "data", new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime()));
        // The minutes are stored under the key "hours", kept as the typed text.
        SharedPrefsUtils.setStringPreference(getApplicationContext(), "hours", minutes);
        SharedPrefsUtils.setBooleanPreference(getApplicationContext(), "finish", true);
        startService(new Intent(this, Timer_Service.class));
        finishWithResult(minutes);
    }

    private void finishWithResult(String myData) {
        setResult(RESULT_OK, new Intent().putExtra("MyData", myData));
        finish();
    }
}
