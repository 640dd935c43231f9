package com.tellezo.video.editor.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding for video_folder_holder, which has no variables either.
 */
public class VideoFolderHolderBindingImpl extends SongFileHolderBindingImpl {

  public VideoFolderHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
