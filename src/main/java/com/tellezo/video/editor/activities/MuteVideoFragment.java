/*
 * Shows a list of VideoInfo entries passed in through the fragment arguments, with a name,
 * formatted size, date and Glide thumbnail for each row. videoInfoList is the single data source:
 * the adapter reads it, remove() deletes a row's file and then drops its entry, and
 * onActivityResult drops the entry at the index that VideoPlayActivity returns. After each
 * removal, setImageVisibility() checks the list again so the placeholder layout appears once the
 * list is empty. setupRecycler() must run after onCreateView, because it looks for its views
 * inside the inflated view.
 */
package com.tellezo.video.editor.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tellezo.video.editor.R;
import com.tellezo.video.editor.models.VideoInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MuteVideoFragment extends Fragment {
    /**
     * Shared by the adapter, remove() and onActivityResult(). Row positions are indexes into this
     * list, so each removal is followed by the matching adapter notification.
     */
    ArrayList<VideoInfo> videoInfoList;
    View view;
    RecyclerView videoData;
    LinearLayout default_image;
    ImageView default_image1;
    String path,targetPath;
    /**
     * status picks the placeholder artwork in setImageVisibility(); position holds the last index
     * reported back by VideoPlayActivity.
     */
    int status,position;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mute_video_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has stored the inflated view, which setupRecycler() searches for
        // its children.
        setupRecycler();

    }

    public void setupRecycler() {

        // Expects the arguments to carry a parcelable list under "FragmentList"; the adapter's
        // item count comes from it.
        videoInfoList = getArguments().getParcelableArrayList("FragmentList");

        // Defaults to 0, which selects the mute artwork, when the arguments hold no such int.
        status = getArguments().getInt("", 0);

        videoData = view.findViewById(R.id.recycler_video);
        default_image = view.findViewById(R.id.default_image);
        default_image1 = view.findViewById(R.id.default_image1);

        // With nested scrolling off, the list scrolls together with an enclosing scrolling parent
        // instead of on its own.
        videoData.setNestedScrollingEnabled(false);


        videoData.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView.Adapter<ViewHolder> adapter = new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_item, parent, false);

                return new ViewHolder(view);
            }


            // Fills one row from videoInfoList at the given index and wires the row's delete and
            // share buttons to that same index.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {

                holder.tv_video_name.setText(videoInfoList.get(position).getName());
                holder.tv_video_size.setText(MuteVideoFragment.getFileSize(videoInfoList.get(position).getSize()));
                // Formats the stored date as month/day/year with a 12-hour clock and an AM/PM
                // marker.
                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm aaa");
                holder.tv_video_date.setText(formatter.format(videoInfoList.get(position).getDate()));
                path = videoInfoList.get(position).getPath();
                Glide.with(MuteVideoFragment.this).load(videoInfoList.get(position).getPath()).into(holder.imageView);

                holder.img_deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The file is deleted only from the positive button; the neutral button
                        // closes the dialog without touching the list or the file.
                        new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                                .setTitle("Delete Video")
                                .setMessage("Are you sure you want to delete this File?")
                                .setPositiveButton(getContext().getText(R.string.action_delete), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        remove(position);
                                        // Called after remove() so that the placeholder shows once
                                        // the last row is gone.
                                        setImageVisibility();
                                    }
                                })
                                .setNeutralButton(getContext().getText(R.string.action_cancle), null)
                                .show();
                    }
                });

                holder.img_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        File file = new File(videoInfoList.get(position).getPath());
                        // A FileProvider content URI is shared instead of a raw file path so that
                        // the receiving app can read the video. The authority must match the
                        // provider declared for this app.
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.tellezo.video.editor", file));
                        startActivity(Intent.createChooser(share, "Share Video!"));
                    }
                });

            }


            @Override
            public int getItemCount() {
                return videoInfoList.size();
            }
        };

        videoData.setAdapter(adapter);
        // Sets the placeholder state for the initial list; for example, an empty list shows
        // default_image.
        setImageVisibility();
    }

    /**
     * Status 0, 1 and 2 each pick their own drawable, and any other value keeps the image the
     * layout already has. The placeholder container is hidden whenever the list has at least one
     * entry.
     */
    public void setImageVisibility() {
        if (status == 0) {
            default_image1.setImageResource(R.drawable.mute_video1);
        }
        if (status == 1) {
            default_image1.setImageResource(R.drawable.add_audio1);
        }
        if (status == 2) {
            default_image1.setImageResource(R.drawable.mixing1);
        }
        if (videoInfoList.size() > 0) {
            default_image.setVisibility(View.GONE);
        } else {
            default_image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scales a byte count by the largest power of 1024 that fits. For 1536,
     * log10(1536)/log10(1024) is about 1.06, which truncates to 1, and 1536/1024 = 1.5 gives "1.5
     * KB"; 500 gives "500 B". Zero or negative sizes return "0" with no unit, which also keeps
     * log10 away from non-positive input.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The pattern keeps at most one decimal and groups thousands, so 1023 bytes shows as
        // "1,023 B".
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Drops the row's entry only after its file is actually deleted. If the file is missing
     * nothing changes, a failed delete leaves the list intact and shows a toast, and any exception
     * is printed and swallowed.
     */
    public void remove(int position) {
        targetPath = videoInfoList.get(position).getPath();
        final File file = new File(targetPath);
        try {
            if (file.exists()) {
                //Delete the file.
                boolean deleted = file.delete();

                if (deleted) {
                    // The entry leaves the list before the notifications, since the adapter reads
                    // its count from videoInfoList.
                    videoInfoList.remove(position);
                    videoData.getAdapter().notifyDataSetChanged();
                    videoData.getAdapter().notifyItemRemoved(position);
                    videoData.getAdapter().notifyItemRangeChanged(position, videoInfoList.size());
                    // Rescan the deleted file
                    refreshFiles(getContext(), file);
                    // Rescan the parent folder
                    final File parent = file.getParentFile();
                    if (parent != null) {
                        refreshFiles(getContext(), parent);
                    }
                    Toast.makeText(getContext(), "Video deleted.", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getContext(), "Video can't be deleted.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts a media scanner request for a file URI so the system media index picks up the
     * change. A null file returns early, and any failure to send is printed and ignored.
     */
    public static void refreshFiles(Context context, File file) {
        try {
            if (file == null) return;
            final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the request code used by the row click in ViewHolder; the result carries the
        // index of the row to drop.
        if (requestCode == 101) {
            if (data != null) {
                // When the extra is absent, the index falls back to 1.
                position = data.getIntExtra("position", 1);
                videoInfoList.remove(position);
                // Runs before the adapter notifications; both depend on the list already being one
                // entry shorter.
                setImageVisibility();
                videoData.getAdapter().notifyItemRemoved(position);
                videoData.getAdapter().notifyItemRangeChanged(position, videoInfoList.size());
            }
        }

    }

    /**
     * Holds one row's views and opens the clicked video in VideoPlayActivity, expecting a result
     * back.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_video_name;
        public TextView tv_video_size;
        public TextView tv_video_date;
        public ImageView imageView;
        public ImageView img_deleteIcon;
        public ImageView img_share;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_video_name = itemView.findViewById(R.id.tv_video_name);
            tv_video_size = itemView.findViewById(R.id.tv_video_size);
            tv_video_date = itemView.findViewById(R.id.tv_video_date);
            imageView = itemView.findViewById(R.id.imageView);
            img_deleteIcon = itemView.findViewById(R.id.img_deleteIcon);
            img_share = itemView.findViewById(R.id.img_share);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(),VideoPlayActivity.class);
                    Log.d("onClick", "onClick--: "+path);
                    // getAdapterPosition() gives the row's index at click time, so it stays
                    // correct after earlier rows have been removed.
                    intent.putExtra("outputPath",videoInfoList.get(getAdapterPosition()).getPath());
                    intent.putExtra("position",getAdapterPosition());
                    // Request code 101 routes the returned result to onActivityResult.
                    startActivityForResult(intent,101);
                }
            });
        }

    }

}
