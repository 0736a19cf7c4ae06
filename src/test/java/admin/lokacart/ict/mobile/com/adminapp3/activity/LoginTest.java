/*
 * Tests the login screen under Robolectric against a fresh stub server for each test. It covers
 * starting with and without a saved login, logging in, the field checks, and the server's
 * refusals. It also covers the forgot-password flow with its OTP dialog and timeout, the version
 * check online and offline, the language restart, and the sign-up link. Fields are filled in
 * directly and buttons are clicked. Each test then waits on the main looper for a toast, a dialog
 * or the activity finishing, and finally checks saved preferences, the store's records and the
 * started intents.
 */
package admin.lokacart.ict.mobile.com.adminapp3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.TestSupport;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;
import stubserver.StubServer;

/** The start: login screen, saved login, log in, forgot password, version check, language, sign-up link. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits for either the login button or the activity finishing, because a saved login finishes
     * at once and goes to the dashboard, while the version check can keep the form hidden for a
     * while.
     */
    private MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> a.findViewById(R.id.button_login) != null || a.isFinishing());
        return a;
    }

    /**
     * The mobile field holds "+91 " followed by the digits; the length checks are made on the
     * digits, so "98765" is rejected as a mobile number.
     */
    private void type(MainActivity a, String mobile, String password) {
        ((EditText) a.findViewById(R.id.text_input_edit_text_mobile_number)).setText("+91 " + mobile);
        ((EditText) a.findViewById(R.id.text_input_edit_text_password)).setText(password);
    }

    /**
     * Latest toast text, or null when no toast has been shown; callers compare it with
     * expected.equals(toast()), so null just fails the check.
     */
    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void startShowsLoginAndSavedLoginOpensDashboard() {
        MainActivity a = start();
        assertFalse(a.isFinishing());
        assertTrue(a.findViewById(R.id.button_login).isShown());

        // With a login saved in the preferences, a second start finishes without showing the form
        // and opens the dashboard.
        TestSupport.loginAs(server, "lcshop");
        MainActivity again = start();
        assertTrue(again.isFinishing());
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInWithMobileNumberAndPassword() {
        MainActivity a = start();
        // In the seeded store this number and password belong to bothshop, so the saved "abbr" is
        // bothshop and the saved "account" is 2.
        type(a, "9876543212", "password1");
        a.findViewById(R.id.button_login).performClick();
        TestSupport.waitFor(a::isFinishing);

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharedPreferenceConnector.readBoolean(a, "login", false));
        assertEquals(2, SharedPreferenceConnector.readInteger(a, "account", -1));
        assertEquals("bothshop", SharedPreferenceConnector.readString(a, "abbr", ""));
    }

    @Test
    public void loginChecksFieldsAndServerAnswers() {
        MainActivity a = start();
        TextInputLayout mobile = a.findViewById(R.id.text_input_layout_mobile_number);
        TextInputLayout password = a.findViewById(R.id.text_input_layout_password);

        // Empty fields are caught on the device: the mobile field gets the "required" error and
        // the password field gets an error too.
        type(a, "", "");
        a.findViewById(R.id.button_login).performClick();
        assertEquals(a.getString(R.string.label_validation_required), mobile.getError().toString());
        assertNotNull(password.getError());

        // Five digits and a short password fail the local checks, and no login request reaches the
        // server.
        type(a, "98765", "short");
        a.findViewById(R.id.button_login).performClick();
        assertEquals(a.getString(R.string.activity_signup_validation_mobile_number), mobile.getError().toString());
        assertNotNull(password.getError());
        assertTrue(server.hits.stream().noneMatch(h -> h.endsWith("/login")));

        // An unknown number gets the "not a registered member" toast, and the password field is
        // cleared.
        type(a, "9000000000", "password1");
        a.findViewById(R.id.button_login).performClick();
        TestSupport.waitFor(() -> a.getString(R.string.label_toast_You_are_not_a_registered_member).equals(toast()));
        assertEquals("", ((EditText) a.findViewById(R.id.text_input_edit_text_password)).getText().toString());

        // A known number with the wrong password gets the mismatch toast, and the screen stays
        // open.
        type(a, "9876543210", "password2");
        a.findViewById(R.id.button_login).performClick();
        TestSupport.waitFor(() -> a.getString(R.string.label_mobile_number_password_mismatch).equals(toast()));
        assertFalse(a.isFinishing());
    }

    /**
     * Returns the OTP dialog for the number. The wait checks for the confirm button because
     * another dialog can be the latest one before the OTP dialog appears.
     */
    private AlertDialog askOtp(MainActivity a, String mobile) {
        ((EditText) a.findViewById(R.id.text_input_edit_text_mobile_number)).setText("+91 " + mobile);
        a.findViewById(R.id.text_view_forgot_password).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm) != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void forgotPasswordChangesThePassword() {
        MainActivity a = start();
        AlertDialog d = askOtp(a, "9876543210");
        // The OTP is read from lcshop's record in the store, which the test expects to hold this
        // number.
        Map<String, Object> org = server.store.org("lcshop");
        ((EditText) d.findViewById(R.id.text_input_edit_text_otp)).setText((String) org.get("otp"));
        ((EditText) d.findViewById(R.id.ePass1)).setText("newpassword");
        ((EditText) d.findViewById(R.id.text_input_edit_text_confirm_password)).setText("newpassw0rd");
        // The two passwords differ by one character, so the confirm field gets the mismatch error.
        // Only after it is corrected does the change reach the server and update the store's
        // password.
        d.findViewById(R.id.button_confirm).performClick();
        assertEquals("The passwords do not match",
                ((TextInputLayout) d.findViewById(R.id.text_input_layout_confirm_password)).getError().toString());
        ((EditText) d.findViewById(R.id.text_input_edit_text_confirm_password)).setText("newpassword");
        d.findViewById(R.id.button_confirm).performClick();

        TestSupport.waitFor(() -> a.getString(R.string.label_toast_Password_successfully_changed).equals(toast()));
        assertEquals("newpassword", org.get("password"));
    }

    @Test
    public void forgotPasswordRefusesUnregisteredNumberAndExpiredOtp() {
        MainActivity a = start();
        ((EditText) a.findViewById(R.id.text_input_edit_text_mobile_number)).setText("+91 9000000000");
        a.findViewById(R.id.text_view_forgot_password).performClick();
        TestSupport.waitFor(() -> a.getString(R.string.label_toast_You_are_not_a_registered_member).equals(toast()));

        AlertDialog d = askOtp(a, "9876543211");
        // Advancing the main looper clock by 31 seconds lets the OTP time run out. After that,
        // confirm is disabled, the OTP button is enabled again and the expiry toast is shown.
        // lcpshop's password stays unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(d.findViewById(R.id.button_confirm).isEnabled());
        assertTrue(d.findViewById(R.id.button_otp).isEnabled());
        assertEquals(a.getString(R.string.label_toast_OTP_expired), toast());
        assertEquals("password1", server.store.org("lcpshop").get("password"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void versionCheckAsksForUpdatesAndOfflineStartReadsTheStoredAnswer() {
        Map<String, Object> version = (Map<String, Object>) server.store.root.get("appVersion");
        // A newer latest version shows a dialog whose negative button is "later", and the login
        // form stays hidden until that button is clicked.
        version.put("latest", 5L);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.label_alertdialog_later), d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertNull(a.findViewById(R.id.button_login));
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotNull(a.findViewById(R.id.button_login));

        // Raising the minimum version as well shows "close" on the negative button instead, and
        // "versionchk" is saved as 2.
        version.put("minimum", 5L);
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> SharedPreferenceConnector.readInteger(b, "versionchk", -1) == 2);
        assertEquals(b.getString(R.string.label_alertdialog_close),
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, a new start shows a dialog without the form and still finds 2
        // under "versionchk", so the offline start reads the stored answer.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(offline.findViewById(R.id.button_login));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, SharedPreferenceConnector.readInteger(offline, "versionchk", -1));
    }

    @Test
    public void languageMenuRestartsInMarathi() {
        MainActivity a = start();
        shadowOf(a).clickMenuItem(R.id.item_language);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getListView().performItemClick(d.getListView().getChildAt(1), 1, 1);
        TestSupport.idle();
        assertTrue(a.isFinishing());
        assertEquals("mr", SharedPreferenceConnector.readString(a, "locale", ""));
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent is run as a new activity to check that its configuration's first
        // locale is now "mr".
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        TestSupport.waitFor(() -> again.findViewById(R.id.button_login) != null);
        assertEquals("mr", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void signUpLinkOpensTheEnquiry() {
        MainActivity a = start();
        a.findViewById(R.id.text_view_account).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
