/*
 * Home screen that launches the editor's four features and hosts the app menu. Each card stores
 * which feature was tapped in click_event and calls methodRequiresTwoPermission. That method opens
 * the matching screen once both storage permissions are held, or else asks EasyPermissions for
 * them. After a grant, the annotation reruns the same method, which reads click_event again. The
 * options menu offers a rating dialog, a share sheet, and the privacy and terms pages. Back shows
 * the rating dialog on the first press tracked by AppPref and leaves on later presses.
 */
package com.tellezo.video.editor.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.tellezo.video.editor.R;
import com.tellezo.video.editor.activities.Utils.AppPref;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = "MainActivity";
    private static final int STORAGE_PERMISIION_CODE = 108;
    private static final int PERMISSION_REQUEST_CODE = 200;

    Toolbar toolbar;
    CardView creation, addAudio, mixing, muteVideo;
    public static final int REQUEST = 1001;
    /**
     * It is public and static so other screens can read it. This class only ever sets it in
     * mixAudioIntent, so it keeps "mixaudiotovideo" after a later mute or add-audio choice.
     */
    public static String OPERATION_FLAG = "none";
    AlertDialog mMyDialog;

    public static String strPrivacyUri = "http://policy.example/terms/index.html";
    public static String strTermsUri = "http://policy.example/terms/termsofservice.html";
    Button btn_sample;
    String title = "How was your experience with us?";
    String playStoreUrl = "";

    /**
     * Both permissions are checked and requested together, and hasPermissions needs all of them.
     */
    String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
            .WRITE_EXTERNAL_STORAGE};


    /**
     * These values serve both as click_event values and as request codes for
     * startActivityForResult.
     */
    int  ADD_AUDIO = 101;
    int  MIXING= 102;
    int  CREATION = 103;
    int VIDEO_MUTE = 104;
    /**
     * The tapped card is remembered across the permission prompt, because the rerun after a grant
     * receives no arguments telling it which card was tapped.
     */
    int click_event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);

        addAudio =  findViewById(R.id.addAudio);
        mixing =  findViewById(R.id.mixing);
        creation =  findViewById(R.id.creation);
        muteVideo =  findViewById(R.id.muteVideo);

        // Built from the runtime package name and passed to the rating dialog as its store link.
        playStoreUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
        setupView();

    }

    /**
     * Opens the given URI, falling back to the privacy policy page if no app can handle it.
     */
    public void uriparse(String uri) {
        Uri webpage = Uri.parse(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // NEW_DOCUMENT with MULTIPLE_TASK opens the page as its own task, and NO_HISTORY keeps it
        // off the back stack once the user leaves.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The fallback intent carries none of the flags above.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strPrivacyUri)));
        }
    }

    private void setupView() {
        addAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                click_event = ADD_AUDIO;
                methodRequiresTwoPermission();
            }
        });
        mixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click_event = MIXING;
                methodRequiresTwoPermission();
            }
        });
        creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click_event = CREATION;
                methodRequiresTwoPermission();
            }
        });
        muteVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click_event = VIDEO_MUTE;
                methodRequiresTwoPermission();
            }
        });

    }

    private void muteIntent() {
            Intent intent = new Intent(this, VideoPickerActiivty.class);
            // Each picker intent carries its mode in the "mute" extra. Add-audio and mixing also
            // send the same value as "isFrom".
            intent.putExtra("mute", "VIDEO_MUTE");
            startActivityForResult(intent, VIDEO_MUTE);
    }

    private void addAudioIntent() {
            Intent intent = new Intent(this, VideoPickerActiivty.class);
            intent.putExtra("mute", "ADD_AUDIO");
            intent.putExtra("isFrom", "ADD_AUDIO");
            startActivityForResult(intent, ADD_AUDIO);
    }

    private void mixAudioIntent() {
            Intent intent = new Intent(this, VideoPickerActiivty.class);
            intent.putExtra("mute", "MIXING");
            intent.putExtra("isFrom", "MIXING");
            OPERATION_FLAG = "mixaudiotovideo";
            startActivityForResult(intent, MIXING);
    }

    private void creationIntent() {
        // Opens the saved-videos list without a request code.
        startActivity(new Intent(this, CreationActivity.class));
    }

    /**
     * Sends the user to this app's system settings page, using REQUEST_VALUE as the request code.
     * The dialog is dismissed once the settings screen is launched.
     */
    public void show_alert(final int REQUEST_VALUE) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("This application requires permission. Please ensure that this is enabled in settings, then press the back button to continue");
        builder.setCancelable(false);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, REQUEST_VALUE);
                        mMyDialog.dismiss();
                    }
                });
        mMyDialog = builder.show();
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.rateus:
                showDialog();
                break;
            case R.id.share:
                shareapp();
                break;

            case R.id.privarcypolicy:
                uriparse(strPrivacyUri);
                break;
            case R.id.termsofService:
                uriparse(strTermsUri);
                break;
        }

        // Every item, handled or not, still passes to the default handling, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    public void shareapp() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Video Editor");
            String shareMessage = "Video Editor: Mute Video, Add Audio to Video\n- You can trim and Mute video together.\n- You can trim video and See preview of newly created video.\n- Can replace the audio of any video file with music or song.\n- List all the MP4/MP3 songs from the phone memory and SD card.";

            // The store link is appended after the feature list, so it ends the shared text.
            shareMessage = shareMessage + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            Log.d("", e.toString());
        }
    }

    public void EmailUs(String feedback) {
        try {
            String deviceModel = android.os.Build.MODEL;
            String manufacturer = android.os.Build.MANUFACTURER;

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@contact.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Your Suggestion -  Video Editor: Mute Video, Add Audio to Video (" + getPackageName() + ")");

            // Device details are appended below the user's feedback in the email body.
            String device = (("\n\nDevice Manufacturer : ") + manufacturer + "\nDevice Model : " + deviceModel + "\nAndroid Version : " + android.os.Build.VERSION.RELEASE + "\nApp Version : " + "1.0");
            intent.putExtra(Intent.EXTRA_TEXT, feedback + device);
            startActivityForResult(intent, 9);
        } catch (Exception e) {
            Log.d("", e.toString());
        }
    }

    private void showDialog() {
        // The "shownever" flag here is separate from the AppPref rate flag used by onBackPressed.
        final SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("com.tellezo.video.editor", Context.MODE_PRIVATE);

        final RatingDialog ratingDialog = new RatingDialog.Builder(this)
                .session(1)
                .title(title)
                .threshold(4)
                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                .titleTextColor(R.color.textColor1)
                .negativeButtonText("Never")
                .positiveButtonTextColor(R.color.textColor1)
                .negativeButtonTextColor(R.color.textColor1)
                .formTitle("Submit Feedback")
                .formHint("Tell us where we can improve")
                .formSubmitText("Submit")
                .formCancelText("Cancel")
                .ratingBarColor(R.color.ratingBarColor)
                .ratingBarBackgroundColor(R.color.ratingBarBackgroundColor)
                .playstoreUrl(playStoreUrl)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        // Only a submitted feedback form sets "shownever". commit writes it
                        // synchronously, so a later showDialog call sees it.
                        EmailUs(feedback);
                        final SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putBoolean("shownever", true);
                        editor.commit();
                    }
                }).build();


        // Once feedback has been submitted, both the menu and the back button get only a toast
        // instead of the dialog.
        if (sharedpreferences.getBoolean("shownever", false)) {
            Toast.makeText(this, "Already Submitted", Toast.LENGTH_SHORT).show();
        } else {
            ratingDialog.show();
        }
    }







    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied, and rerun the @AfterPermissionGranted method for
        // STORAGE_PERMISIION_CODE.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Direct the user to the app settings when the storage permissions were denied.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms) || EasyPermissions.somePermissionDenied(this, PERMISSIONS)) {
            // The settings dialog appears when either condition holds, including a plain denial
            // that could still be asked again.
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @AfterPermissionGranted(STORAGE_PERMISIION_CODE)
    private void methodRequiresTwoPermission() {
        // With both permissions granted, the feature is chosen from click_event. A value matching
        // none of the four does nothing.
        if (EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            if (click_event == ADD_AUDIO) {
                addAudioIntent();
            }else if (click_event == MIXING) {
                mixAudioIntent();
            }else if (click_event == CREATION) {
                creationIntent();
            }else if (click_event == VIDEO_MUTE) {
                muteIntent();
            }

        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage),
                    STORAGE_PERMISIION_CODE, PERMISSIONS);
        }
    }


    @Override
    public void onBackPressed() {
        // The first back press while AppPref's flag is unset sets the flag and shows the rating
        // dialog, staying on this screen. Later presses exit normally.
        if (!AppPref.isRateUS(this)) {
            AppPref.setRateUs(this, true);
            showDialog();
        } else {
            super.onBackPressed();
        }
    }

}
