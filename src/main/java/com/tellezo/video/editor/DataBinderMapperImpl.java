/*
 * Turns the layout ids and root-view tags of four list-item layouts (song and video, file and
 * folder holders) into their generated binding objects. `getDataBinder` maps an app layout id to a
 * small local constant through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag, and builds
 * the matching `*BindingImpl`. `getLayoutId` does the reverse, from tag string to layout id.
 * `convertBrIdToString` names binding ids. `collectDependencies` adds the library's own mapper so
 * that its layouts can be resolved too.
 */
package com.tellezo.video.editor;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.tellezo.video.editor.databinding.SongFileHolderBindingImpl;
import com.tellezo.video.editor.databinding.SongFolderHolderBindingImpl;
import com.tellezo.video.editor.databinding.VideoFileHolderBindingImpl;
import com.tellezo.video.editor.databinding.VideoFolderHolderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_SONGFILEHOLDER = 1;

  private static final int LAYOUT_SONGFOLDERHOLDER = 2;

  private static final int LAYOUT_VIDEOFILEHOLDER = 3;

  private static final int LAYOUT_VIDEOFOLDERHOLDER = 4;

  /**
   * `SparseIntArray.get` returns 0 for a missing key, so the LAYOUT_* constants start at 1. A
   * lookup result of 0 then means the layout does not belong to this mapper.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.song_file_holder, LAYOUT_SONGFILEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.song_folder_holder, LAYOUT_SONGFOLDERHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_file_holder, LAYOUT_VIDEOFILEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_folder_holder, LAYOUT_VIDEOFOLDERHOLDER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout that is not one of the four, the id maps to 0, the block is skipped, and null
    // is returned.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_SONGFILEHOLDER: {
          // The tag has to equal the layout name with a `_0` suffix exactly. A layout that is
          // known but carries any other tag fails with an exception that names the layout.
          if ("layout/song_file_holder_0".equals(tag)) {
            return new SongFileHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for song_file_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_SONGFOLDERHOLDER: {
          if ("layout/song_folder_holder_0".equals(tag)) {
            return new SongFolderHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for song_folder_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEOFILEHOLDER: {
          if ("layout/video_file_holder_0".equals(tag)) {
            return new VideoFileHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_file_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEOFOLDERHOLDER: {
          if ("layout/video_folder_holder_0".equals(tag)) {
            return new VideoFolderHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_folder_holder is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null. The switch below has no cases, so even a known layout
    // whose first view has a tag gives null here.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag, like a null one, gives 0 rather than an exception. For example,
    // "layout/song_file_holder_0" gives R.layout.song_file_holder.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // `SparseArray.get` returns null for a missing key, so only id 0 gives a name ("_all").
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Returned as a single-element list sized for exactly this one dependency.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * These nested holder classes build their maps lazily, the first time `sKeys` is read.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/song_file_holder_0", R.layout.song_file_holder);
      sKeys.put("layout/song_folder_holder_0", R.layout.song_folder_holder);
      sKeys.put("layout/video_file_holder_0", R.layout.video_file_holder);
      sKeys.put("layout/video_folder_holder_0", R.layout.video_folder_holder);
    }
  }
}
