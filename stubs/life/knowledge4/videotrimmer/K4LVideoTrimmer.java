package life.knowledge4.videotrimmer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

/**
 * Stand-in for the K4L video trimmer, which no registry serves: a video preview, a range bar for
 * the start and end in milliseconds, and a line that shows them. onSaveClicked hands the range to
 * OnTrimVideoListener.getTimeofVideo.
 */
public class K4LVideoTrimmer extends LinearLayout {
    private final VideoView videoView;
    private final CrystalRangeSeekbar rangeBar;
    private final TextView information;
    private OnTrimVideoListener trimListener;
    private OnK4LVideoListener videoListener;
    private int maxDuration = Integer.MAX_VALUE;
    private int start, end;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        rangeBar = new CrystalRangeSeekbar(context, null);
        int height = (int) (32 * getResources().getDisplayMetrics().density);
        addView(rangeBar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        information = new TextView(context);
        addView(information);
    }

    /**
     * The longest span, in milliseconds, that the range may cover.
     */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        trimListener = listener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener listener) {
        videoListener = listener;
    }

    public void setVideoInformationVisibility(boolean visible) {
        information.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVideoURI(Uri uri) {
        int duration = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(uri.getPath());
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
        } catch (RuntimeException | java.io.IOException e) {
            // An unreadable file leaves an empty range.
        }
        rangeBar.setMinValue(0);
        rangeBar.setMaxValue(duration);
        rangeBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                start = minValue.intValue();
                end = Math.min(maxValue.intValue(), start + maxDuration);
                information.setText(start + " ms - " + end + " ms");
                videoView.seekTo(start);
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (videoListener != null) {
                    videoListener.onVideoPrepared();
                }
                videoView.start();
            }
        });
        videoView.setVideoURI(uri);
    }

    public void onSaveClicked() {
        videoView.pause();
        if (trimListener != null) {
            trimListener.getTimeofVideo(start, end);
        }
    }

    public void destroy() {
        videoView.stopPlayback();
    }
}
