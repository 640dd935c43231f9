package com.tellezo.video.editor.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding for song_folder_holder, which has no variables either.
 */
public class SongFolderHolderBindingImpl extends SongFileHolderBindingImpl {

  public SongFolderHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
