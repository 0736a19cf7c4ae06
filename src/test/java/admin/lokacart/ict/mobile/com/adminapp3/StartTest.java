/*
 * Drives the app's start against a stub server: it fills the login screen, saves a screenshot,
 * taps login, opens the dashboard from the intent login started, waits for the dashboard request
 * to reach the server, and saves a second screenshot. Native graphics and a fixed 360x640dp xhdpi
 * screen give real pixels at a set size of 720x1280.
 */
package admin.lokacart.ict.mobile.com.adminapp3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.activity.MainActivity;
import stubserver.StubServer;

/** The start (README): the stub server, the login screen, a login as the seeded admin, the dashboard, as pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    /**
     * Draws the whole window into a bitmap and writes it as a lossless PNG under
     * target/screenshots, relative to the working directory, creating the folder when needed; the
     * file is returned so the caller can check its size.
     */
    private static File picture(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots", name);
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("picture: " + out.getAbsolutePath());
        return out;
    }

    @Test
    public void startLogInAndShowTheDashboard() throws Exception {
        StubServer server = TestSupport.startServer();
        try {
            MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.waitFor(() -> login.findViewById(R.id.button_login) != null);
            ((EditText) login.findViewById(R.id.text_input_edit_text_mobile_number)).setText("+91 9876543210");
            ((EditText) login.findViewById(R.id.text_input_edit_text_password)).setText("password1");
            // More than 1000 bytes rules out an empty or tiny file.
            assertTrue(picture(login, "login.png").length() > 1000);

            login.findViewById(R.id.button_login).performClick();
            TestSupport.waitFor(login::isFinishing);
            Intent next = shadowOf(login).getNextStartedActivity();
            // Robolectric records the started intent but does not launch it, so the dashboard is
            // built from that intent by hand.
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
            TestSupport.waitFor(() -> server.hits.contains("GET /ruralict/api/dashboard/lc/lcshop"));
            TestSupport.idle();
            assertTrue(picture(dashboard, "dashboard.png").length() > 1000);
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop();
        }
    }
}
