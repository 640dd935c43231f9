/*
 * Lists the app's saved videos in three tabs. onCreate builds the toolbar, the three tabs and a
 * ViewPager whose ListAdapter gets the three VideoInfo lists, then starts GetVideosListAsync on
 * the thread pool. That task shows a blocking progress dialog and walks the Videosound folder on
 * external storage through getImagesData, which sorts entries into the lists by the folder they
 * sit in. It then dismisses the dialog and tells the adapter to refresh. Tab taps and page swipes
 * are linked both ways.
 */
package com.tellezo.video.editor.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.tellezo.video.editor.R;
import com.tellezo.video.editor.adapters.ListAdapter;
import com.tellezo.video.editor.models.VideoInfo;

import java.io.File;
import java.util.ArrayList;

public class CreationActivity extends AppCompatActivity {

    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * These are the same list instances handed to the adapter in onCreate. getImagesData fills
     * them from the "Mute Video", "Add Audio" and "Mix Audio" folders respectively.
     */
    ArrayList<VideoInfo> muteVideoInfoList = new ArrayList<>();
    ArrayList<VideoInfo> addVideoInfoList = new ArrayList<>();
    ArrayList<VideoInfo> mixVideoInfoList = new ArrayList<>();
    /**
     * title, path and size are overwritten for each entry in getImagesData. folder is passed to
     * the task, which ignores its parameters.
     */
    String folder, title, path;
    long size;
    File pictureFileDir;
    ProgressDialog ringProgressDialog1;
    ListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        tabLayout =  findViewById(R.id.tabLayout);

        viewPager =  findViewById(R.id.viewPager);

        tabLayout.addTab(tabLayout.newTab().setText("Mute Video"));
        tabLayout.addTab(tabLayout.newTab().setText("Add Audio"));
        tabLayout.addTab(tabLayout.newTab().setText("Mixing"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The task starts before the adapter exists. onPostExecute runs on the main thread only
        // after onCreate returns, so adapter is set by the time notifyDataSetChanged is called.
        new GetVideosListAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, folder);

        // The page count is the three tabs added above.
        adapter = new ListAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount(), muteVideoInfoList, addVideoInfoList, mixVideoInfoList);

        viewPager.setAdapter(adapter);
        // Swipes move the tab strip here, and the tab listener below does the reverse.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Walks the folder recursively and sorts its files into the lists by the name of their parent folder.
     */
    public void getImagesData(Context context, String folderPath) {
        File file = new File(folderPath);
        if (file.exists()) {
            File[] files = file.listFiles();
            Log.i("getImagesData", "getImagesData: " + (files == null ? 0 : files.length));
            if (files != null && files.length > 0) {
                for (File myFile : files) {
                    if (myFile.isDirectory()) {
                        // Recursion comes before the folder's own checks, so nested files are
                        // classified by their immediate parent. For example, Videosound/Mute
                        // Video/a.mp4 goes to muteVideoInfoList.
                        getImagesData(CreationActivity.this, myFile.getAbsolutePath());
                    }
                    title = myFile.getName();
                    path = myFile.getAbsolutePath();
                    size = myFile.length();
                    // The category comes from the folder being listed, not from the entry itself.
                    // An entry is kept only if it sits directly inside a folder with one of the
                    // three exact names, so nothing at the top of Videosound matches.
                    String folderName = file.getName();
                    if (folderName.equals("Mute Video")) {
                        muteVideoInfoList.add(new VideoInfo(title, path, size, myFile.lastModified()));
                    }
                    if (folderName.equals("Add Audio")) {
                        addVideoInfoList.add(new VideoInfo(title, path, size, myFile.lastModified()));
                    }
                    if (folderName.equals("Mix Audio")) {
                        mixVideoInfoList.add(new VideoInfo(title, path, size, myFile.lastModified()));
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private class GetVideosListAsync extends AsyncTask<String, String, String> {

        private GetVideosListAsync() {
            // The folder is resolved when the task is built on the main thread. doInBackground
            // builds the same path again as a string.
            pictureFileDir = new File(Environment.getExternalStorageDirectory(), "Videosound");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ringProgressDialog1 = new ProgressDialog(CreationActivity.this);
            ringProgressDialog1.setMessage(CreationActivity.this.getResources().getString(R.string.please_wait));
            // The dialog cannot be cancelled, so the screen stays blocked until the scan finishes.
            ringProgressDialog1.setCancelable(false);
            ringProgressDialog1.setIndeterminate(true);
            ringProgressDialog1.show();
        }

        @Override
        protected String doInBackground(String... params) {
            getImagesData(CreationActivity.this, Environment.getExternalStorageDirectory().getAbsolutePath() + "/Videosound");
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // An exception from dismissing or refreshing is only printed, so the task ends without
            // crashing.
            try {
                ringProgressDialog1.dismiss();
                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
