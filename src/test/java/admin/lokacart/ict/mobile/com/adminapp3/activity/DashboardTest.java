/*
 * Tests the dashboard under Robolectric against a stub server that is started fresh for each test
 * and stopped after it. Each test seeds orders into the server's store and writes the saved login
 * for one organisation. It then builds the activity and waits until the dashboard request has been
 * logged and the placed-orders count is filled in. From there it drives the screen through the
 * language menu, push messages delivered straight to the messaging service, and drawer selections.
 * It checks text views, posted notifications, saved preferences and the next activity started.
 */
package admin.lokacart.ict.mobile.com.adminapp3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.TestSupport;
import admin.lokacart.ict.mobile.com.adminapp3.fcm.AdminFirebaseMessagingService;
import admin.lokacart.ict.mobile.com.adminapp3.fragment.BroadcastNotificationFragment;
import admin.lokacart.ict.mobile.com.adminapp3.fragment.ContactUsFragment;
import admin.lokacart.ict.mobile.com.adminapp3.fragment.ExpectedDemandFragment;
import admin.lokacart.ict.mobile.com.adminapp3.fragment.FAQFragment;
import admin.lokacart.ict.mobile.com.adminapp3.fragment.MembersFragment;
import admin.lokacart.ict.mobile.com.adminapp3.fragment.OrderFragment;
import admin.lokacart.ict.mobile.com.adminapp3.fragment.PrivacyAndPolicyFragment;
import admin.lokacart.ict.mobile.com.adminapp3.fragment.SettingsFragment;
import admin.lokacart.ict.mobile.com.adminapp3.fragment.WalletFragment;
import admin.lokacart.ict.mobile.com.adminapp3.producttypefragment.LcProductTypeFragment;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;
import stubserver.StubServer;

