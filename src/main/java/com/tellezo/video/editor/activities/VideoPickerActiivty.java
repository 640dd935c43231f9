package com.tellezo.video.editor.activities;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.tellezo.video.editor.R;
import com.tellezo.video.editor.adapters.VideoFolderAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Lists the folders on external storage that hold .mp4 videos, by folder name. The "mute" extra
 * is handed on, so the chosen video opens in the matching editor.
 */
public class VideoPickerActiivty extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<File> videos = new ArrayList<>();
        findFiles(Environment.getExternalStorageDirectory(), ".mp4", videos);
        TreeMap<String, ArrayList<String>> folders = new TreeMap<>();
        for (File video : videos) {
            String folder = video.getParentFile().getName();
            if (!folders.containsKey(folder)) {
                folders.put(folder, new ArrayList<String>());
            }
            folders.get(folder).add(video.getPath());
        }

        showList(this, "Select Video").setAdapter(new VideoFolderAdapter(new ArrayList<>(folders.entrySet()), this,
                getIntent().getStringExtra("mute")));
    }

    /**
     * Shows the list screen with a back arrow and the title, and returns its empty list.
     */
    static RecyclerView showList(AppCompatActivity activity, String title) {
        activity.setContentView(R.layout.activity_picker);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setTitle(title);
        activity.setSupportActionBar(toolbar);
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        return recyclerView;
    }

    /**
     * Adds every file under dir whose name ends with the extension, skipping hidden folders.
     */
    static void findFiles(File dir, String extension, ArrayList<File> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory() && !file.getName().startsWith(".")) {
                findFiles(file, extension, found);
            } else if (file.getName().toLowerCase(Locale.ROOT).endsWith(extension)) {
                found.add(file);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
