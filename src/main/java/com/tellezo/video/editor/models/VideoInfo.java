/*
 * Carries a video's fields across intents and bundles by writing them to a Parcel and reading them
 * back through CREATOR.
 */
package com.tellezo.video.editor.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video file: its name, path, size in bytes and last-modified time.
 */
public class VideoInfo implements Parcelable {
    public String name;
    public String path;
    long size;
    long date;

    public VideoInfo(String name, String path, long size, long date) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.date = date;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing only one of the
     * two orders swaps or corrupts the values.
     */
    protected VideoInfo(Parcel in) {
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        date = in.readLong();
    }

    /**
     * Android looks up this static field to rebuild instances, and arrays of them, when
     * unparcelling.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getDate() {
        return date;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeLong(date);
    }
}
