/*
 * Checks that DataBindingUtil maps each row layout to its own binding class, and that views which
 * do not fit are refused with IllegalArgumentException.
 */
package com.tellezo.video.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tellezo.video.editor.databinding.SongFileHolderBindingImpl;
import com.tellezo.video.editor.databinding.SongFolderHolderBindingImpl;
import com.tellezo.video.editor.databinding.VideoFileHolderBindingImpl;
import com.tellezo.video.editor.databinding.VideoFolderHolderBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void holderLayoutsBindToTheirClassesAndOtherViewsAreRefused() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        int[] layouts = {R.layout.song_file_holder, R.layout.song_folder_holder, R.layout.video_file_holder, R.layout.video_folder_holder};
        // Paired by index with the layouts above; the three subclasses must come back as their own
        // classes, not as the shared base.
        Class<?>[] bindings = {SongFileHolderBindingImpl.class, SongFolderHolderBindingImpl.class,
                VideoFileHolderBindingImpl.class, VideoFolderHolderBindingImpl.class};
        for (int i = 0; i < layouts.length; i++) {
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layouts[i], null, false);
            assertEquals(bindings[i], binding.getClass());
            // The binding tagged the root when it was created, so looking it up from the view
            // returns that same instance.
            assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        }
        try {
            // A plain view has no binding tag, so there is no layout to map it to.
            DataBindingUtil.bind(new FrameLayout(RuntimeEnvironment.getApplication()));
            fail("an untagged view was bound");
        } catch (IllegalArgumentException expected) {
        }
        View videoRow = inflater.inflate(R.layout.video_file_holder, null);
        try {
            // The layout id given differs from the one the row was inflated from, so the mapper
            // must not build a binding for the wrong layout.
            new DataBinderMapperImpl().getDataBinder(null, videoRow, R.layout.song_file_holder);
            fail("a video row was bound as a song row");
        } catch (IllegalArgumentException expected) {
        }
    }
}
