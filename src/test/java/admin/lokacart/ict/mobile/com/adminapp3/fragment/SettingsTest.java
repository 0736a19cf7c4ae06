/*
 * Exercises the dashboard's settings screen for the lcshop login. setUp starts the stub server,
 * builds the dashboard, selects Settings and waits until the profile form shows the stored user
 * name, so every test begins on a loaded profile tab. tab switches to bill settings (1) or general
 * settings (2); text, type and posts read fields, fill them and count recorded POSTs. Pickers
 * grants media permissions and answers file and camera choosers. Results are checked in the stub
 * store's org maps, billSettings, uploads and hits, and in preferences and started intents.
 */
package admin.lokacart.ict.mobile.com.adminapp3.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import admin.lokacart.ict.mobile.com.adminapp3.Pickers;
import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.TestSupport;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.activity.UploadImageActivity;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;
import stubserver.StubServer;

/** Settings from the dashboard: profile (T1), bill settings (T2), the organisation logo (T3). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StubServer server;
    private DashboardActivity a;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.loginAs(server, "lcshop");
        a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        NavigationView nav = a.findViewById(R.id.navigation_view);
        // The activity's listener is called directly with the Settings item instead of going
        // through the menu.
        a.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_settings));
        // Waiting on the loaded name ensures the form was filled from the server before any test
        // edits it.
        TestSupport.waitFor(() -> text(R.id.text_input_edit_text_profile_user_name).equals("Asha Patil"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Gives an empty string for a missing view, so a condition checked before the form exists is
     * false instead of throwing.
     */
    private String text(int id) {
        TextView v = a.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private void tab(int position) {
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(position).select();
        TestSupport.idle();
    }

    private long posts(String path) {
        // Counts exact request lines, so only POSTs to that lcshop path are counted.
        return server.hits.stream().filter(h -> h.equals("POST /ruralict/api/lcshop/" + path)).count();
    }

    @Test
    public void profileSavesNameLicenceAndAccountKind() throws Exception {
        assertEquals("+91 9876543210", text(R.id.text_input_edit_text_profile_mobile_number));
        assertEquals("ABCDE1234F", text(R.id.text_input_edit_text_profile_pancard));
        type(R.id.text_input_edit_text_profile_user_name, "Asha P Patil");
        Pickers.grantMediaPermissions();
        a.findViewById(R.id.text_view_profile_browse_file).performClick();
        Pickers.choose(1);
        File licence = Pickers.file("licence.jpg");
        Pickers.answer(a, licence);
        assertEquals(licence.getAbsolutePath(), text(R.id.text_view_profile_upload_organic_license_file_path));
        // Changing the account kind is what later brings up the restart dialog.
        a.findViewById(R.id.radio_button_profile_app_account_yes).performClick();
        a.findViewById(R.id.button_save).performClick();

        Map<String, Object> org = server.store.org("lcshop");
        TestSupport.waitFor(() -> "Asha P Patil".equals(org.get("username")));
        // The yes choice is stored as app_pref 2, the same value that reaches the account
        // preference after OK.
        assertEquals(2L, org.get("app_pref"));
        assertNotNull(server.store.uploads.get("profile/lcshop/licence"));
        // the store changes before the app has read the reply
        TestSupport.waitFor(() -> "Asha P Patil".equals(text(R.id.text_view_nav_header_user_name)));
        // the account kind changed: OK restarts the dashboard for the new kind
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(2, SharedPreferenceConnector.readInteger(a, "account", -1));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The dashboard finishes itself after starting its replacement.
        assertTrue(a.isFinishing());
    }

    @Test
    public void profileSendsALicenceTakenWithTheCamera() throws Exception {
        Pickers.grantMediaPermissions();
        a.findViewById(R.id.text_view_profile_browse_file).performClick();
        File shot = Pickers.takePhoto(a);
        a.findViewById(R.id.button_save).performClick();
        TestSupport.waitFor(() -> server.store.uploads.containsKey("profile/lcshop/licence"));
        // The uploaded bytes must equal the captured file exactly.
        assertArrayEquals(Files.readAllBytes(shot.toPath()), server.store.uploads.get("profile/lcshop/licence"));
    }

    @Test
    public void profileRefusesEmptyOrInvalidFields() {
        // Each pair is a field suffix and a value the form must reject: empty, blank, an email
        // without @, a lower-case PAN and a five-digit referral code.
        String[][] bad = {{"user_name", ""}, {"address", " "}, {"email", "asha.shop"}, {"pancard", "abcde1234f"},
                {"referral_code", "12345"}};
        for (String[] field : bad) {
            // The view id is resolved from the suffix at runtime; an unknown suffix would give id
            // 0.
            int id = a.getResources().getIdentifier("text_input_edit_text_profile_" + field[0], "id", a.getPackageName());
            String was = text(id);
            type(id, field[1]);
            a.findViewById(R.id.button_save).performClick();
            // The suffix is the assertion message, so a failure names the field.
            assertEquals(field[0], a.getString(R.string.label_toast_form_error), ShadowToast.getTextOfLatestToast());
            // The old value is restored so each case fails on one field only.
            type(id, was);
        }
        TestSupport.idle();
        // No case may have sent a profile update.
        assertEquals(0, posts("profileUpdate"));
    }

    @Test
    public void billSettingsLoadAndSave() {
        tab(1);
        TestSupport.waitFor(() -> text(R.id.text_input_edit_text_bill_org_name).equals("Green Farm Shop"));
        assertEquals("+91 9876543210", text(R.id.text_input_edit_text_bill_mobile_number));
        type(R.id.text_input_edit_text_bill_org_name, "Green Farm Market");
        type(R.id.text_edit_text_bill_header, "Picked this morning");
        a.findViewById(R.id.button_save).performClick();

        TestSupport.waitFor(() -> "Green Farm Market".equals(server.store.org("lcshop").get("name")));
        // A successful save ends with a showing AlertDialog.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        @SuppressWarnings("unchecked")
        Map<String, Object> bill = (Map<String, Object>) ((Map<String, Object>) server.store.root.get("billSettings")).get("lcshop");
        assertEquals("Picked this morning", bill.get("header"));
        // The saved name is also copied into the name preference.
        assertEquals("Green Farm Market", SharedPreferenceConnector.readString(a, "name", ""));
    }

    @Test
    public void billSettingsRefuseABadNumberAndUnchangedValues() {
        tab(1);
        TestSupport.waitFor(() -> text(R.id.text_input_edit_text_bill_org_name).equals("Green Farm Shop"));
        // Saving the loaded values unchanged is refused with a toast.
        a.findViewById(R.id.button_save).performClick();
        assertEquals(a.getString(R.string.label_toast_no_changes_to_save), ShadowToast.getTextOfLatestToast());
        // A truncated number must fail validation.
        type(R.id.text_input_edit_text_bill_mobile_number, "+91 98765");
        a.findViewById(R.id.button_save).performClick();
        assertEquals(a.getString(R.string.label_toast_form_error), ShadowToast.getTextOfLatestToast());
        TestSupport.idle();
        // Neither refusal may have sent a bill settings update.
        assertEquals(0, posts("billsettingsupdate"));
    }

    @Test
    public void generalSettingsUploadTheLogo() throws Exception {
        tab(2);
        Pickers.grantMediaPermissions();
        a.findViewById(R.id.button_upload_logo).performClick();
        Pickers.choose(1);
        Pickers.answer(a, Pickers.file("logo.jpg"));
        // Choosing a logo starts a preview screen tagged generalSetting instead of uploading at
        // once.
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals("generalSetting", preview.getStringExtra("TAG"));

        // Robolectric records started activities without launching them, so the preview is built
        // from that intent here.
        UploadImageActivity upload = Robolectric.buildActivity(UploadImageActivity.class, preview).setup().get();
        upload.findViewById(R.id.button_upload).performClick();
        TestSupport.waitFor(upload::isFinishing);
        assertEquals(a.getString(R.string.label_toast_image_has_been_uploaded_successfully), ShadowToast.getTextOfLatestToast());
        assertNotNull(server.store.uploads.get("logo/lcshop"));
    }
}
