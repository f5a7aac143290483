/*
 * Splash screen that shows activity_main with the action bar hidden, then after one second opens
 * MenuActivity and closes itself.
 */
package com.fenterix.irab.irabaspal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public final class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Handler() binds to the current thread's looper, the main thread here, so run executes on
        // the UI thread after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MenuActivity.class);
                startActivity(intent);
                // Finishing removes the splash, so back from MenuActivity does not return here.
                finish();
            }
        }, 1000);
    }
}
