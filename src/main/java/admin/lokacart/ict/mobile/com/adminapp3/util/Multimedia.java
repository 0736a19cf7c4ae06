/*
 * Runs the admin's media flows for one host activity: taking or picking product, logo and license
 * images, recording or choosing product audio for upload, and sharing an image or video to
 * Facebook. Each public manage method stores the context, tag and product id on the single shared
 * instance and then checks runtime permissions. When a permission is missing the system is asked,
 * and a full grant re-enters through onRequestPermissionsResult to open the same option dialog.
 * The option dialogs launch camera, gallery or file pickers with startActivityForResult, and the
 * host activity must hand both kinds of result to this instance, because the request codes are
 * matched here. Results are routed by request code, the isShare flag and the tag to
 * UploadImageActivity, a license path text view, a Facebook share, or an audio dialog whose upload
 * runs in UploadAudioTask.
 */
package admin.lokacart.ict.mobile.com.adminapp3.util;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.activity.UploadImageActivity;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.OnTaskCompleted;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

/**
 * Not an Activity itself, so its permission and activity-result callbacks fire only when the
 * hosting activity passes its own results on to the object returned by getInstance.
 */
public class Multimedia implements ActivityCompat.OnRequestPermissionsResultCallback, OnTaskCompleted {

    /**
     * Used by getFileExtension, which splits a file name on the last occurrence of this separator.
     */
    private static final String DOT_SEPARATOR = ".";
    /**
     * Permission request code handled in its own case of onRequestPermissionsResult; it travels
     * through a different callback from the activity request codes below.
     */
    private static final int REQUEST_LOCATION = 101;
    /**
     * Lazily created by getInstance; every caller shares this one object and therefore all of its
     * instance state.
     */
    private static Multimedia multimedia;
    /**
     * Non-null only from recordAudio until stopAudio releases it and sets it back to null;
     * onPauseStopAudio relies on that null check.
     */
    private static MediaRecorder mediaRecorder;
    /**
     * Output path picked in record() and read by the record, play and upload listeners of that
     * dialog.
     */
    private static String recordedAudioFilePath;
    /**
     * Path resolved from a gallery audio pick; the play and upload listeners of that dialog read
     * it.
     */
    private static String selectedAudioFilePath;
    /**
     * Created fresh by each playAudio call and released and cleared by stopAudio.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Activity request codes given to startActivityForResult and matched in onActivityResult. The
     * values 1 to 3 are reused as permission request codes, but those arrive through
     * onRequestPermissionsResult, so the two sets are never compared.
     */
    private final int REQUEST_CAMERA_IMAGE = 1;
    private final int REQUEST_GALLERY_IMAGE = 2;
    private final int REQUEST_GALLERY_AUDIO = 3;
    private final int REQUEST_CAMERA_VIDEO = 4;
    private final int REQUEST_GALLERY_VIDEO = 5;
    /**
     * Routing key for image results: "orgLicense" writes the path into the license text view,
     * "Product" also sends productId to UploadImageActivity, and any other value goes to
     * UploadImageActivity without an id.
     */
    private String tag;
    private String productId;
    private Context context;
    /**
     * Assigned only in UploadAudioTask.onPreExecute, so it holds the file of the most recent
     * upload; the record dialog's cancel button deletes it.
     */
    private File file;
    private TextView textViewOrganicLicensePath;
    /**
     * Name of the camera output file in the external storage root. It is set before the camera
     * launches and looked up again in onActivityResult, and it lives on the singleton so it is
     * still there when the result arrives.
     */
    private String tempImage;
    private String tempVideo;
    /**
     * nextInt(1000000) yields 0 to 999999, so temp names look like temp482913.jpg or temp7.mp4.
     */
    private Random randomNumber = new Random();
    /**
     * isRecording is true from recordAudio until stopAudio; isPlaying is set by playAudio and
     * cleared in stopAudio; isRecorded gates the record dialog's upload; isShare marks the next
     * image result as a Facebook share rather than an upload.
     */
    private boolean isRecording = false, isPlaying = false, isRecorded = false, isShare = false;
    private AlertDialog dialogAudio;
    private CallbackManager callbackManagerFacebook;
    private ShareDialog shareDialogFacebook;
    private Button buttonPlayAudio, buttonStopAudio, buttonRecordAudio, buttonCancel, buttonUpload;
    /**
     * Both stay false until setUpShareFacebook runs, so manageProductShareFacebook reports that
     * the app is missing if setup was skipped.
     */
    private boolean canPresentShareDialogWithPhotos, canPresentShareDialogWithVideo;

    /**
     * Private so that the only way to get an instance is getInstance.
     */
    private Multimedia() {
    }

    /**
     * Creates the object on the first call and returns the same one afterwards. Context, tag and
     * productId from one flow therefore remain until the next manage call overwrites them.
     */
    public static Multimedia getInstance() {
        if (multimedia == null) {
            multimedia = new Multimedia();
        }
        return multimedia;
    }

