/*
 * Robolectric tests for uploading a product's image and audio and for the Facebook share button,
 * all from the product editor reached by tapping through the dashboard. openEditor logs in, opens
 * the types card, the first type and the first product's edit button, and keeps that editor in
 * edit for the test to drive. Pickers supplies the camera, gallery, chooser and permission
 * answers, and preview builds the UploadImageActivity the editor started. Results are checked
 * against the stub server's uploads, keyed such as "product/lc/1001/image", and against the latest
 * toast.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import admin.lokacart.ict.mobile.com.adminapp3.Pickers;
import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.TestSupport;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.activity.UploadImageActivity;
import stubserver.StubServer;

/** Image, audio and Facebook share from the Lc product editor (P10-P12), reached from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class ProductMediaTest {
    private StubServer server;
    /**
     * Set by openEditor, which every test must call before touching it.
     */
    private Activity edit;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Granted in setUp, before any activity is built.
        Pickers.grantMediaPermissions();
    }

    /** Dashboard, product types card, first type, first product's edit button: the product editor. */
    private void openEditor(String abbr) throws Exception {
        TestSupport.loginAs(server, abbr);
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TestSupport.waitFor(() -> a.findViewById(R.id.card_view_product_types) != null);
        a.findViewById(R.id.card_view_product_types).performClick();
        TestSupport.waitFor(() -> row(a, R.id.recycler_view_product_type) != null);
        android.view.View type = row(a, R.id.recycler_view_product_type);
        (type.findViewById(R.id.view) != null ? type.findViewById(R.id.view) : type).performClick();
        Activity products = next(a);
        TestSupport.waitFor(() -> row(products, R.id.productRecyclerView) != null);
        row(products, R.id.productRecyclerView).findViewById(R.id.image_button_edit_product).performClick();
        edit = next(products);
        TestSupport.idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The first row of a list once it is shown (lcshop: Fruits, Apple 1001; lcpshop: Basmati Rice 2001). */
    private static android.view.View row(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        // findViewHolderForAdapterPosition gives null until the row is laid out, so row returns
        // null instead of throwing and the waits above can poll it.
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    /** The activity the previous screen started, built as Android would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A ClassNotFoundException escapes as the method's declared Exception; the unchecked cast
        // fails only where the result is assigned.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The preview the editor opens for the image it was given. */
    private UploadImageActivity preview(String productId) {
        Intent preview = shadowOf(edit).getNextStartedActivity();
        // The editor passes the product id as the "id" string extra, so this checks the preview
        // will upload for the right product.
        assertEquals(productId, preview.getStringExtra("id"));
        return Robolectric.buildActivity(UploadImageActivity.class, preview).setup().get();
    }

    @Test
    public void productImageFromTheCameraIsUploaded() throws Exception {
        openEditor("lcshop");
        edit.findViewById(R.id.button_upload_image).performClick();
        // Answers the camera request the upload button made, which leads the editor to start the
        // preview.
        Pickers.takePhoto(edit);

        UploadImageActivity upload = preview("1001");
        upload.findViewById(R.id.button_upload).performClick();
        TestSupport.waitFor(upload::isFinishing);
        assertEquals(upload.getString(R.string.label_toast_image_has_been_uploaded_successfully), ShadowToast.getTextOfLatestToast());
        // Uploads are keyed by kind, product id and media; lcshop's Apple is kind lc, id 1001.
        assertNotNull(server.store.uploads.get("product/lc/1001/image"));
    }

    @Test
    public void lcpProductImageFromTheGalleryIsUploaded() throws Exception {
        openEditor("lcpshop");
        // lcpshop's chain ends in the Lcp editor, so the same button is tested there too.
        assertEquals(EditProductLcpActivity.class, edit.getClass());
        edit.findViewById(R.id.button_upload_image).performClick();
        // Picks by index from the chooser the upload button opened; answer then hands the file
        // back to the editor.
        Pickers.choose(1);
        Pickers.answer(edit, Pickers.file("rice.jpg"));
        UploadImageActivity upload = preview("2001");
        upload.findViewById(R.id.button_upload).performClick();
        TestSupport.waitFor(upload::isFinishing);
        // The Lcp product's image is stored under the lcp kind.
        assertNotNull(server.store.uploads.get("product/lcp/2001/image"));
    }

    @Test
    public void refusedImageUploadKeepsThePreview() throws Exception {
        openEditor("lcshop");
        edit.findViewById(R.id.button_upload_image).performClick();
        Pickers.choose(1);
        Pickers.answer(edit, Pickers.file("apple.jpg"));
        UploadImageActivity upload = preview("1001");
        // Removing product 1001 after the preview opened makes the server refuse the upload.
        server.store.list("products").remove(server.store.find("products", "productId", 1001));
        upload.findViewById(R.id.button_upload).performClick();
        // Waits for both the request and a toast, so the toast is read only after the upload was
        // attempted.
        TestSupport.waitFor(() -> server.hits.contains("POST /ruralict/api/products/lc/1001/image") && ShadowToast.shownToastCount() > 0);
        assertEquals(upload.getString(R.string.label_we_are_facing_some_technical_problems), ShadowToast.getTextOfLatestToast());
        // On a refusal the preview stays open so the user can retry.
        assertFalse(upload.isFinishing());
    }

    private void uploadFromAudioDialog() {
        AlertDialog audio = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button uploads the chosen audio, and the dialog closing marks the upload as
        // handled.
        audio.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> !audio.isShowing());
        assertEquals(edit.getString(R.string.label_toast_audio_has_been_uploaded_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productAudioPickedAsMp3IsUploaded() throws Exception {
        openEditor("lcshop");
        edit.findViewById(R.id.button_upload_audio).performClick();
        Pickers.choose(1);
        Pickers.answer(edit, Pickers.file("song.mp3"));
        uploadFromAudioDialog();
        // The stored bytes must equal the content Pickers.file gave song.mp3, so the file's
        // content is what is sent.
        assertEquals("content of song.mp3", new String(server.store.uploads.get("product/lc/1001/audio")));
    }

    @Test
    public void productAudioRecordedIsUploaded() throws Exception {
        openEditor("lcshop");
        // The microphone feature is turned on before the audio options open, so the record option
        // can be used.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        edit.findViewById(R.id.button_upload_audio).performClick();
        Pickers.choose(0);
        AlertDialog audio = (AlertDialog) ShadowDialog.getLatestDialog();
        audio.findViewById(R.id.button_audio_record).performClick();
        // the microphone writes the recording where the dialog says
        String recording = ((TextView) audio.findViewById(R.id.text_view_audio_link)).getText().toString();
        // The test writes the bytes itself at that path between record and stop, so the uploaded
        // content is known.
        Files.write(new File(recording).toPath(), "recorded voice".getBytes());
        audio.findViewById(R.id.button_audio_stop).performClick();
        uploadFromAudioDialog();
        assertEquals("recorded voice", new String(server.store.uploads.get("product/lc/1001/audio")));
    }

    @Test
    public void facebookShareWithoutTheFacebookApp() throws Exception {
        openEditor("lcshop");
        edit.findViewById(R.id.button_Share).performClick();
        // Without the Facebook app on the device, Share only shows this toast.
        assertEquals("Facebook app is not installed on your device.", ShadowToast.getTextOfLatestToast());
    }
}
