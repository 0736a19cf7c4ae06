/*
 * Exercises the broadcast screen opened from the dashboard drawer, covering push, SMS and WhatsApp
 * sending, against a StubServer started for each test. The send helper types the text and presses
 * the send button; after a successful send the test reads the last entry the server stored under
 * broadcasts. For SMS, pickMembers drives SelectBroadcastMembersActivity from the toolbar item. It
 * then hands the picker's result back to the dashboard with receiveResult, which is the only way
 * the chosen members reach the fragment in these tests. Input checks are asserted through the
 * latest toast or dialog.
 */
package admin.lokacart.ict.mobile.com.adminapp3.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.TestSupport;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.membersactivity.SelectBroadcastMembersActivity;
import stubserver.StubServer;

/** Broadcast B1–B3 from the dashboard's drawer, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {
    /**
     * Created anew in setUp, so removing organisations or adding broadcasts does not leak into
     * other tests.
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
     * The fragment's views exist only after the drawer action's fragment change has run, so the
     * test waits for the send button before it returns.
     */
    private DashboardActivity openBroadcast(String abbr) {
        TestSupport.loginAs(server, abbr);
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((NavigationView) a.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_broadcast, 0);
        TestSupport.waitFor(() -> a.findViewById(R.id.button_send_broadcast) != null);
        return a;
    }

    private static void send(DashboardActivity a, String message) {
        ((EditText) a.findViewById(R.id.edit_text_broadcast_message)).setText(message);
        a.findViewById(R.id.button_send_broadcast).performClick();
    }

    /**
     * Returns null when nothing was stored, so a test that expected a send would fail with a
     * NullPointerException on sent.get.
     */
    private Map<String, Object> lastSent() {
        List<Map<String, Object>> sent = server.store.list("broadcasts");
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    /** Picks members in the picker the fragment opens and hands the result back through the host. */
    private void pickMembers(DashboardActivity a, boolean all, int... rows) {
        // The item must be visible before it is used; onMenuItemSelected with
        // FEATURE_OPTIONS_PANEL acts as a tap on it.
        MenuItem item = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_select_members);
        assertTrue(item.isVisible());
        a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        Intent intent = shadowOf(a).getNextStartedActivity();
        SelectBroadcastMembersActivity picker = Robolectric.buildActivity(SelectBroadcastMembersActivity.class, intent).setup().get();
        TextView count = picker.findViewById(R.id.text_view_broadcast_members_count);
        // The count reads "0 of" followed by the total once the members have loaded with none
        // ticked.
        TestSupport.waitFor(() -> count.getText().toString().startsWith("0 of"));
        // The select-all label ticks every member, twelve here, which is more than SMS allows.
        if (all) picker.findViewById(R.id.text_view_select_broadcast_members).performClick();
        RecyclerView list = picker.findViewById(R.id.recycler_view_broadcast_members);
        // Each listed adapter position is ticked by clicking its checkbox, so those rows must
        // already be bound.
        for (int row : rows) {
            ((CheckBox) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.check_box_broadcast_member)).performClick();
        }
        // When rows are picked one by one, a search for "lax" adds the first result as well, so
        // the count is rows plus one out of 12; rows 0 and 2 give "3 of 12".
        if (!all) {
            MenuItem search = ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_search);
            picker.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, search);
            search.expandActionView();
            ((SearchView) search.getActionView()).setQuery("lax", false);
            ((ListView) picker.findViewById(R.id.list_view_search)).performItemClick(null, 0, 0);
            assertEquals((rows.length + 1) + " of 12", count.getText().toString());
        }
        // Done must finish the picker with its result, which is then handed back to the dashboard.
        picker.findViewById(R.id.button_done).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(a).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    // B1
    @Test
    public void pushBroadcastToTheOtherSideAsWell() {
        // Only bothshop shows the dual-mode option, labelled for Lokacart Plus customers.
        DashboardActivity a = openBroadcast("bothshop");
        assertEquals("Also send to Lokacart Plus customers", ((TextView) a.findViewById(R.id.text_view_broadcast_message_dual_mode)).getText().toString());
        ((CheckBox) a.findViewById(R.id.check_box_broadcast_message_dual_mode)).setChecked(true);
        ((RadioButton) a.findViewById(R.id.radio_button_push_notification)).setChecked(true);
        // The surrounding spaces are trimmed before the message is stored, as the assertion below
        // shows.
        send(a, "  Fresh mangoes on Sunday  ");
        TestSupport.waitFor(() -> "Message broadcasted successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> sent = lastSent();
        assertEquals("push", sent.get("kind"));
        // The expected values are Long, so assertEquals compares them with the Long values read
        // from the store; Integer literals would not be equal.
        assertEquals(2L, sent.get("code"));
        assertEquals("Fresh mangoes on Sunday", sent.get("message"));
        // With dual mode on, the push goes to members 201, 202 and 203.
        assertEquals(List.of(201L, 202L, 203L), sent.get("to"));
    }

    @Test
    public void messageChecksAndServerErrorAnswer() {
        DashboardActivity a = openBroadcast("lcshop");
        ((RadioButton) a.findViewById(R.id.radio_button_push_notification)).setChecked(true);
        // A message of only spaces counts as empty, in line with the trimming above.
        send(a, "   ");
        assertEquals("Please enter a message", ShadowToast.getTextOfLatestToast());
        // 2001 characters, one over the 2000 limit.
        send(a, "x".repeat(2001));
        assertEquals("Please keep the message within 2000 characters", ShadowToast.getTextOfLatestToast());
        // Removing lcshop's organisation makes the server answer with an error; the fragment shows
        // an AlertDialog and nothing is stored.
        server.store.list("organizations").removeIf(o -> "lcshop".equals(o.get("abbr")));
        send(a, "Hello");
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, server.store.list("broadcasts").size());
    }

    // B2
    @Test
    public void smsToPickedMembersAtMostTen() {
        DashboardActivity a = openBroadcast("lcshop");
        // No radio button is set, and the send is handled as SMS, which needs picked members
        // first.
        send(a, "Market closed today");
        assertEquals("Please Select Members", ShadowToast.getTextOfLatestToast());

        // Selecting all twelve members trips the limit of ten SMS recipients.
        pickMembers(a, true);
        send(a, "Market closed today");
        assertEquals("You can only share with up to 10 sms", ShadowToast.getTextOfLatestToast());

        // Rows 0 and 2 plus the search hit make three members; this time a confirmation dialog
        // must be accepted before the send goes out.
        pickMembers(a, false, 0, 2);
        send(a, "Market closed today");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "Message broadcasted successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> sent = lastSent();
        assertEquals("sms", sent.get("kind"));
        // Members 101 and 103 come from rows 0 and 2, and 112 comes from the search.
        assertEquals(List.of(101L, 103L, 112L), sent.get("to"));
    }

    // B3
    @Test
    public void whatsAppShareOrNotInstalled() {
        DashboardActivity a = openBroadcast("lcshop");
        ((RadioButton) a.findViewById(R.id.radio_button_whats_up_notification)).setChecked(true);
        send(a, "Fresh stock");
        // No package named com.whatsapp is installed yet, so the share is refused with a toast.
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());

        // Installing a PackageInfo for com.whatsapp in Robolectric's PackageManager makes the
        // install check pass on the next send.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(a.getPackageManager()).installPackage(whatsApp);
        send(a, "Fresh stock");
        // The send opens a chooser whose EXTRA_INTENT is a share aimed at com.whatsapp, with a
        // signature line added after a newline.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("Fresh stock\nsend by Lokacart", share.getStringExtra(Intent.EXTRA_TEXT));
        // For lcshop the dual-mode row stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.relative_layout_broadcast_message_dual_mode).getVisibility());
    }
}
