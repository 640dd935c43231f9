/*
 * Robolectric tests of the screen that lists saved results in three tabs, and of the player it
 * opens. Each test makes files under storage, starts the activity and waits until its loading
 * dialog has come and gone. It then drives rows through clicks and checks the intents started, the
 * files left on disk and the list counts. The player test checks the result code and position it
 * returns, and the second test hands that same kind of result to a tab through onActivityResult by
 * hand.
 */
package com.tellezo.video.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.tellezo.video.editor.activities.CreationActivity;
import com.tellezo.video.editor.activities.MuteVideoFragment;
import com.tellezo.video.editor.activities.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CreationTest {

    /** FileProvider keeps the roots that it read, but each test has storage of its own. */
    @Before
    public void forgetProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Writes size zero bytes, so the file has exactly the length that the size column is checked
     * against.
     */
    private static File made(String path, int size) throws IOException {
        File file = Media.file(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static Intent shared(Activity activity) {
        // Sharing starts a chooser, and the send intent it wraps is read back from EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share;
    }

    private static void confirmDelete() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so the deletion has happened
        // before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows a tab and returns its fragment, found by the status that ListAdapter gave it. */
    private static Fragment tab(CreationActivity creation, int tab) {
        ViewPager pager = creation.findViewById(R.id.viewPager);
        pager.setCurrentItem(tab);
        // The pager creates its pages only when it is laid out, so it is measured and laid out at
        // a fixed 480 by 800 and the looper is idled to run the fragment transactions.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : creation.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MuteVideoFragment && fragment.getArguments().getInt("") == tab) {
                return fragment;
            }
        }
        // Reached when no attached fragment carries that tab number.
        throw new AssertionError("no tab " + tab);
    }

    @Test
    public void tabsListTheirFoldersAndPlayShareAndDelete() throws IOException {
        // 1536 bytes shows as 1536 / 1024 = 1.5 KB in the size column; the .mp3 in MuteTemp must
        // not appear in any tab.
        File muted = made("Videosound/Mute Video/muted.mp4", 1536);
        made("Videosound/Add Audio/added.mp4", 10);
        made("Videosound/Mix Audio/mixed.mp4", 10);
        made("Videosound/MuteTemp/song.mp3", 10);

        CreationActivity creation = Robolectric.setupActivity(CreationActivity.class);
        // A dialog that was shown and is no longer showing marks the end of loading.
        Media.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        // Indexed by tab: 0 lists Mute Video, 1 lists Add Audio and 2 lists Mix Audio, and each
        // tab holds exactly its one file.
        String[] names = {"muted.mp4", "added.mp4", "mixed.mp4"};
        for (int tab = 2; tab >= 0; tab--) {
            RecyclerView list = tab(creation, tab).getView().findViewById(R.id.recycler_video);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(names[tab], ((TextView) Media.row(list, 0).findViewById(R.id.tv_video_name)).getText().toString());
        }
        Fragment first = tab(creation, 0);
        RecyclerView list = first.getView().findViewById(R.id.recycler_video);
        View row = Media.row(list, 0);
        assertEquals("1.5 KB", ((TextView) row.findViewById(R.id.tv_video_size)).getText().toString());
        // Only the day/month/year shape of the date is checked, because the time of day depends on
        // when the file was made.
        assertTrue(((TextView) row.findViewById(R.id.tv_video_date)).getText().toString().matches("\\d\\d/\\d\\d/\\d{4} .*"));

        row.performClick();
        Intent play = shadowOf(creation).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(muted.getPath(), play.getStringExtra("outputPath"));

        row.findViewById(R.id.img_share).performClick();
        Uri stream = shared(creation).getParcelableExtra(Intent.EXTRA_STREAM);
        // The file path appears under the provider's external root, with the space in Mute Video
        // escaped as %20.
        assertEquals("content://com.tellezo.video.editor/external_files/Videosound/Mute%20Video/muted.mp4", stream.toString());

        row.findViewById(R.id.img_deleteIcon).performClick();
        confirmDelete();
        assertFalse(muted.exists());
        // The deleted row leaves the adapter, and the empty tab shows its placeholder image.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, first.getView().findViewById(R.id.default_image).getVisibility());
    }

    /** The file whose name the row shows in the Mute Video tab. */
    private static File shown(RecyclerView list, int position) {
        return Media.file("Videosound/Mute Video/"
                + ((TextView) Media.row(list, position).findViewById(R.id.tv_video_name)).getText());
    }

    @Test
    public void tabDeletesTheRowShownAfterThePlayerDeletedOne() throws IOException {
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            made("Videosound/Mute Video/" + name, 10);
        }
        CreationActivity creation = Robolectric.setupActivity(CreationActivity.class);
        Media.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        Fragment first = tab(creation, 0);
        RecyclerView list = first.getView().findViewById(R.id.recycler_video);
        // The first shown file is deleted and result code 1 with position 0 is sent, as the player
        // does, so that row must be dropped.
        assertTrue(shown(list, 0).delete());
        first.onActivityResult(101, 1, new Intent().putExtra("position", 0));

        // Row 0 must now name the second video; the delete must remove exactly that file and leave
        // the one after it.
        File next = shown(list, 0), last = shown(list, 1);
        Media.row(list, 0).findViewById(R.id.img_deleteIcon).performClick();
        confirmDelete();
        assertFalse(next.exists());
        assertTrue(last.exists());
    }

    @Test
    public void playerPlaysSharesAndDeletesItsVideo() throws IOException {
        File video = made("Videosound/Add Audio/added.mp4", 10);
        // The player must hand position 3 back in its result, so the list can drop the matching
        // row.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent().putExtra("outputPath", video.getPath()).putExtra("position", 3)).setup().get();
        assertEquals(video.getPath(), shadowOf((VideoView) player.findViewById(R.id.videoPlay)).getVideoURIString());

        player.findViewById(R.id.img_share).performClick();
        assertEquals("video/*", shared(player).getType());

        player.findViewById(R.id.img_delete).performClick();
        confirmDelete();
        assertFalse(video.exists());
        assertTrue(player.isFinishing());
        // Result code 1 is the same code the test above sends to a tab to report a deletion.
        assertEquals(1, shadowOf(player).getResultCode());
        assertEquals(3, shadowOf(player).getResultIntent().getIntExtra("position", 0));
    }
}
