/*
 * Previews a picked image and uploads it to a URL chosen from the "TAG" extra. Product images go
 * to a URL built from the "id" extra, and anything else goes to the logo URL for the admin
 * abbreviation. The upload runs in AsyncTaskUploadData, which calls back into onTaskCompleted; the
 * progress dialog shown before execute is dismissed there. A successful upload and Cancel both
 * free the preview bitmap and call Master.deleteFile before finishing.
 */
package admin.lokacart.ict.mobile.com.adminapp3.activity;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.OnTaskCompleted;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.util.AsyncTaskUploadData;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageActivity extends AppCompatActivity implements OnTaskCompleted {
    private String tag, url;
    private Bitmap bitmap;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);
        ImageView imageViewPicture = (ImageView) findViewById(R.id.image_view_picture);
        Button buttonCancel = (Button) findViewById(R.id.button_cancel);
        Button buttonUpload = (Button) findViewById(R.id.button_upload);
        String imgPath = getIntent().getStringExtra("imgpath");
        tag = getIntent().getStringExtra("TAG");
        // The "TAG" extra must be present, because a missing one makes this equals call throw.
        if (tag.equals("Product")) {

            String id = getIntent().getStringExtra("id");
            // Account 0, or account 2 with dualAccount 0, uses getUploadImageURL; every other
            // combination, such as account 2 with dualAccount 1, uses getUploadImageLcpURL.
            if (Master.account == 0 || (Master.account == 2 && Master.dualAccount == 0))
                url = Master.getUploadImageURL(id);
            else
                url = Master.getUploadImageLcpURL(id);

        } else {
            url = Master.getGeneralSettingsLogoUploadURL(AdminDetails.getAbbr());
        }
        // The preview is decoded from the imgPath extra, while the upload below sends the file at
        // Master.absoluteFilePath.
        bitmap = Master.rotateImage(UploadImageActivity.this, imgPath);
        buttonUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before the dialog is shown, so when offline only a toast appears and the
                // screen stays open for another try.
                if (Master.isNetworkAvailable(UploadImageActivity.this)) {
                    Master.showProgressDialog(UploadImageActivity.this, getString(R.string.pd_uploading_file), false);
                    String imgfile = Master.absoluteFilePath;
                    new AsyncTaskUploadData(UploadImageActivity.this, imgfile, url, tag).execute();
                } else {
                    Toast.makeText(UploadImageActivity.this, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleanup errors are swallowed so Cancel always closes the screen.
                try {
                    Master.clearBitmap(bitmap);
                    Master.deleteFile();
                } catch (Exception ex) {
                }
                finish();
            }
        });
        imageViewPicture.setImageBitmap(bitmap);
        imageViewPicture.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTaskCompleted(String jsonData) {
        Master.dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(jsonData);
            String response = json.optString("response");
            // Matched exactly against the server text; a missing "response" key gives an empty
            // string from optString and falls to default.
            switch (response) {
                case "Image upload successful":
                    Toast.makeText(UploadImageActivity.this, R.string.label_toast_image_has_been_uploaded_successfully, Toast.LENGTH_LONG).show();
                    Master.clearBitmap(bitmap);
                    Master.deleteFile();
                    finish();
                    break;
                // On timeout the bitmap and file are kept and the screen stays open, so Upload can
                // be pressed again.
                case "timeout":
                    Toast.makeText(UploadImageActivity.this, "Timeout uploading image", Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(UploadImageActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (JSONException e) {
            Toast.makeText(UploadImageActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
        }
    }
}
