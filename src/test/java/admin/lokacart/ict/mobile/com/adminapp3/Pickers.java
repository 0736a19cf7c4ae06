package admin.lokacart.ict.mobile.com.adminapp3;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

/** The phone's side of the camera and gallery pickers, as the tests answer them. */
public final class Pickers {
    private Pickers() { }

    /** A small real JPEG (or any other name's bytes) in the app's files folder. */
    public static File file(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        if (name.endsWith(".jpg")) {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
        } else {
            Files.write(f.toPath(), ("content of " + name).getBytes());
        }
        return f;
    }

    public static void grantMediaPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** Taps item index of the list dialog on screen (take photo / choose from gallery …). */
    public static void choose(int index) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getListView().performItemClick(d.getListView().getChildAt(index), index, index);
        TestSupport.idle();
    }

    /**
     * Taps "take photo" in the list dialog on screen and answers as a camera app would: the shot
     * lands where the request's output uri points. FileProvider keeps the storage root of the
     * run's first camera test, so it starts afresh for this one.
     */
    public static File takePhoto(Activity activity) throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        choose(0);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment());
        Files.copy(file("shot.jpg").toPath(), shot.toPath());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        TestSupport.idle();
        return shot;
    }

    /** Answers the picker the activity started with this file, as the gallery app would. */
    public static void answer(Activity activity, File picked) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        TestSupport.idle();
    }
}
