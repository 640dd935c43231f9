/*
 * Shows a list of songs in which tapping a row loads that song into one MediaPlayer shared by the
 * adapter and starts it. The tapped index is stored in lastCheckedPosition, and
 * notifyDataSetChanged rebinds all rows. As a result, only the selected row shows its range seek
 * bar and add-audio control and gets playback listeners. The seek bar sets the adapter-wide
 * startTime and endTime. A per-row Handler posts stopPlayTask to pause at the end of the range.
 * The add-audio control passes the chosen range and the song path to the itemClick callback.
 */
package com.tellezo.video.editor.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.tellezo.video.editor.R;
import com.tellezo.video.editor.activities.Utils.Utility;
import com.tellezo.video.editor.models.SongModel1;

import java.io.IOException;
import java.util.ArrayList;

public class SongFolderAdapter extends RecyclerView.Adapter<SongFolderAdapter.SongFolderHolder> {

    ArrayList<SongModel1> songList = new ArrayList<>();
    /**
     * One player serves every row. A row tap resets and reloads it, and add-audio can leave it
     * null, so each use checks for null first.
     */
    public MediaPlayer mediaPlayer;

    Uri uri;
    /**
     * Trim span in milliseconds, shared by all rows. The selected row's seek bar listeners write
     * it, and stopPlayTask and the add-audio callback read it.
     */
    long startTime, endTime;
    itemClick itemClick;

    /**
     * NO_POSITION means no row is selected, so every row binds collapsed until one is tapped.
     */
    private int lastCheckedPosition = RecyclerView.NO_POSITION;
    String path = "";

    Context context;

