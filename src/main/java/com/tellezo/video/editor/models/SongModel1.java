package com.tellezo.video.editor.models;

/**
 * One .mp3 file in the song picker: its title and its path.
 */
public class SongModel1 {
    String title;
    String path;

    public SongModel1(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
