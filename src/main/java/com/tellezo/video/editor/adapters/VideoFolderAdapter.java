/*
 * Lists folders by name, where each row is a map entry whose key is the shown name and whose value
 * is a list of strings. A tap opens VideoFileActivity with that entry's whole list under
 * "VIDEO_PATH_TAG". It also passes the mode string from the constructor under "mute", so the mode
 * travels on to the next screen.
 */
package com.tellezo.video.editor.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellezo.video.editor.R;
import com.tellezo.video.editor.activities.VideoFileActivity;

import java.util.ArrayList;
import java.util.Map;

public class VideoFolderAdapter extends RecyclerView.Adapter<VideoFolderAdapter.VideoFolderHolder> {

    /**
     * The order of this list is the order of the rows on screen.
     */
    ArrayList<Map.Entry<String, ArrayList<String>>> videoList = new ArrayList<>();
    Context context;
    String mute;

    public VideoFolderAdapter(ArrayList<Map.Entry<String, ArrayList<String>>> videoList, Context context, String mute) {
        this.videoList = videoList;
        this.context = context;
        this.mute = mute;
    }

    @NonNull
    @Override
    public VideoFolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoFolderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_folder_holder, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoFolderHolder videoFolderHolder, int position) {
        // Only the key is shown; the list stays unused until the row is tapped.
        videoFolderHolder.folderName.setText(videoList.get(position).getKey());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (videoList != null)
            return videoList.size();
        else
            return 0;
    }

    public class VideoFolderHolder extends RecyclerView.ViewHolder {

        TextView folderName;

        public VideoFolderHolder(@NonNull View itemView) {
            super(itemView);
            folderName = itemView.findViewById(R.id.folderName);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getAdapterPosition picks the entry for the tapped row, and its value list is
                    // sent rather than its key.
                    context.startActivity(new Intent(context, VideoFileActivity.class)
                            .putExtra("VIDEO_PATH_TAG", videoList.get(getAdapterPosition()).getValue())
                            .putExtra("mute", mute));
                }
            });
        }
    }
}