    /**
     * The context must be an Activity because the ShareDialog is built with a cast. Call this
     * before manageProductShareFacebook so the canShow flags and the callback manager exist when
     * share results come back.
     */
    public void setUpShareFacebook(Context _context) {
        context = _context;

        // ShareDialog needs the SDK initialised (app id from the manifest); a second call does nothing.
        FacebookSdk.sdkInitialize(context.getApplicationContext());

        // For share Facebook with Multimedia
        callbackManagerFacebook = CallbackManager.Factory.create();

        // canShow reports whether the native share dialog can present that content type; both
        // answers are cached for manageProductShareFacebook and performPublish.
        canPresentShareDialogWithPhotos = ShareDialog.canShow(SharePhotoContent.class);

        canPresentShareDialogWithVideo = ShareDialog.canShow(ShareVideoContent.class);

        shareDialogFacebook = new ShareDialog((Activity) context);
        // Registering shareCallback with the callback manager lets onActivityResult forward
        // Facebook results into onSuccess or onError. shareCallback is a field initialiser, so it
        // is already set when the constructor finishes.
        shareDialogFacebook.registerCallback(callbackManagerFacebook, shareCallback);
    }

    /**
     * The tag is copied into Master.TAG as well, which uploadImage then saves to shared
     * preferences.
     */
    public void manageProductImage(Context _context, String _productId, String _TAG) {
        context = _context;
        productId = _productId;
        tag = _TAG;
        Master.TAG = _TAG;

        checkImageUploadPermission();
    }

    /**
     * productId is left at whatever an earlier call set; only the "Product" tag reads it.
     */
    public void manageOrgLogoImage(Context _context, String _TAG) {
        context = _context;
        tag = _TAG;
        Master.TAG = _TAG;

        checkImageUploadPermission();
    }

    /**
     * The text view is kept so that the chosen license file path can be shown when the result
     * arrives.
     */
    public void manageOrgLicenseImage(Context _context, String _TAG, TextView _textViewOrganicLicensePath) {
        context = _context;
        tag = _TAG;
        // Needed by the "orgLicense" branches of onActivityResult, which write the chosen path
        // into this view.
        textViewOrganicLicensePath = _textViewOrganicLicensePath;
        Master.TAG = _TAG;

        checkImageUploadPermission();
    }

    /**
     * Sets only Master.TAG and not the tag field, because the audio flow never reads tag.
     */
    public void manageProductAudio(Context _context, String _productId, String _TAG) {
        context = _context;
        productId = _productId;
        Master.TAG = _TAG;

        checkAudioUploadPermission();
    }

    /**
     * Sharing needs both the photo and the video dialog. Master.FACEBOOK becomes 1 or 0 and is
     * persisted under "facebook"; onActivityResult forwards to the Facebook callback manager only
     * when it is 1.
     */
    public void manageProductShareFacebook(Context _context) {
        context = _context;

        if (canPresentShareDialogWithPhotos && canPresentShareDialogWithVideo) {
            Master.FACEBOOK = 1;
            SharedPreferenceConnector.writeInteger(context, "facebook", Master.FACEBOOK);
            shareOnFacebook();
        } else {
            Master.FACEBOOK = 0;
            SharedPreferenceConnector.writeInteger(context, "facebook", Master.FACEBOOK);
            Toast.makeText(context, "Facebook app is not installed on your device.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds two checkSelfPermission results. PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1,
     * so the sum is 0 only when both are granted; camera granted (0) plus storage denied (-1)
     * gives -1, which triggers the request.
     */
    private void checkImageUploadPermission() {
        // Raise Runtime permission for Camera, and Write to External Storage
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                + ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is answered by case 1 of onRequestPermissionsResult, which reopens
            // uploadImage once every permission is granted.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else
            uploadImage();
    }

    /**
     * Same summing check for microphone and storage; its request code 2 maps to case 2, which
     * calls uploadAudio.
     */
    private void checkAudioUploadPermission() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                + ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else
            uploadAudio();
    }

    /**
     * Sums three results, for example -1 + 0 + -1 = -2 when camera and storage are denied; any
     * nonzero sum asks for all three under request code 3.
     */
    private void checkVideoRecordPermission() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                + ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                + ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        } else
            uploadVideo();
    }


