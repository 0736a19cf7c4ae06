package admin.lokacart.ict.mobile.com.adminapp3;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;
import stubserver.StubServer;

/** What the tests share: the stub server, a saved login, and waiting for the main looper. */
public final class TestSupport {
    private TestSupport() { }

    /** The running server's store, which each request changes while holding it. */
    private static Object storeLock = new Object();

    /** Starts the stub server on a free port and points the app's server setting at it. */
    public static StubServer startServer() throws IOException {
        StubServer server = StubServer.start(0);
        Master.serverURL = server.url();
        storeLock = server.store;
        return server;
    }

    /** Saves the prefs a successful login saves, for the seeded organisation abbr. */
    public static void loginAs(StubServer server, String abbr) {
        Map<String, Object> org = server.store.org(abbr);
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferenceConnector.writeBoolean(c, "login", true);
        SharedPreferenceConnector.writeBoolean(c, "logout", false);
        SharedPreferenceConnector.writeString(c, "emailid", (String) org.get("email"));
        SharedPreferenceConnector.writeString(c, "password", (String) org.get("password"));
        SharedPreferenceConnector.writeString(c, "mobilenumber", ((String) org.get("phonenumber")).substring(2));
        SharedPreferenceConnector.writeString(c, "name", (String) org.get("name"));
        SharedPreferenceConnector.writeString(c, "abbr", abbr);
        SharedPreferenceConnector.writeString(c, "org_id", String.valueOf(org.get("org_id")));
        SharedPreferenceConnector.writeString(c, "username", (String) org.get("username"));
        SharedPreferenceConnector.writeInteger(c, "account", ((Number) org.get("app_pref")).intValue());
        Master.getAdminData(c);
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), failing after 8 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (storeLock) { // so a request's changes to the store are seen whole
                if (condition.getAsBoolean()) return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
