package com.tellezo.video.editor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tellezo.video.editor.R;
import com.tellezo.video.editor.activities.Utils.AppPref;

/**
 * Shown on start until the user accepts how the app uses their files; accepting is remembered in
 * AppPref and leads to MainActivity.
 */
public class VideoDisclosure extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_disclosure);

        findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPref.setTermsAccept(VideoDisclosure.this, true);
                startActivity(new Intent(VideoDisclosure.this, MainActivity.class));
                finish();
            }
        });
    }
}