    /**
     * A player is created at once, so the first row tap resets an existing player instead of
     * building one.
     */
    public SongFolderAdapter(ArrayList<SongModel1> songList, Context context, itemClick itemClick) {
        this.songList = songList;
        this.context = context;
        this.mediaPlayer = new MediaPlayer();
        this.itemClick = itemClick;

    }


    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * The player can be swapped or set to null from outside; the next row tap creates a new one if
     * it is null.
     */
    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @NonNull
    @Override
    public SongFolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SongFolderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.song_folder_holder, parent, false));
    }

    @Override
    public void onBindViewHolder(final SongFolderHolder songFolderHolder, final int position) {

        final TextView songName = songFolderHolder.songName;
        final LinearLayout linear_seek = songFolderHolder.linear_seek;
        final LinearLayout linear_add_audio = songFolderHolder.linear_add_audio;
        final CrystalRangeSeekbar crystalRangeSeekbar = songFolderHolder.crystalRangeSeekbar;

        Log.i("onBindViewHolder", "onBindViewHolder: " + uri);
        // For the selected row, the seek bar spans the song's full duration and endTime is reset
        // to it, so each rebind starts with the whole track chosen. For example, a 180000 ms song
        // gives a range of 0 to 180000 and an endTime of 180000.
        if (position == lastCheckedPosition) {

            if (mediaPlayer != null) {
                crystalRangeSeekbar.setMinValue(0);
                crystalRangeSeekbar.setMaxValue(mediaPlayer.getDuration());
                endTime = mediaPlayer.getDuration();
            }

            songFolderHolder.btnPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A pending stop is cancelled first, so a delay left from an earlier press
                    // cannot cut short the playback started now.
                    if (songFolderHolder.handler != null)
                        songFolderHolder.handler.removeCallbacks(songFolderHolder.stopPlayTask);

                    if (mediaPlayer == null)
                        return;

                    if (mediaPlayer.isPlaying()) {
                        songFolderHolder.btnPlayPause.setBackgroundResource(R.drawable.play_audio);
                        mediaPlayer.pause();
                    } else {
                        if (songFolderHolder.handler != null) {
                            songFolderHolder.handler = new Handler();
                            Log.i("finalValue", "finalValue: " + startTime);
                            // The delay is the time left until the trim end. For example, an
                            // endTime of 60000 at a current position of 45000 posts the stop after
                            // 15000 ms.
                            songFolderHolder.handler.postDelayed(songFolderHolder.stopPlayTask, endTime - mediaPlayer.getCurrentPosition());
                        }
                        mediaPlayer.start();
                        songFolderHolder.btnPlayPause.setBackgroundResource(R.drawable.pause_audio);
                    }
                }
            });

            if (mediaPlayer != null) {
                // Resets the button icon when the track reaches its end without a stop from the
                // range.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        songFolderHolder.btnPlayPause.setBackgroundResource(R.drawable.play_audio);
                    }
                });
            }

            crystalRangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                @Override
                public void valueChanged(Number minValue, Number maxValue) {
                    songFolderHolder.minTime.setText(Utility.milliSecondsToTimer(minValue.longValue()));
                    songFolderHolder.maxTime.setText(Utility.milliSecondsToTimer(maxValue.longValue()));

                    startTime = minValue.longValue();
                    endTime = maxValue.longValue();
                    Log.i("onItemClick", "startTime" + Utility.getTime((int) startTime));
                    Log.i("onItemClick", "endTime" + Utility.getTime((int) endTime));
                    songFolderHolder.midTime.setText(Utility.milliSecondsToTimer(maxValue.longValue() - minValue.intValue()));
                }
            });

            crystalRangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
                @Override
                public void finalValue(Number minValue, Number maxValue) {

                    // Runs when a thumb is released: the player seeks to the new start, any
                    // pending stop is dropped and a new Handler is made, so the next play press
                    // posts a stop against the new end.
                    endTime = maxValue.intValue();
                    if (mediaPlayer != null)
                        mediaPlayer.seekTo(minValue.intValue());
                    if (songFolderHolder.handler != null)
                        songFolderHolder.handler.removeCallbacks(songFolderHolder.stopPlayTask);
                    songFolderHolder.handler = new Handler();
                    Log.i("finalValue", "finalValue: " + maxValue.intValue());


                }
            });

            linear_seek.setVisibility(View.VISIBLE);
            linear_add_audio.setVisibility(View.VISIBLE);
        } else {
            // Unselected rows hide the controls, because a recycled holder may still be expanded
            // from an earlier bind.
            linear_seek.setVisibility(View.GONE);
            linear_add_audio.setVisibility(View.GONE);
        }

        songName.setText(songList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (songList != null)
            return songList.size();
        else
            return 0;
    }

    public class SongFolderHolder extends RecyclerView.ViewHolder {

        TextView folderName, songName, minTime, maxTime, midTime;
        LinearLayout linear_seek, linear_add_audio, linearAddAudio;

        RelativeLayout linearLayoutItem;
        CrystalRangeSeekbar crystalRangeSeekbar;
        Button btnPlayPause;
        /**
         * Null until this row's seek bar is first released; the play button posts stopPlayTask
         * only when a handler exists.
         */
        Handler handler;


        /**
         * Acts on the shared adapter player, not a per-row one, while this row is the selected
         * one. It pauses at the trim end and goes back to the trim start, so play can run the span
         * again.
         */
        Runnable stopPlayTask = new Runnable() {
            @Override
            public void run() {
                Log.i("finalValue", "run: ");
                // The position check keeps a task posted while another row was selected from
                // pausing the song that is loaded now.
                if (mediaPlayer != null && mediaPlayer.isPlaying() && getAdapterPosition() == lastCheckedPosition) {
                    mediaPlayer.pause();
                    mediaPlayer.seekTo((int) startTime);
                    btnPlayPause.setBackgroundResource(R.drawable.play_audio);
                }
            }
        };

        public SongFolderHolder(View itemView) {
            super(itemView);
            songName = itemView.findViewById(R.id.songName);
            linear_seek = itemView.findViewById(R.id.linear_seek);
            linear_add_audio = itemView.findViewById(R.id.linear_add_audio);

            crystalRangeSeekbar = itemView.findViewById(R.id.rangeSeekbar);
            btnPlayPause = itemView.findViewById(R.id.btn_play_pause);
            linearAddAudio = itemView.findViewById(R.id.linear_add_audio);

            minTime = itemView.findViewById(R.id.tv_min);
            maxTime = itemView.findViewById(R.id.tv_max);
            midTime = itemView.findViewById(R.id.tv_diff);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Records the tapped row as the selection, then drops any stop still pending
                    // for this holder.
                    lastCheckedPosition = getAdapterPosition();
                    if (handler != null)
                        handler.removeCallbacks(stopPlayTask);
                    uri = Uri.parse(songList.get(lastCheckedPosition).toString());
                    Log.i("lastCheckedPosition", "onClick: " + lastCheckedPosition);

                    if (mediaPlayer != null) {
                        // reset returns an existing player to its idle state so a new data source
                        // can be set; a player left null by add-audio is replaced.
                        mediaPlayer.reset();
                    } else {
                        mediaPlayer = new MediaPlayer();
                    }

                    // prepare blocks until the file is ready. If loading throws an IOException, it
                    // is only printed and the row is still expanded by the rebind below.
                    try {
                        // below line is to set data source
                        mediaPlayer.setDataSource(songList.get(lastCheckedPosition).getPath());
                        // below line is to prepare our media player
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // A full rebind collapses the previous selection and expands the new one.
                    notifyDataSetChanged();
                }
            });

            linear_add_audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (handler != null) {
                        handler.removeCallbacks(stopPlayTask);
                    }

                    // The player is released and nulled only if it is playing; the other handlers
                    // check for null afterwards, and a row tap makes a new one.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    itemClick.onItemClick(startTime, endTime, songList.get(lastCheckedPosition).getPath());
                }
            });
        }
    }

    /**
     * Replaces the list reference without any notify call, so the rows refresh only after the
     * caller notifies the adapter.
     */
    public void setTempList(ArrayList<SongModel1> songList) {
        this.songList = songList;
    }

    /**
     * Receives the trim start and stop in milliseconds and the path of the chosen song.
     */
    public interface itemClick {
        void onItemClick(long start, long stop, String songPath);
    }
}