    /**
     * Saves Master.TAG under "tag" in preferences, then offers two options: index 0 opens the
     * camera and index 1 opens the image gallery.
     */
    private void uploadImage() {
        SharedPreferenceConnector.writeString(context, "tag", Master.TAG);
        CharSequence[] items = new CharSequence[]{context.getString(R.string.upload_image_take_photo), context.getString(R.string.upload_image_choose_from_gallery)};
        CharSequence[] spannableItems = Master.getSpannableDialogItemList(context, items);

        Master.showCustomListDialog(context, context.getString(R.string.upload_image_title_new), spannableItems, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Open camera
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // When no app can handle image capture, nothing is launched and no message is
                    // shown.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        // Create an image file name
                        tempImage = "temp" + randomNumber.nextInt(1000000) + ".jpg";
                        // Create the File where the photo should go
                        File photoFile = new File(Environment.getExternalStorageDirectory(), tempImage);
                        // The authority must match a FileProvider declared in the app manifest,
                        // otherwise getUriForFile throws IllegalArgumentException. The camera app
                        // receives a content URI it can write to instead of a raw file path.
                        Uri photoURI = FileProvider.getUriForFile(context,
                                "admin.lokacart.ict.mobile.com.adminapp3.provider",
                                photoFile);
                        // The camera writes the photo to this URI, so onActivityResult locates the
                        // file by its tempImage name instead of reading returnIntent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        intent.putExtra("tag", tag);
                        ((Activity) context).startActivityForResult(intent, REQUEST_CAMERA_IMAGE);
                    }
                } else if (which == 1) {
                    // Open gallery
                    Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    i.setType("image/jpg");
                    i.putExtra("tag", tag);
                    ((Activity) context).startActivityForResult(i, REQUEST_GALLERY_IMAGE);
                }

            }
        });
    }

    /**
     * Cases 1 to 3 mirror the request codes used by the three check methods; the host activity
     * must forward its results here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case 1:
                // Counts granted entries. With two permissions both granted, i reaches 2 at the
                // second index and uploadImage runs. If one is denied, i stops at 1 and nothing
                // opens.
                int i = 0;
                for (int index = 0; index < permissions.length; index++) {
                    String permission = permissions[index];
                    if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                        // A false rationale after a denial means the system will not show the
                        // prompt again (for example after "don't ask again"), so an alert sends
                        // the user to settings instead.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                            //user has also checked never ask again check box
                            //now you have to manually allow permission from settings
                            Master.showAlertMessageDialog(context, context.getResources().getString(R.string.alert_dialog_permission_denied), false, context.getResources().getString(R.string.alert_dialog_permission_denied_image), context.getResources().getString(R.string.label_alertdialog_ok));
                        } else if (Manifest.permission.CAMERA.equals(permission)) {
                        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        }

                    } else if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                        // Fires only when the count equals the array length, that is, when every
                        // permission in the request was granted.
                        if (++i == permissions.length) {
                            uploadImage();
                        }
                    }
                }
                break;
            case 2:
                // Same counting as case 1, for microphone and storage, ending in uploadAudio.
                int j = 0;
                for (int index = 0; index < permissions.length; index++) {
                    String permission = permissions[index];
                    if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                            Master.showAlertMessageDialog(context, context.getResources().getString(R.string.alert_dialog_permission_denied), false, context.getResources().getString(R.string.alert_dialog_permission_denied_audio), context.getResources().getString(R.string.label_alertdialog_ok));
                        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        }

                    } else if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                        if (++j == permissions.length) {
                            uploadAudio();
                        }
                    }
                }
                break;
            case 3:
                // Same counting over camera, microphone and storage; a full grant opens
                // uploadVideo, the Facebook video option dialog.
                int k = 0;
                for (int index = 0; index < permissions.length; index++) {
                    String permission = permissions[index];
                    if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                            Master.showAlertMessageDialog(context, context.getResources().getString(R.string.alert_dialog_permission_denied), false, context.getResources().getString(R.string.alert_dialog_permission_denied_audio), context.getResources().getString(R.string.label_alertdialog_ok));
                        } else if (Manifest.permission.CAMERA.equals(permission)) {
                        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        }

                    } else if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                        if (++k == permissions.length) {
                            uploadVideo();
                        }
                    }
                }
                break;

            case REQUEST_LOCATION:
                // An empty grantResults array, as when the request is interrupted, falls into the
                // denial toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                } else {
                    Toast.makeText(context, "Location Permission has been denied, can not search the places you want.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * The host activity must forward its results here. Request codes 1 to 5 are the REQUEST_
     * constants, and a Facebook share result may arrive under another code, which only the
     * callback manager handles.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        // Runs before the switch so Facebook share dialog results reach shareCallback whenever
        // sharing was enabled by manageProductShareFacebook.
        if (Master.FACEBOOK == 1)
            callbackManagerFacebook.onActivityResult(requestCode, resultCode, returnIntent);

        switch (requestCode) {
            case REQUEST_CAMERA_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // Scans the external storage root for the entry named tempImage; if none
                    // matches, f stays the directory itself.
                    File f = new File(Environment.getExternalStorageDirectory().toString());
                    for (File temp : f.listFiles()) {
                        if (temp.getName().equals(tempImage)) {
                            f = temp;
                            break;
                        }
                    }

                    try {
                        String path = f.getAbsolutePath();

                        // isShare is tested before the tag, so a share pick never uploads. It is
                        // cleared at once so the next image pick goes back to the upload route.
                        if (isShare) {
                            isShare = false;
                            // Integer division in MiB: 13,000,000 bytes gives 12695 and then 12,
                            // so it is accepted; 13,631,488 bytes gives exactly 13 and is
                            // rejected.
                            if (f.length() / 1024 / 1024 <= 12) {
                                performPublish(f, canPresentShareDialogWithPhotos, "image");
                            } else {
                                Toast.makeText(context, R.string.label_toast_image_max_12_MB_file, Toast.LENGTH_LONG).show();
                            }
                        } else if (!tag.equals("orgLicense")) {
                            Intent intent = new Intent(context, UploadImageActivity.class);
                            intent.putExtra("imgpath", path);
                            intent.putExtra("TAG", tag);
                            if (tag.equals("Product")) {
                                intent.putExtra("id", productId);
                            }
                            context.startActivity(intent);
                        } else {
                            // Stored for later use by other screens and shown in the view passed
                            // to manageOrgLicenseImage, so that method must be the one that set
                            // this tag.
                            Master.organicLicenceFilePath = path;
                            textViewOrganicLicensePath.setText(path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;


            case REQUEST_GALLERY_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery returns a content URI, which is turned into a file path below.
                    Uri uri = returnIntent.getData();

                    if (uri != null) {
                        String path;
                        try {
                            // Any failure here, including a null path that makes new File throw,
                            // lands in the catch below and shows the file-path toast.
                            path = Master.getPath(context, uri);
                            File f = new File(path);
                            String fileExtension = getFileExtension(f.getName());
                            // The check ignores case: "IMG_1.JPEG" yields "JPEG" and is accepted,
                            // while "shot.png" yields "png" and gets the jpg-only toast.
                            if (fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg")) {

                                if (isShare) {
                                    isShare = false;
                                    if (f.length() / 1024 / 1024 <= 12) {
                                        performPublish(f, canPresentShareDialogWithPhotos, "image");
                                    } else {
                                        Toast.makeText(context, R.string.label_toast_image_max_12_MB_file, Toast.LENGTH_LONG).show();
                                    }
                                } else if (!tag.equals("orgLicense")) {
                                    {
                                        Intent intent = new Intent(context, UploadImageActivity.class);
                                        intent.putExtra("imgpath", path);
                                        intent.putExtra("TAG", tag);
                                        if (tag.equals("Product")) {
                                            intent.putExtra("id", productId);
                                        }
                                        context.startActivity(intent);
                                    }
                                } else {
                                    // Shows the full path, as the camera branch does; both store
                                    // the path in Master.organicLicenceFilePath.
                                    Master.organicLicenceFilePath = path;
                                    textViewOrganicLicensePath.setText(path);
                                }
                            } else {
                                Toast.makeText(context, R.string.label_toast_upload_jpg_file, Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                            Toast.makeText(context, R.string.label_toast_unable_to_get_the_file_path, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, R.string.label_toast_error, Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case REQUEST_GALLERY_AUDIO:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        if (returnIntent != null) {
                            // Stored in the static field so the play and upload listeners created
                            // below read the same path.
                            selectedAudioFilePath = Master.getPath(context, returnIntent.getData());
                            File f = new File(selectedAudioFilePath);
                            String fileExtension = getFileExtension(f.getName());
                            // Only mp3 files are accepted; any other extension, including an empty
                            // one, gets the mp3-only toast.
                            if (fileExtension.equalsIgnoreCase("mp3")) {
                                // The dialog_audio layout supplies the buttons. For a gallery pick
                                // it works as a preview-and-upload dialog.
                                dialogAudio = Master.showViewDialog(context, R.layout.dialog_audio, null, null, null, false, 9);

                                buttonPlayAudio = (Button) dialogAudio.findViewById(R.id.button_audio_play);
                                buttonRecordAudio = (Button) dialogAudio.findViewById(R.id.button_audio_record);
                                buttonStopAudio = (Button) dialogAudio.findViewById(R.id.button_audio_stop);

                                // Recording makes no sense for a chosen file, so record is hidden
                                // and stop stays disabled until play starts.
                                buttonStopAudio.setEnabled(false);
                                buttonRecordAudio.setVisibility(View.GONE);
                                TextView textViewAudioLink = (TextView) dialogAudio.findViewById(R.id.text_view_audio_link);

                                textViewAudioLink.setText(selectedAudioFilePath);

                                // A throwaway player is prepared on the file and released at once;
                                // a failure there is only printed and the dialog stays open.
                                MediaPlayer player = new MediaPlayer();
                                try {
                                    FileInputStream fileInputStream = new FileInputStream(f);
                                    player.setDataSource(fileInputStream.getFD());
                                    player.prepare();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                player.release();

                                // An IOException from setDataSource or prepare inside playAudio
                                // surfaces here as the cannot-play toast.
                                buttonPlayAudio.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        try {
                                            playAudio(selectedAudioFilePath, buttonStopAudio, buttonPlayAudio, buttonRecordAudio);
                                        } catch (IOException e) {
                                            Toast.makeText(context, R.string.label_toast_cannot_play_audio, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });

                                buttonStopAudio.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        stopAudio(buttonStopAudio, buttonPlayAudio, buttonRecordAudio, dialogAudio.getButton(DialogInterface.BUTTON_POSITIVE));
                                    }
                                });

                                // Replacing the click listener on the shown dialog's button keeps
                                // the dialog open after a click; the upload result decides when it
                                // closes.
                                dialogAudio.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (Master.isNetworkAvailable(context)) {
                                            new UploadAudioTask(selectedAudioFilePath, productId, dialogAudio).execute();
                                        } else {
                                            Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_LONG).show();
                                        }

                                        // Stops preview playback when upload is pressed. With
                                        // isRecording false, stopAudio releases the player and
                                        // re-enables play.
                                        if (isPlaying) {
                                            stopAudio(buttonStopAudio, buttonPlayAudio, buttonRecordAudio, dialogAudio.getButton(DialogInterface.BUTTON_POSITIVE));
                                        }
                                    }
                                });

                                dialogAudio.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogAudio.dismiss();
                                    }
                                });
                            } else {
                                Toast.makeText(context, R.string.label_toast_upload_mp3_file, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context, R.string.label_toast_error, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Also covers returnIntent without data, since getPath or new File then
                        // throws.
                        Toast.makeText(context, R.string.label_toast_unable_to_get_the_file_path, Toast.LENGTH_LONG).show();
                    }

                }
                break;
            case REQUEST_CAMERA_VIDEO:
                if (resultCode == Activity.RESULT_OK) {
                    // Same name lookup as the image camera branch, keyed on tempVideo.
                    File f = new File(Environment.getExternalStorageDirectory().toString());
                    for (File temp : f.listFiles()) {
                        if (temp.getName().equals(tempVideo)) {
                            f = temp;
                            break;
                        }

                    }
                    try {
                        // Video results always go to Facebook with no isShare test, because
                        // uploadVideo is reached only through the share dialog; the same 12 MiB
                        // integer cut-off as images applies.
                        if (f.length() / 1024 / 1024 <= 12) {
                            performPublish(f, canPresentShareDialogWithVideo, "video");
                        } else {
                            Toast.makeText(context, R.string.label_toast_video_max_12_MB_file, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case REQUEST_GALLERY_VIDEO:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = returnIntent.getData();

                    if (uri != null) {
                        String path;
                        try {
                            path = Master.getPath(context, uri);
                            File f = new File(path);
                            String fileExtension = getFileExtension(f.getName());

                            // equalsIgnoreCase already covers "MP4", so any case of mp4 passes;
                            // "clip.mov" gets the mp4-only toast.
                            if (fileExtension.equalsIgnoreCase("mp4") || fileExtension.equalsIgnoreCase("MP4")) {
                                if (f.length() / 1024 / 1024 <= 12) {
                                    performPublish(f, canPresentShareDialogWithVideo, "video");
                                } else {
                                    Toast.makeText(context, R.string.label_toast_video_max_12_MB_file, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(context, R.string.label_toast_upload_mp4_file, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            Toast.makeText(context, R.string.label_toast_unable_to_get_the_file_path, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, R.string.label_toast_error, Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Index 0 opens the in-app recorder dialog and index 1 opens a file chooser; the chosen file
     * returns under REQUEST_GALLERY_AUDIO.
     */
    private void uploadAudio() {
        final CharSequence[] items = new CharSequence[]{context.getString(R.string.upload_audio_record_audio), context.getString(R.string.upload_audio_choose_from_gallery)};
        CharSequence[] spannableItems = Master.getSpannableDialogItemList(context, items);

        DialogInterface.OnClickListener dialogButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: {
                        record();
                        break;
                    }
                    case 1: {
                        // Open file explorer or album option chooser
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.setType("audio/*");
                        ((Activity) context).startActivityForResult(i, REQUEST_GALLERY_AUDIO);
                        break;
                    }
                    default: {
                        dialog.dismiss();
                    }
                }
            }
        };

        Master.showCustomListDialog(context, context.getString(R.string.upload_audio_title_new), spannableItems, false, dialogButtonListener);
    }

    /**
     * Builds the record dialog and wires a small button state machine. Only record starts enabled;
     * recording enables stop; stop enables play and OK; play enables stop again.
     */
    private void record() {
        dialogAudio = Master.showViewDialog(context, R.layout.dialog_audio, null, null, null, false, 9);

        buttonPlayAudio = (Button) dialogAudio.findViewById(R.id.button_audio_play);
        buttonRecordAudio = (Button) dialogAudio.findViewById(R.id.button_audio_record);
        buttonStopAudio = (Button) dialogAudio.findViewById(R.id.button_audio_stop);

        // Without the microphone feature, every control is disabled and a toast explains why.
        if (hasMicrophone()) {
            // Initial state: play and stop are disabled until a recording exists.
            buttonPlayAudio.setEnabled(false);
            buttonStopAudio.setEnabled(false);

            buttonPlayAudio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_play_disabled, 0, 0);
            buttonRecordAudio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_record_enabled, 0, 0);
            buttonStopAudio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_stop_disabled, 0, 0);

            // Produces a name such as "/myaudio57.mp3". The leading slash is needed because it is
            // appended directly to the storage directory string.
            String filename = "/myaudio" + randomNumber.nextInt(1000000) + ".mp3";
            recordedAudioFilePath = Environment.getExternalStorageDirectory() + filename;

            TextView textViewAudioLink = (TextView) dialogAudio.findViewById(R.id.text_view_audio_link);
            textViewAudioLink.setText(recordedAudioFilePath);

            buttonRecordAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the static path fixed above, so every take in this dialog overwrites
                    // the same file.
                    recordAudio(recordedAudioFilePath, buttonStopAudio, buttonPlayAudio, buttonRecordAudio, dialogAudio.getButton(DialogInterface.BUTTON_POSITIVE));
                }
            });

            buttonPlayAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        playAudio(recordedAudioFilePath, buttonStopAudio, buttonPlayAudio, buttonRecordAudio);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

            buttonStopAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopAudio(buttonStopAudio, buttonPlayAudio, buttonRecordAudio, dialogAudio.getButton(DialogInterface.BUTTON_POSITIVE));
                }
            });

            // Upload needs isRecorded, which recordAudio sets as soon as recording starts and only
            // this dialog's cancel clears. On the shared instance it carries over into later
            // dialogs.
            dialogAudio.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isRecorded) {
                        Toast.makeText(context, R.string.label_toast_please_record_an_audio_to_upload, Toast.LENGTH_SHORT).show();
                    } else if (Master.isNetworkAvailable(context)) {
                        new UploadAudioTask(recordedAudioFilePath, productId, dialogAudio).execute();
                    } else {
                        Toast.makeText(context, R.string.label_cannot_connect_to_the_internet, Toast.LENGTH_SHORT).show();
                    }

                    if (isPlaying) {
                        stopAudio(buttonStopAudio, buttonPlayAudio, buttonRecordAudio, dialogAudio.getButton(DialogInterface.BUTTON_POSITIVE));
                    }
                }
            });

            // Cancel closes the dialog and clears isRecorded so a new dialog must record again
            // before uploading.
            dialogAudio.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogAudio.dismiss();
                    isRecorded = false;
                    try {
                        // file is set only when an upload starts, so this removes the most
                        // recently uploaded file; while it is still null the call throws and the
                        // empty catch absorbs it.
                        file.delete();
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            // Device reports no microphone: every control is disabled so nothing can start.
            buttonStopAudio.setEnabled(false);
            buttonPlayAudio.setEnabled(false);
            buttonRecordAudio.setEnabled(false);

            buttonPlayAudio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_play_disabled, 0, 0);
            buttonRecordAudio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_record_disabled, 0, 0);
            buttonStopAudio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_stop_disabled, 0, 0);

            Toast.makeText(context, R.string.label_toast_microphone_is_not_functioning_properly, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The first parameter shadows the static field of the same name. OK is disabled until
     * stopAudio so an upload cannot start mid-recording.
     */
    private void recordAudio(String recordedAudioFilePath, Button buttonStop, Button buttonPlay, Button buttonRecord, Button buttonOk) {
        isRecording = true;
        buttonStop.setEnabled(true);
        buttonPlay.setEnabled(false);
        buttonRecord.setEnabled(false);
        buttonOk.setEnabled(false);

        buttonPlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_play_disabled, 0, 0);
        buttonRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_record_disabled, 0, 0);
        buttonStop.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_stop_enabled, 0, 0);

        try {
            // MediaRecorder requires source, then output format, then output file and encoder,
            // then prepare; a different order throws IllegalStateException. The result is 3GPP
            // with AMR narrowband audio written to the given path.
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setOutputFile(recordedAudioFilePath);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            mediaRecorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The error listener is attached after start, so it reports errors raised during the
        // recording rather than at startup.
        mediaRecorder.start();

        mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                Toast.makeText(context, R.string.label_toast_the_recorder_couldnt_be_started_please_try_again, Toast.LENGTH_LONG).show();
            }
        });
        // Set as soon as recording starts, so OK is allowed once stop re-enables it.
        isRecorded = true;
    }

    /**
     * One stop button serves both the recorder and the player, and isRecording decides which of
     * the two to release.
     */
    private void stopAudio(Button buttonStop, Button buttonPlay, Button buttonRecord, Button buttonOk) {
        isPlaying = false;
        buttonStop.setEnabled(false);
        buttonPlay.setEnabled(true);
        buttonOk.setEnabled(true);

        buttonPlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_play_enabled, 0, 0);
        buttonStop.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_stop_disabled, 0, 0);

        // After a recording, record stays disabled and only play and OK are enabled; stopping
        // playback later re-enables record, and a new take overwrites the same path.
        if (isRecording) {
            buttonRecord.setEnabled(false);

            buttonRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_record_disabled, 0, 0);

            // Stop, release, then null, so onPauseStopAudio skips a recorder that has already been
            // stopped here.
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
            isRecording = false;
        } else {
            // This branch expects a player created by playAudio; isRecording false means stop was
            // pressed during playback.
            mediaPlayer.release();
            mediaPlayer = null;
            buttonRecord.setEnabled(true);

            buttonRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_record_enabled, 0, 0);
        }
    }

    /**
     * Throws IOException from setDataSource or prepare; the gallery caller shows a toast and the
     * record caller only prints the trace.
     */
    private void playAudio(String recordedAudioFilePath, final Button bStop, final Button bPlay, final Button bRecord) throws IOException {
        isPlaying = true;
        bPlay.setEnabled(false);
        bRecord.setEnabled(false);
        bStop.setEnabled(true);

        bRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_record_disabled, 0, 0);
        bPlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_play_disabled, 0, 0);
        bStop.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_stop_enabled, 0, 0);

        // A new player is made for each play, and prepare blocks until the file is ready.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(recordedAudioFilePath);
        mediaPlayer.prepare();
        mediaPlayer.start();

        // Natural completion re-enables play and record but leaves isPlaying set and the player
        // unreleased; only stopAudio clears those.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                bPlay.setEnabled(true);
                bRecord.setEnabled(true);
                bStop.setEnabled(false);

                bPlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_play_enabled, 0, 0);
                bStop.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_stop_disabled, 0, 0);
                bRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_record_enabled, 0, 0);
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(context, R.string.label_toast_the_player_couldnt_be_started_please_try_again, Toast.LENGTH_LONG).show();
                // Returning false tells MediaPlayer the error was not handled, so it then calls
                // the completion listener, which resets the buttons.
                return false;
            }
        });
    }

    /**
     * Stops an active recording when the host calls it, for example on pause; the recorder is
     * neither released nor cleared here.
     */
    public void onPauseStopAudio() {
        if (mediaRecorder != null) {
            mediaRecorder.stop();
        }
    }

    /**
     * Reports only that the device declares a microphone, not that it works.
     */
    private boolean hasMicrophone() {
        PackageManager pmanager = context.getPackageManager();
        return pmanager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    /**
     * "song.MP3" gives "MP3", "a.tar.gz" gives "gz", ".hidden" gives "hidden", and a name without
     * a dot gives "", which fails every extension check.
     */
    private String getFileExtension(String fileName) {
        int lastIndexOfDot = fileName.lastIndexOf(DOT_SEPARATOR);
        if (lastIndexOfDot == -1) {
            return "";
        } else {
            return fileName.substring(lastIndexOfDot + 1);
        }
    }

    /**
     * Handles an upload result string delivered through OnTaskCompleted. It dismisses Master's
     * progress dialog and maps the "response" value as onPostExecute does: success and timeout
     * close the audio dialog, and any other value keeps it open for a retry.
     */
    @Override
    public void onTaskCompleted(String result) {
        Master.dismissProgressDialog();

        try {
            // A result that is not JSON, or has no "response" key, throws and falls to the
            // technical-problems toast.
            JSONObject jsonObj = new JSONObject(result);
            String response_status = jsonObj.get("response").toString();

            switch (response_status) {
                case "Audio upload successful":
                    Toast.makeText(context, R.string.label_toast_audio_has_been_uploaded_successfully, Toast.LENGTH_LONG).show();
                    dialogAudio.dismiss();
                    break;
                case "timeout":
                    Toast.makeText(context, R.string.label_toast_timeout_upload, Toast.LENGTH_LONG).show();
                    dialogAudio.dismiss();
                    break;
                default:
                    Toast.makeText(context, R.string.label_toast_audio_upload_failed, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An inner class rather than a static one, so it reads context and writes file on the
     * enclosing singleton.
     */
    class UploadAudioTask extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        String path, id;
        AlertDialog dialog;

        UploadAudioTask(String _path, String id, AlertDialog dialog) {
            path = _path;
            this.dialog = dialog;
            this.id = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancellable progress dialog blocks further taps until onPostExecute
            // dismisses it.
            pd = new ProgressDialog(context);
            pd.setMessage(context.getString(R.string.pd_uploading_file));
            pd.setCancelable(false);
            pd.show();

            // Set on the UI thread; AsyncTask runs onPreExecute before doInBackground, so the
            // background upload always sees this file.
            file = new File(path);
        }

        @Override
        protected String doInBackground(Void... params) {
            String result;

            // Runs off the UI thread. The upload URL is built from the product id, and the admin's
            // email and password from AdminDetails are passed along with the file.
            result = Master.okhttpUpload(file, Master.getUploadAudioURL(id), AdminDetails.getEmail(), AdminDetails.getPassword());

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog may already be gone, for example when its window was destroyed, so it is
            // dismissed only while still showing.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }

            try {
                // A null or non-JSON result throws into the catch below. Success and timeout close
                // the audio dialog; other responses keep it open.
                JSONObject jsonObj = new JSONObject(result);
                String response_status = jsonObj.get("response").toString();

                switch (response_status) {
                    case "Audio upload successful":
                        Toast.makeText(context, R.string.label_toast_audio_has_been_uploaded_successfully, Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        break;
                    case "timeout":
                        Toast.makeText(context, R.string.label_toast_timeout_upload, Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        break;
                    default:
                        Toast.makeText(context, R.string.label_toast_audio_upload_failed, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Initialised as part of construction, so setUpShareFacebook can always register it.
     */
    private FacebookCallback<Sharer.Result> shareCallback =
            new FacebookCallback<Sharer.Result>() {

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException error) {
                    showResult(context.getString(R.string.error), error.getMessage());
                }

                @Override
                public void onSuccess(Sharer.Result result) {
                    showResult(context.getString(R.string.success), context.getString(R.string.successfully_posted_post));
                }

                // Uses the framework AlertDialog builder, which needs context to be an Activity to
                // show its window.
                private void showResult(String title, String alertMessage) {
                    new android.app.AlertDialog.Builder(context)
                            .setTitle(title)
                            .setMessage(alertMessage)
                            .setPositiveButton(R.string.label_alertdialog_ok, null)
                            .show();
                }
            };

    /**
     * True only when a logged-in token carries the "publish_actions" permission, which the direct
     * ShareApi fallback requires.
     */
    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return (accessToken != null && accessToken.getPermissions().contains("publish_actions"));
    }

    /**
     * shareDialogHasInstalled is the cached canShow flag for the content type; type must be
     * "image" or "video", and any other value does nothing.
     */
    private void performPublish(File f, boolean shareDialogHasInstalled, String type) {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // With neither a token nor an available dialog, the method returns silently and nothing is
        // shared.
        if (accessToken != null || shareDialogHasInstalled) {
            if (type.equals("image")) {
                // Master.rotateImage supplies the bitmap, so the photo is shared as decoded pixels
                // rather than as a file path.
                Bitmap bitmap = Master.rotateImage(context, f.getAbsolutePath());

                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(bitmap)
                        .build();

                ArrayList<SharePhoto> photoList = new ArrayList<>();
                photoList.add(photo);

                SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                        .setPhotos(photoList)
                        .build();

                // The native dialog is preferred; without it, ShareApi posts directly when publish
                // permission exists, and otherwise nothing happens.
                if (canPresentShareDialogWithPhotos) {
                    shareDialogFacebook.show(sharePhotoContent);
                } else if (hasPublishPermission()) {
                    ShareApi.share(sharePhotoContent, shareCallback);
                }
            } else if (type.equals("video")) {

                Uri uri = Uri.fromFile(f);
                ShareVideo shareVideo = new ShareVideo.Builder()
                        .setLocalUrl(uri)
                        .build();

                ShareVideoContent shareVideoContent = new ShareVideoContent.Builder()
                        .setVideo(shareVideo)
                        .build();

                if (canPresentShareDialogWithVideo) {
                    // AUTOMATIC mode lets the SDK pick the share dialog mode for the device.
                    shareDialogFacebook.show(shareVideoContent, ShareDialog.Mode.AUTOMATIC);
                } else if (hasPublishPermission()) {
                    ShareApi.share(shareVideoContent, shareCallback);
                }
            }
        }
    }

    /**
     * Index 0 shares an image and index 1 a video. Both go through the same permission checks as
     * uploads before opening the picker dialogs.
     */
    private void shareOnFacebook() {
        CharSequence[] items = new CharSequence[]{context.getString(R.string.share_image_new), context.getString(R.string.share_video_new)};
        CharSequence[] spannableItems = Master.getSpannableDialogItemList(context, items);

        DialogInterface.OnClickListener dialogButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: {
                        // Set before the permission check so the next image result goes to
                        // Facebook; if the permission is refused it stays set until an image
                        // result clears it.
                        isShare = true;
                        checkImageUploadPermission();
                        break;
                    }
                    case 1: {
                        // No flag is needed, because video results are always published.
                        checkVideoRecordPermission();
                        break;
                    }
                    default: {
                        dialog.dismiss();
                    }
                }
            }
        };

        Master.showCustomListDialog(context, context.getString(R.string.upload_share_title_new), spannableItems, false, dialogButtonListener);
    }

    /**
     * Reached only from the Facebook share flow. Index 0 records with the camera and index 1 picks
     * an existing video; both results are published.
     */
    private void uploadVideo() {
        CharSequence[] items = new CharSequence[]{context.getString(R.string.upload_record_video), context.getString(R.string.upload_gallery)};
        CharSequence[] spannableItems = Master.getSpannableDialogItemList(context, items);

        DialogInterface.OnClickListener dialogButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: {
                        // Open camera
                        Intent intent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
                        // Create a video file name
                        tempVideo = "temp" + randomNumber.nextInt(1000000) + ".mp4";
                        // Create the File where the video should go
                        File videoFile = new File(Environment.getExternalStorageDirectory(), tempVideo);
                        // Same FileProvider authority as the image camera branch; the recorded
                        // video is later found by its tempVideo name.
                        Uri videoURI = FileProvider.getUriForFile(context,
                                "admin.lokacart.ict.mobile.com.adminapp3.provider",
                                videoFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoURI);
                        // MediaStore defines 1 as high quality and 0 as low for this extra.
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        ((Activity) context).startActivityForResult(intent, REQUEST_CAMERA_VIDEO);
                        break;
                    }
                    case 1: {
                        // Open file explorer or album option chooser
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        // Any video type can be chosen here; onActivityResult then accepts only
                        // mp4 files of 12 MiB or less after integer division.
                        i.setType("video/*");
                        ((Activity) context).startActivityForResult(i, REQUEST_GALLERY_VIDEO);
                        break;
                    }
                    default: {
                        dialog.dismiss();
                    }
                }
            }
        };

        Master.showCustomListDialog(context, context.getString(R.string.upload_video_title_new), spannableItems, false, dialogButtonListener);
    }
}
