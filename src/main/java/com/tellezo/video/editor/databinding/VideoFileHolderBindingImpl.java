package com.tellezo.video.editor.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding for video_file_holder, which has no variables either.
 */
public class VideoFileHolderBindingImpl extends SongFileHolderBindingImpl {

  public VideoFileHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
