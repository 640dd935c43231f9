/*
 * Shows the splash layout for three seconds, then opens MainActivity if AppPref reports the terms
 * as accepted, or VideoDisclosure otherwise, and closes itself.
 */
package com.tellezo.video.editor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.tellezo.video.editor.R;
import com.tellezo.video.editor.activities.Utils.AppPref;

public class SplashActivity extends AppCompatActivity {

    Context context;
    /**
     * Guards the delayed jump so that it runs at most once; GoToMainScreen clears it before
     * navigating.
     */
    boolean Ad_Show = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (Ad_Show) {
                    GoToMainScreen();
                }
            }
        }, 3000);

    }

    private void GoToMainScreen() {
        try {
            Ad_Show = false;
            if (AppPref.IsTermsAccept(context)) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                startActivity(new Intent(this, VideoDisclosure.class));
            }
            // Finishing removes the splash from the back stack, so pressing Back on the next
            // screen does not return here.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
