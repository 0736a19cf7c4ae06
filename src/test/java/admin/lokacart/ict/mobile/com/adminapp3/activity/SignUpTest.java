/*
 * Tests the registration enquiry screen against a fresh stub server. The screen is opened through
 * the intent the login screen's sign-up link starts. One helper fills every field with valid
 * values, picks product types in a dialog and selects the "Both" option. The tests then either
 * submit and check the enquiry and upload stored by the server, or show that local checks and the
 * server's refusal stop it. A last test covers the more-details toggle and the info dialogs behind
 * links and field icons.
 */
package admin.lokacart.ict.mobile.com.adminapp3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import admin.lokacart.ict.mobile.com.adminapp3.Pickers;
import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.TestSupport;
import stubserver.StubServer;

/** The registration enquiry, opened from the login screen's sign-up link (S1, S2). */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private StubServer server;
    /**
     * Built from the intent the login screen started in setUp, so it receives whatever that intent
     * carries.
     */
    private SignUpActivity a;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        login.findViewById(R.id.text_view_account).performClick();
        a = Robolectric.buildActivity(SignUpActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void type(int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Leaves the form valid apart from the licence choice. The product-type dialog is confirmed
     * with its positive button and idle lets the choice be applied before the "others" field and
     * the "Both" option are set.
     */
    private void fillIn(String abbr) {
        type(R.id.text_input_edit_text_user_name, "Kiran More");
        type(R.id.text_input_edit_text_org_name, "Hill Top Farms");
        type(R.id.text_input_edit_text_org_abbr, abbr);
        type(R.id.text_input_edit_text_address, "3 Hill Road, Lonavala");
        type(R.id.text_input_edit_text_mobile_number, "+91 9123456780");
        type(R.id.text_input_edit_text_pincode, "410401");
        type(R.id.text_input_edit_text_email, "kiran@farm.example");
        type(R.id.text_input_edit_text_new_password, "password9");
        type(R.id.text_input_edit_text_confirm_password, "password9");
        a.findViewById(R.id.text_view_product_type).performClick();
        Pickers.choose(0);
        Pickers.choose(4);
        Pickers.choose(8);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        type(R.id.text_input_edit_text_others, "Honey");
        a.findViewById(R.id.radio_button_Both).performClick();
    }

    /**
     * Waits until the enquiry POST has been logged by the server; its outcome is checked by each
     * caller.
     */
    private void submitAndWait() {
        a.findViewById(R.id.button_submit).performClick();
        TestSupport.waitFor(() -> server.hits.contains("POST /ruralict/api/enquiry"));
    }

    @Test
    public void enquiryWithOrganicLicenceIsSent() throws Exception {
        fillIn("hilltop");
        // Choosing "yes" for the licence makes a file necessary; media permissions are granted
        // before the picker so the chosen file, organic.jpg, is accepted.
        a.findViewById(R.id.radio_button_product_selling_licence_yes).performClick();
        Pickers.grantMediaPermissions();
        a.findViewById(R.id.text_view_choose_file).performClick();
        Pickers.choose(1);
        Pickers.answer(a, Pickers.file("organic.jpg"));
        submitAndWait();

        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Map<String, Object> enquiry = server.store.list("enquiries").get(0);
        // The test expects the stored enquiry to hold the picked types, the "others" text, account
        // "2" for the "Both" option, and the mobile number without its "+91 " prefix.
        assertEquals("Fruits,Grains", enquiry.get("productsell"));
        assertEquals("Honey", enquiry.get("otherproducttype"));
        assertEquals("2", enquiry.get("account"));
        assertEquals("9123456780", enquiry.get("mobilenumber"));
        assertEquals("organic.jpg", enquiry.get("organiclicensefile"));
        // The server keeps the uploaded licence under a key built from the abbreviation, here
        // "enquiry/hilltop/licence".
        assertNotNull(server.store.uploads.get("enquiry/hilltop/licence"));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.alert_dialog_message_registration_successfully), message());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void fieldChecksStopTheEnquiry() throws Exception {
        // Submitting the empty form shows the toast about the product and account choices, and
        // errors are set on the name and mobile fields.
        a.findViewById(R.id.button_submit).performClick();
        assertEquals(a.getString(R.string.label_toast_enquiry_productsell_account), ShadowToast.getTextOfLatestToast());
        assertNotNull(((TextInputLayout) a.findViewById(R.id.text_input_layout_user_name)).getError());
        assertNotNull(((TextInputLayout) a.findViewById(R.id.text_input_layout_mobile_number)).getError());

        // a licence that is not a jpg is refused, so the organic licence is still missing
        fillIn("hilltop");
        a.findViewById(R.id.radio_button_product_selling_licence_yes).performClick();
        Pickers.grantMediaPermissions();
        a.findViewById(R.id.text_view_choose_file).performClick();
        Pickers.choose(1);
        // A .png file is refused with a toast asking for a jpg, so submitting then stops on the
        // missing organic licence, and no enquiry request is logged.
        Pickers.answer(a, Pickers.file("organic.png"));
        assertEquals(a.getString(R.string.label_toast_upload_jpg_file), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.button_submit).performClick();
        assertEquals(a.getString(R.string.label_toast_enquiry_organiclicense), ShadowToast.getTextOfLatestToast());
        TestSupport.idle();
        assertTrue(server.hits.stream().noneMatch(h -> h.contains("/enquiry")));
    }

    @Test
    public void serverRefusesATakenAbbreviation() {
        fillIn("lcshop");
        submitAndWait();
        // The seeded store already has lcshop, so the server answers with this message and stores
        // no enquiry. String.valueOf keeps the check from failing on a null toast.
        TestSupport.waitFor(() -> "Organisation abbreviation already taken".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.store.list("enquiries").isEmpty());
    }

    /**
     * Sends only an ACTION_UP at x equal to the view's right coordinate, which is never less than
     * its width, and y 1, so the touch lands at the far right of the view where its icon is.
     */
    private void tapRightIcon(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, v.getRight(), 1, 0));
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void infoDialogsAndMoreDetails() {
        assertEquals(View.GONE, a.findViewById(R.id.text_input_layout_profile_bhi_upi).getVisibility());
        // The first click shows the extra fields and relabels the toggle "Less Details"; a second
        // click hides them again.
        a.findViewById(R.id.ll_more_detail).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_input_layout_profile_bhi_upi).getVisibility());
        assertEquals("Less Details", ((TextView) a.findViewById(R.id.more_less)).getText().toString());
        a.findViewById(R.id.ll_more_detail).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.text_input_layout_referral_code).getVisibility());

        a.findViewById(R.id.text_view_terms_condition).performClick();
        assertEquals(a.getString(R.string.alert_dialog_terms_conditon), message());
        Dialog terms = ShadowDialog.getLatestDialog();
        // The FAQ link opens a new dialog, yet that dialog shows the same terms text as the terms
        // link.
        a.findViewById(R.id.text_view_faq).performClick();
        assertNotSame(terms, ShadowDialog.getLatestDialog());
        assertEquals(a.getString(R.string.alert_dialog_terms_conditon), message());
        tapRightIcon(a.findViewById(R.id.text_input_edit_text_org_abbr));
        assertEquals(a.getString(R.string.alert_dialog_message_org_abbr), message());
        tapRightIcon(a.findViewById(R.id.text_view_verification));
        assertEquals(a.getString(R.string.activity_signup_alert_dialog_message_verification_code), message());
    }
}
