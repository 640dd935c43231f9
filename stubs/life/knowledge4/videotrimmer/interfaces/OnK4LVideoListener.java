package life.knowledge4.videotrimmer.interfaces;

/**
 * Stand-in for the K4L video trimmer's listener (see K4LVideoTrimmer).
 */
public interface OnK4LVideoListener {
    void onVideoPrepared();
}
