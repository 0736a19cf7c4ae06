/*
 * Drives the dashboard's order screens for the bothshop login through Robolectric against a stub
 * server, covering lists, detail dialogs, processing, cancelling, editing, billing and payment on
 * both sides. Each test gets a fresh StubServer from setUp and stops it in tearDown. It then calls
 * open, which logs in, stores the side, loads admin data and builds a new DashboardActivity before
 * tapping a card. The helpers row, tap, latest and bill all read the activity held in field a, so
 * open must run first. Assertions check both the UI and the server's stored order maps, which some
 * tests also change midway to act as edits made elsewhere.
 */
package admin.lokacart.ict.mobile.com.adminapp3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.TestSupport;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.ordersactivity.EditLcPlacedOrderActivity;
import admin.lokacart.ict.mobile.com.adminapp3.ordersactivity.EditLcpPlacedOrderActivity;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;
import stubserver.StubServer;

/**
 * Orders O1-O7 from the dashboard of bothshop, whose seeded orders cover both shop kinds:
 * dualAccount 0 shows the Lc set (orders 101-107), 1 the Lcp set (orders 201-206).
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Passed to open and written unchanged as the dualaccount preference; the processed and
     * cancelled tests loop over both values.
     */
    private static final int LC = 0, LCP = 1;
    /**
     * Recreated for each test; its store is read through order and edited directly by some tests,
     * and its hits record the requests the app made.
     */
    private StubServer server;
    /**
     * Dashboard built by the latest open call; every helper looks up views on it, so a second open
     * in one test replaces it.
     */
    private DashboardActivity a;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the dashboard of bothshop on one side and taps one of its order cards or the drawer's Orders. */
    private RecyclerView open(int dualAccount, int card) {
        // Clears recorded toasts so an identical toast left from an earlier open in the same test
        // cannot satisfy waitForToast at once.
        ShadowToast.reset();
        TestSupport.loginAs(server, "bothshop");
        Context c = RuntimeEnvironment.getApplication();
        // Written before getAdminData and before the activity is built, so both run with the
        // chosen side already stored.
        SharedPreferenceConnector.writeInteger(c, "dualaccount", dualAccount);
        Master.getAdminData(c);
        a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The drawer's Orders entry is a menu item, not a view, so it is fired through the
        // navigation menu instead of a click.
        if (card == R.id.nav_orders) {
            ((NavigationView) a.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(card, 0);
        } else {
            a.findViewById(card).performClick();
        }
        // Waits for the list, its adapter and a bound first row, because row and tap fetch view
        // holders by position and would get null before that.
        TestSupport.waitFor(() -> list() != null && list().getAdapter() != null && list().findViewHolderForAdapterPosition(0) != null);
        return list();
    }

    /**
     * Looked up on every call rather than cached, so it follows whichever orders list the current
     * dashboard shows.
     */
    private RecyclerView list() {
        return a.findViewById(R.id.recyclerViewOrders);
    }

    /**
     * Reads one TextView of a bound row; an unbound position gives a null view holder and the call
     * throws.
     */
    private String row(int position, int id) {
        return ((TextView) list().findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the row and runs TestSupport.idle before reading the newest dialog, which is cast to
     * the details AlertDialog; the cast fails if some other dialog type came last.
     */
    private AlertDialog tap(int position) {
        list().findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Same as tap without a click, for dialogs opened by buttons inside another dialog.
     */
    private static AlertDialog latest() {
        TestSupport.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the store's own map, so a put on it changes what the server reports next, as the
     * concurrent-change tests rely on.
     */
    private Map<String, Object> order(long id) {
        return server.store.find("orders", "orderId", id);
    }

    /**
     * Only the latest toast is compared, which is why open resets toasts before each dashboard.
     */
    private void waitForToast(int text) {
        TestSupport.waitFor(() -> a.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    // O1
    @Test
    public void placedOrdersListAndDetailsForBothSets() {
        open(LC, R.id.card_view_placed_orders);
        // Two placed Lc orders: row 0 is cash on delivery, row 1 paid online.
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("Order Date: Wed, Mar 5, 2025", row(0, R.id.text_view_order_date));
        assertEquals("Cash On Delivery", row(0, R.id.text_view_delivery_option));
        // Details of row 0, which is order 101.
        AlertDialog details = tap(0);
        assertEquals("101", ((TextView) details.findViewById(R.id.text_order_id)).getText().toString());
        assertEquals("+919800000001", ((TextView) details.findViewById(R.id.text_view_mobile)).getText().toString());
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.recyclerViewOrderDetails)).getAdapter().getItemCount());
        // Closed so only one details dialog is open when row 1 is tapped.
        details.findViewById(R.id.button_close).performClick();
        // a paid-online order (transaction id) can be neither edited nor cancelled
        assertEquals("Transaction ID: TXN7781", row(1, R.id.text_view_delivery_option));
        assertFalse(tap(1).findViewById(R.id.button_edit_order).isEnabled());

        // On the Lcp side the drawer's Orders entry must reach a list whose first order carries a
        // customer comment.
        open(LCP, R.id.nav_orders);
        assertEquals("Order Date: Wed, Mar 5, 2025", row(0, R.id.text_view_order_date));
        assertEquals("Call before delivery", ((TextView) tap(0).findViewById(R.id.text_view_comment)).getText().toString());
    }

    // O2
    @Test
    public void processAPlacedOrderWithTheDaysPickedOnTheWheel() {
        open(LC, R.id.card_view_placed_orders);
        tap(0).findViewById(R.id.button_process_order).performClick();
        // Processing opens a second dialog holding the wheel of delivery-day choices.
        AlertDialog days = latest();
        ListView wheel = days.findViewById(R.id.wheel_view_delivery_days);
        shadowOf(wheel).performItemClick(4); // "3 Days"
        days.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast(R.string.label_toast_Change_saved_to_processed_order);
        assertEquals("processed", order(101).get("status"));
        // Only the date prefix is compared, taken as three days after the test's own clock, so
        // whatever follows the date in the stored value does not matter.
        assertTrue(order(101).get("deliveryDate").toString().startsWith(LocalDate.now().plusDays(3).toString()));
        // The processed order leaves the placed list: two rows become one.
        assertEquals(1, list().getAdapter().getItemCount());

        open(LCP, R.id.card_view_placed_orders);
        tap(0).findViewById(R.id.button_process_order).performClick();
        days = latest();
        // Picking the wheel's first entry on the Lcp side stores no date, only Not Applicable.
        shadowOf((ListView) days.findViewById(R.id.wheel_view_delivery_days)).performItemClick(0);
        days.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast(R.string.label_toast_Change_saved_to_processed_order);
        assertEquals("Not Applicable", order(201).get("deliveryDate"));
    }

    @Test
    public void processingAnOrderProcessedMeanwhileDropsItsRow() {
        open(LCP, R.id.card_view_placed_orders);
        tap(1).findViewById(R.id.button_process_order).performClick();
        AlertDialog days = latest();
        // Order 202, shown in row 1, is marked processed after the days dialog opened but before
        // confirming, so the app must notice the changed status on submit.
        order(202).put("status", "processed");
        days.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast(R.string.label_toast_order_already_processed);
        // The stale row is still removed, leaving one.
        assertEquals(1, list().getAdapter().getItemCount());
    }

    // O3
    @Test
    public void cancelAPlacedOrderWithAReason() {
        open(LC, R.id.card_view_placed_orders);
        tap(0).findViewById(R.id.button_delete_order).performClick();
        AlertDialog reasons = latest();
        // Confirming before any reason is picked only toasts; the same dialog stays in use for the
        // next steps.
        reasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(a.getString(R.string.label_toast_cancel_order_feedback_form), ShadowToast.getTextOfLatestToast());
        // Item 1 is the second reason; its string resource is exactly what the store must record.
        shadowOf((ListView) reasons.findViewById(R.id.list_view_feeback_options)).performItemClick(1);
        reasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast(R.string.label_toast_delete_order);
        assertEquals("cancelled", order(101).get("status"));
        assertEquals(a.getString(R.string.label_cancelorder_feedback_form_option2), order(101).get("cancelReason"));

        open(LCP, R.id.card_view_placed_orders);
        tap(0).findViewById(R.id.button_delete_order).performClick();
        reasons = latest();
        // Item 4 makes the comment field required: confirming with it empty sets a required error.
        shadowOf((ListView) reasons.findViewById(R.id.list_view_feeback_options)).performItemClick(4);
        EditText other = reasons.findViewById(R.id.edit_text_comments);
        reasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(a.getString(R.string.label_validation_required), other.getError().toString());
        // The line break must reach the store as a space, as the cancelReason check shows.
        other.setText("Shop closed\nfor a week");
        reasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast(R.string.label_toast_delete_order);
        assertEquals("Shop closed for a week", order(201).get("cancelReason"));
    }

    /** Taps Edit on a placed order and starts the edit screen it asks for. */
    private <T extends Activity> T edit(Class<T> screen, int position) {
        tap(position).findViewById(R.id.button_edit_order).performClick();
        TestSupport.idle();
        Intent intent = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Clicks one button inside a row of the edit screen's item list.
     */
    private static void press(Activity e, int row, int button) {
        RecyclerView items = e.findViewById(R.id.recycler_view_edit_order);
        items.findViewHolderForAdapterPosition(row).itemView.findViewById(button).performClick();
    }

    /** Hands the edit screen's result back to the orders screen, as Android does when it closes. */
    private void finishEdit(Activity e) {
        ShadowActivity edit = shadowOf(e);
        // receiveResult needs the original request intent; getNextStartedActivityForResult
        // supplies it and consumes what edit only peeked.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, edit.getResultCode(), edit.getResultIntent());
        TestSupport.idle();
    }

    // O4, Lc: minimum bill, no changes, save
    @Test
    public void editAnLcOrderKeepsTheMinimumBill() {
        open(LC, R.id.card_view_placed_orders);
        EditLcPlacedOrderActivity e = edit(EditLcPlacedOrderActivity.class, 0);
        // Saving an untouched order is refused with a toast before any total check.
        e.findViewById(R.id.button_save).performClick();
        assertEquals(e.getString(R.string.label_toast_no_changes_to_save), ShadowToast.getTextOfLatestToast());
        press(e, 0, R.id.image_button_minus); // 2 x 20 + 50 = 90, below the minimum bill of 100
        e.findViewById(R.id.button_save).performClick();
        // The refusal arrives as an alert dialog whose message text is compared.
        assertEquals(e.getString(R.string.dialog_alert_total_less_than_min_bill_amt),
                ((TextView) latest().findViewById(android.R.id.message)).getText().toString());
        press(e, 0, R.id.image_button_plus);
        press(e, 0, R.id.image_button_plus); // 4 x 20 + 50 = 130
        assertEquals("₹130.00", ((TextView) e.findViewById(R.id.text_view_edit_order_total)).getText().toString());
        e.findViewById(R.id.button_save).performClick();
        // The edit screen finishes only after a successful save.
        TestSupport.waitFor(e::isFinishing);
        // The first stored item's quantity must now be the Long 4.
        assertEquals(4L, ((Map<?, ?>) ((java.util.List<?>) order(101).get("items")).get(0)).get("quantity"));
        // The result is handed back before re-tapping, so the details dialog is built after the
        // orders screen has received it.
        finishEdit(e);
        tap(0);
        RecyclerView items = latest().findViewById(R.id.recyclerViewOrderDetails);
        // Lets the nested details list bind its rows before row 0 is read.
        TestSupport.idle();
        assertEquals("4", ((TextView) items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_view_product_quantity)).getText().toString());
    }

    // O4, Lcp: minimum order quantity, save
    @Test
    public void editAnLcpOrderKeepsTheMinimumOrderQuantity() {
        open(LCP, R.id.card_view_placed_orders);
        EditLcpPlacedOrderActivity e = edit(EditLcpPlacedOrderActivity.class, 1);
        press(e, 0, R.id.image_button_minus); // 6 -> 5
        press(e, 0, R.id.image_button_minus); // 5 is the minimum: the field empties (0)
        e.findViewById(R.id.button_save).performClick();
        assertEquals(e.getString(R.string.dialog_alert_quantity_less_than_moq),
                ((TextView) latest().findViewById(android.R.id.message)).getText().toString());
        press(e, 0, R.id.image_button_plus); // back to the minimum, 5
        e.findViewById(R.id.button_save).performClick();
        TestSupport.waitFor(e::isFinishing);
        // 1 equals Activity.RESULT_FIRST_USER, the code this screen sets after saving.
        assertEquals(1, shadowOf(e).getResultCode());
        assertEquals(5L, ((Map<?, ?>) ((java.util.List<?>) order(202).get("items")).get(0)).get("quantity"));
    }

    // O4, Lcp: each item against its own minimum, not only the first
    @Test
    public void editAnLcpOrderChecksEveryItemsMinimum() {
        open(LCP, R.id.card_view_placed_orders);
        EditLcpPlacedOrderActivity e = edit(EditLcpPlacedOrderActivity.class, 0); // Rice 10, Wheat 8, minimum 5 each
        RecyclerView items = e.findViewById(R.id.recycler_view_edit_order);
        ((EditText) items.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edit_text_edit_order_product_quantity)).setText("3");
        e.findViewById(R.id.button_save).performClick();
        assertEquals(e.getString(R.string.dialog_alert_quantity_less_than_moq),
                ((TextView) latest().findViewById(android.R.id.message)).getText().toString());
        // The screen stays open after the refusal.
        assertFalse(e.isFinishing());
    }

    // O5
    @Test
    public void processedOrderBillThenMarkDelivered() {
        // Each pass reopens the dashboard, and open resets toasts, so the second pass's wait
        // cannot match the first pass's toast.
        for (int side : new int[]{LC, LCP}) {
            open(side, R.id.card_view_processed_orders);
            int before = list().getAdapter().getItemCount();
            // The id is read before the row disappears from the list.
            String id = row(0, R.id.text_view_order_id);
            // The bill's positive button opens a confirmation dialog, confirmed on the next line.
            bill(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitForToast(R.string.label_toast_status_changed_to_delivered);
            assertEquals("delivered", order(Long.parseLong(id)).get("status"));
            assertEquals(before - 1, list().getAdapter().getItemCount());
        }
    }

    @Test
    public void billOfAnOrderDeletedMeanwhileIsRefused() {
        open(LC, R.id.card_view_processed_orders);
        // Removing the map from the store's orders list makes the order vanish on the server after
        // the list was loaded.
        server.store.list("orders").remove(order(Long.parseLong(row(0, R.id.text_view_order_id)))); // deleted meanwhile
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        waitForToast(R.string.label_toast_order_already_processed);
        // No bill may appear; instanceof is also false when no dialog was recorded.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    /** Taps a processed or delivered order and waits for its bill. */
    private AlertDialog bill(int position) {
        // The bill appears asynchronously, so this waits for a new AlertDialog instead of idling
        // like tap, and the earlier latest dialog is kept so an old one cannot satisfy the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        list().findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // O6
    @Test
    public void deliveredOrderBillThenMarkPaid() {
        open(LCP, R.id.card_view_delivered_orders);
        assertEquals(a.getString(R.string.textview_unpaid), row(0, R.id.text_view_payment_status));
        bill(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // First the store must record the payment, then the row must show the paid label.
        TestSupport.waitFor(() -> Boolean.TRUE.equals(order(204).get("paid")));
        TestSupport.waitFor(() -> row(0, R.id.text_view_payment_status).equals(a.getString(R.string.textview_paid)));
        // a paid order's bill offers no "paid" button
        assertEquals(View.GONE, bill(1).getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());

        open(LC, R.id.card_view_delivered_orders);
        bill(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        order(105).put("paid", true); // paid meanwhile, e.g. from another phone
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The confirmation is refused with a toast because the store already records the order as
        // paid.
        waitForToast(R.string.dialog_order_already_paid);
    }

    // O7
    @Test
    public void cancelledOrdersListAndDetails() {
        for (int side : new int[]{LC, LCP}) {
            open(side, R.id.card_view_cancelled_orders);
            AlertDialog details = tap(0);
            assertEquals(side == LC ? "Out of stock" : "Customer asked to cancel",
                    ((TextView) details.findViewById(R.id.text_view_comment)).getText().toString());
            // Cancelled order details hide the process button and the user section.
            assertEquals(View.GONE, details.findViewById(R.id.button_process_order).getVisibility());
            assertEquals(View.GONE, details.findViewById(R.id.ll_user).getVisibility());
        }
        // Proves the Lcp pass fetched its list from the Lcp cancelled endpoint.
        assertTrue(server.hits.contains("GET /ruralict/api/orders/lcp/cancelled"));
    }
}
