/*
 * Robolectric tests that drive MainActivity's home cards, its storage permission flow, its options
 * menu and its back button. Each test builds a fresh activity through main(). Started screens are
 * read back with getNextStartedActivity, which removes one intent per call, so each assertion
 * consumes the intent made by the click just before it. Dialogs are reached through
 * ShadowDialog.getLatestDialog. Because Robolectric never answers a permission request, the tests
 * call onRequestPermissionsResult themselves.
 */
package com.tellezo.video.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.tellezo.video.editor.activities.CreationActivity;
import com.tellezo.video.editor.activities.MainActivity;
import com.tellezo.video.editor.activities.VideoPickerActiivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both storage permissions: granted up front in the first test, and listed as the answered
     * permissions in the results the second test feeds in.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private MainActivity main() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Idling the main looper runs any work the activity posted while starting, so the tests
        // click on a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void grantedCardsOpenTheirScreens() {
        // Granted before the activity is built, so each card should open its screen at once rather
        // than ask for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity main = main();
        // cards and modes are parallel arrays: index i pairs a card with the "mute" extra its
        // picker should get, for example i = 1 pairs addAudio with "ADD_AUDIO".
        int[] cards = {R.id.muteVideo, R.id.addAudio, R.id.mixing};
        String[] modes = {"VIDEO_MUTE", "ADD_AUDIO", "MIXING"};
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            // Each pass removes its own intent from the queue, so the next pass sees only the next
            // click's intent.
            Intent picker = shadowOf(main).getNextStartedActivity();
            assertEquals(VideoPickerActiivty.class.getName(), picker.getComponent().getClassName());
            assertEquals(modes[i], picker.getStringExtra("mute"));
        }
        // The creation card carries no mode and is expected to go straight to CreationActivity.
        main.findViewById(R.id.creation).performClick();
        assertEquals(CreationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedAsksThenSendsToSettingsAndAGrantOpensTheCard() {
        // Nothing is granted here, so clicking a card is expected to ask for permission first.
        MainActivity main = main();
        main.findViewById(R.id.addAudio).performClick();
        // Robolectric records a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS, and keeps its request code for the next check.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(108, shadowOf(main).getLastRequestedPermission().requestCode);

        // Two denials are expected to bring up a dialog whose positive button leads to the app's
        // settings page.
        main.onRequestPermissionsResult(108, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button click may post its work, so the looper is idled before the settings intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // The permissions are granted before the grant is reported, so any check the activity
        // makes on the callback also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        main.onRequestPermissionsResult(108, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The grant is expected to open the card that was clicked before the request, which shows
        // that the activity remembers the pending card.
        assertEquals("ADD_AUDIO", shadowOf(main).getNextStartedActivity().getStringExtra("mute"));
    }

    @Test
    public void menuRatesSharesAndOpensThePolicies() {
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.share);
        // Share goes through a chooser, which carries the real share intent in EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.tellezo.video.editor"));
        shadowOf(main).clickMenuItem(R.id.privarcypolicy);
        assertEquals(MainActivity.strPrivacyUri, shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.termsofService);
        assertEquals(MainActivity.strTermsUri, shadowOf(main).getNextStartedActivity().getDataString());

        // Rate us opens a RatingDialog; a low rating of 2 with feedback is expected to open a mail
        // intent whose text starts with the feedback.
        shadowOf(main).clickMenuItem(R.id.rateus);
        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        rating.getRatingBarView().setRating(2);
        ((EditText) rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)).setText("Slow");
        rating.getFormSumbitTextView().performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals("mailto:support@contact.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Slow"));

        // Kept so the test can show that a second Rate us after submitting opens no new dialog and
        // only shows a toast.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(main).clickMenuItem(R.id.rateus);
        assertEquals("Already Submitted", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstBackShowsTheRatingDialogAndTheNextLeaves() {
        MainActivity main = main();
        // The first back press is expected to show the rating dialog and keep the activity open;
        // only the second one finishes it.
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
