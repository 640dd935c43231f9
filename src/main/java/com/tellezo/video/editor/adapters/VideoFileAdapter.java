/*
 * Lists videos as thumbnails with names, and a tap opens an editing screen chosen by the mode
 * string given at construction. "VIDEO_MUTE" opens TrimmerActivity, while "ADD_AUDIO" or "MIXING"
 * opens AddMixAudioActivity with the mode passed on. Both pass the tapped video's path as
 * "videoPath". Any other mode starts nothing on tap.
 */
package com.tellezo.video.editor.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tellezo.video.editor.R;
import com.tellezo.video.editor.activities.AddMixAudioActivity;
import com.tellezo.video.editor.activities.TrimmerActivity;
import com.tellezo.video.editor.models.VideoInfo;

import java.util.ArrayList;

public class VideoFileAdapter extends RecyclerView.Adapter<VideoFileAdapter.VideoFileHolder> {

    ArrayList<VideoInfo> videoList = new ArrayList<>();
    Context context;
    /**
     * The mode is compared without regard to case on each tap, so it must not be null.
     */
    String mute;

    public VideoFileAdapter(ArrayList<VideoInfo> videoList, Context context, String mute) {
        this.videoList = videoList;
        this.context = context;
        this.mute = mute;
    }

    @NonNull
    @Override
    public VideoFileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoFileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_file_holder, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoFileHolder videoFileHolder, int position) {
        // Glide loads the row image from the video's file path into the holder's ImageView.
        Glide.with(context).load(videoList.get(position).path).into(videoFileHolder.imageView);
        videoFileHolder.video_name.setText(videoList.get(position).name);
    }

    @Override
    public int getItemCount() {
        if (videoList != null)
            return videoList.size();
        else
            return 0;
    }

    public class VideoFileHolder extends RecyclerView.ViewHolder {

        TextView video_name;
        ImageView imageView;

        public VideoFileHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            video_name = itemView.findViewById(R.id.video_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("onClick", "onClick: " + videoList.get(getAdapterPosition()));

                    // The two checks are separate, but the modes they test do not overlap, so at
                    // most one activity starts per tap.
                    if (mute.equalsIgnoreCase("VIDEO_MUTE")) {
                        context.startActivity(new Intent(context, TrimmerActivity.class).putExtra("videoPath", videoList.get(getAdapterPosition()).path).putExtra("mute", "VIDEO_MUTE"));

                    }
                    if (mute.equalsIgnoreCase("ADD_AUDIO") || mute.equalsIgnoreCase("MIXING")) {
                        // The mode is forwarded unchanged, so the one activity can tell adding
                        // audio apart from mixing.
                        context.startActivity(new Intent(context, AddMixAudioActivity.class).putExtra("videoPath", videoList.get(getAdapterPosition()).path).putExtra("mute", mute));
                    }

                }
            });
        }
    }
}