/** The dashboard: counts from the server, language, push messages, logout. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Replaced in setUp and stopped in tearDown, so the store's orders and the logged hits never
     * carry over from one test to the next.
     */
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
     * Appends one order to the store's "orders" list, taking the next free orderId; kind selects
     * the shop side ("lc" or "lcp") whose dashboard counts it, and paid feeds the paid and unpaid
     * counts.
     */
    private void order(String abbr, String kind, String status, boolean paid) {
        Map<String, Object> o = new HashMap<>();
        o.put("orderId", server.store.nextId("orders", "orderId"));
        o.put("abbr", abbr);
        o.put("kind", kind);
        o.put("status", status);
        o.put("paid", paid);
        server.store.list("orders").add(o);
    }

    /**
     * The saved login must be written before the activity is built so it starts as that
     * organisation. The wait needs both the logged dashboard request and a non-empty placed count,
     * because the answer is applied later on the main looper.
     */
    private DashboardActivity open(String abbr) {
        TestSupport.loginAs(server, abbr);
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TestSupport.waitFor(() -> server.hits.stream().anyMatch(h -> h.contains("/dashboard/")) && !text(a, R.id.text_view_placed_orders).isEmpty());
        return a;
    }

    /**
     * Gives "" instead of throwing when the view is not there yet, so the waitFor conditions can
     * poll safely before the layout exists.
     */
    private static String text(DashboardActivity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    @Test
    public void dashboardShowsTheCountsOfEachShopKind() {
        order("lcshop", "lc", "saved", false);
        order("lcshop", "lc", "saved", false);
        order("lcshop", "lc", "delivered", true);
        order("lcshop", "lcp", "saved", false);
        DashboardActivity a = open("lcshop");
        // open only waits for some text, so this waits for the exact value: of the four seeded
        // orders, the two saved "lc" ones are placed; the delivered one counts only as paid; the
        // "lcp" one is left out; unpaid stays 0.
        TestSupport.waitFor(() -> text(a, R.id.text_view_placed_orders).equals("2"));
        assertEquals("1", text(a, R.id.text_view_paid_orders));
        assertEquals("0", text(a, R.id.text_view_unpaid_orders));
        assertTrue(a.findViewById(R.id.card_view_members).isShown());

        // Opening a second shop writes over the saved login with lcpshop's values, so this
        // dashboard asks for the lcp side.
        order("lcpshop", "lcp", "processed", false);
        DashboardActivity lcp = open("lcpshop");
        TestSupport.waitFor(() -> text(lcp, R.id.text_view_processed_orders).equals("1"));
        assertEquals(View.GONE, lcp.findViewById(R.id.card_view_members).getVisibility());
        assertTrue(server.hits.contains("GET /ruralict/api/dashboard/lcp/lcpshop"));
    }

    @Test
    public void languageSwitchRestartsTheDashboard() {
        DashboardActivity a = open("lcshop");
        shadowOf(a).clickMenuItem(R.id.item_language);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second entry of the language list (view, position 1, id 1); the test then
        // expects the "mr" locale to be saved and the activity to finish and start itself again.
        d.getListView().performItemClick(d.getListView().getChildAt(1), 1, 1);
        TestSupport.idle();
        assertTrue(a.isFinishing());
        assertEquals("mr", SharedPreferenceConnector.readString(a, "locale", ""));
        assertEquals(DashboardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Copies the pairs into a Bundle and passes a RemoteMessage built from it straight to
     * onMessageReceived on a freshly created service, so no real push delivery is involved.
     */
    private static void push(Map<String, String> data) {
        Bundle b = new Bundle();
        for (Map.Entry<String, String> e : data.entrySet()) b.putString(e.getKey(), e.getValue());
        Robolectric.buildService(AdminFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(b));
    }

    @Test
    public void pushMessagesNotifyAndUpdateTheCounts() {
        DashboardActivity a = open("bothshop");
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

        // Message ids 0 and 1 are each posted under their own id with the given title.
        push(Map.of("id", "0", "Title", "New order", "Message", "Order 7 placed"));
        assertEquals("New order", shadowOf(nm).getNotification(0).extras.getString("android.title"));
        push(Map.of("id", "1", "Title", "Low stock", "Message", "Rice is running out"));
        assertEquals("Low stock", shadowOf(nm).getNotification(1).extras.getString("android.title"));
        // Id 7 is posted with "Lokacart - " before its title and under notification id 0, so it
        // takes the place of the id 0 notification.
        push(Map.of("id", "7", "Title", "Hello", "Message", "News"));
        assertEquals("Lokacart - Hello", shadowOf(nm).getNotification(0).extras.getString("android.title"));

        // An id 2 message carries dashboard counts; idle runs the update it posts to the main
        // looper, after which the placed and user counts show 9 and 12 and "dualaccount" is saved
        // as 0.
        push(Map.of("id", "2", "saved", "9", "processed", "4", "cancelled", "1", "totalUsers", "12",
                "paid", "3", "unpaid", "2"));
        TestSupport.idle();
        assertEquals("9", text(a, R.id.text_view_placed_orders));
        assertEquals("12", text(a, R.id.text_view_total_users));
        assertEquals(0, SharedPreferenceConnector.readInteger(a, "dualaccount", -1));

        // An id 3 message that carries a products count makes the dashboard request the lcp side
        // for bothshop, so the wait is on that request and not on a view.
        push(Map.of("id", "3", "saved", "5", "processed", "0", "cancelled", "0", "products", "8",
                "paid", "0", "unpaid", "0"));
        // the side switches to Lcp: the dashboard shows that side's counts
        TestSupport.waitFor(() -> server.hits.contains("GET /ruralict/api/dashboard/lcp/bothshop"));
        assertEquals(1, Master.dualAccount);
        assertEquals(View.GONE, a.findViewById(R.id.card_view_members).getVisibility());
    }

    /**
     * items[i] is expected to open screens[i]. After each selection, idle commits the fragment
     * transaction before content_frame is read.
     */
    @Test
    public void drawerOpensEveryScreen() {
        DashboardActivity a = open("lcshop");
        NavigationView nav = a.findViewById(R.id.navigation_view);
        int[] items = {R.id.nav_orders, R.id.nav_members, R.id.nav_product_types, R.id.nav_broadcast,
                R.id.nav_expected_demand, R.id.nav_wallet, R.id.nav_settings, R.id.nav_privacy_policy, R.id.nav_faq};
        Class<?>[] screens = {OrderFragment.class, MembersFragment.class, LcProductTypeFragment.class,
                BroadcastNotificationFragment.class, ExpectedDemandFragment.class, WalletFragment.class,
                SettingsFragment.class, PrivacyAndPolicyFragment.class, FAQFragment.class};
        for (int i = 0; i < items.length; i++) {
            a.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            TestSupport.idle();
            assertEquals(screens[i], a.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
        }
        // Contact us is checked by its "ContactUs" tag rather than through content_frame.
        a.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_contact_us));
        TestSupport.idle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("ContactUs") instanceof ContactUsFragment);
    }

    /**
     * Logout must clear the login flag. The flag is read with a default of true, so only a stored
     * false can pass. The activity must also finish and start the login screen.
     */
    @Test
    public void logoutReturnsToLogin() {
        DashboardActivity a = open("lcshop");
        NavigationView nav = a.findViewById(R.id.navigation_view);
        a.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_logout));
        TestSupport.idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SharedPreferenceConnector.readBoolean(a, "login", true));
        assertTrue(a.isFinishing());
    }
}
