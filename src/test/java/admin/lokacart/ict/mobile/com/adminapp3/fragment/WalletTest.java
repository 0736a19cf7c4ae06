/*
 * Drives the wallet screen of DashboardActivity under Robolectric against a StubServer that is
 * started before each test and stopped after it. Each test logs in as an organisation
 * abbreviation, opens the wallet from the navigation drawer and waits for the balance text. It
 * then checks the transaction rows, the date-range dialog, the empty-state toast or the add-money
 * path. The add-money path builds PayuMoneyActivity from the intent the wallet starts, builds
 * PayUmoneyActivity from that activity's gateway request, and passes the gateway's result back.
 * The tests then read the server's hits and store to see what the payment wrote.
 */
package admin.lokacart.ict.mobile.com.adminapp3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.TestSupport;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.payu.PayuMoneyActivity;
import stubserver.StubServer;

/** W1 wallet balance and transactions, W2 adding money through the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * A new server per test, so store changes made in one test do not carry into the next.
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
     * Logs in before the activity is built, so the dashboard starts with that session; setup()
     * drives it through create, start and resume.
     */
    private DashboardActivity dashboard(String abbr) {
        TestSupport.loginAs(server, abbr);
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /**
     * Selecting the drawer item queues a fragment into content_frame; the idle step lets that
     * happen before the lookup, or findFragmentById would find nothing and getView would throw.
     */
    private static View openWallet(DashboardActivity a) {
        ((NavigationView) a.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_wallet, 0);
        TestSupport.idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * RecyclerView binds no view holders until it is measured and laid out; an exact 1080 by 1920
     * size gives it room for the first rows, and findViewHolderForAdapterPosition yields null for
     * a position that was not laid out.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void walletShowsBalanceAndLast30DaysNewestFirst() {
        View v = openWallet(dashboard("lcshop"));
        // The balance arrives from the server after the fragment opens, so the test polls for it
        // rather than reading it at once.
        TestSupport.waitFor(() -> "₹550".equals(text(v, R.id.tv_amount)));
        RecyclerView list = v.findViewById(R.id.rv_wallet);
        // Only two rows: transaction 5001, dated 40 to 50 days back, shows up only in the range
        // test, so older entries are left out of the default list.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        // Row 0 is the newest; 5003 is a debit three days old, shown with a minus sign, two
        // decimals and red text.
        assertEquals("5003", text(first, R.id.tv_tranc_id));
        assertEquals("-₹150.00", text(first, R.id.tv_amount));
        assertEquals(Color.RED, ((TextView) first.findViewById(R.id.tv_amount)).getCurrentTextColor());
        // The expected date is computed as today minus three days, in day/month/year order,
        // followed by the time.
        assertEquals(LocalDate.now().minusDays(3).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " 18:05",
                text(first, R.id.tv_date_time));
    }

    @Test
    public void dateRangeShowsOnlyItsTransactions() {
        View v = openWallet(dashboard("lcshop"));
        TestSupport.waitFor(() -> "₹550".equals(text(v, R.id.tv_amount)));
        // The calendar icon opens a dialog with two DatePickers; DatePicker months are zero-based,
        // hence getMonthValue() - 1 below.
        v.findViewById(R.id.iv_cal).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // A window from 50 to 40 days ago holds only transaction 5001.
        LocalDate from = LocalDate.now().minusDays(50), to = LocalDate.now().minusDays(40);
        ((DatePicker) picker.findViewById(R.id.date_picker_range_start)).updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        ((DatePicker) picker.findViewById(R.id.date_picker_range_end)).updateDate(to.getYear(), to.getMonthValue() - 1, to.getDayOfMonth());
        assertEquals("Ok", text(picker.getWindow().getDecorView(), R.id.button_date_range_positive));
        picker.findViewById(R.id.button_date_range_positive).performClick();

        RecyclerView list = v.findViewById(R.id.rv_wallet);
        // The filtered list comes from a new request, so the test waits for the single row.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        View credit = row(list, 0);
        assertEquals("5001", text(credit, R.id.tv_tranc_id));
        assertEquals("+₹1000.00", text(credit, R.id.tv_amount));
        // Credits are shown with a plus sign and green, the opposite of the debit row above.
        assertEquals(Color.GREEN, ((TextView) credit.findViewById(R.id.tv_amount)).getCurrentTextColor());

        // A range without transactions leaves none of the last range's on screen.
        v.findViewById(R.id.iv_cal).performClick();
        // getLatestDialog returns the newly opened dialog; its range, January 1 to 2 of the year
        // before from, has no transactions.
        Dialog empty = ShadowDialog.getLatestDialog();
        ((DatePicker) empty.findViewById(R.id.date_picker_range_start)).updateDate(from.getYear() - 1, 0, 1);
        ((DatePicker) empty.findViewById(R.id.date_picker_range_end)).updateDate(from.getYear() - 1, 0, 2);
        empty.findViewById(R.id.button_date_range_positive).performClick();
        // An empty answer drops the adapter rather than leaving one with zero items, which is how
        // the 5001 row leaves the screen.
        TestSupport.waitFor(() -> list.getAdapter() == null);
        // The toast text ends with a space and must match exactly.
        assertEquals("No Transactions Available ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyWalletSaysNoTransactions() {
        // bothshop has a zero balance and no transactions at all.
        View v = openWallet(dashboard("bothshop"));
        TestSupport.waitFor(() -> "₹0".equals(text(v, R.id.tv_amount)));
        assertEquals("No Transactions Available ", ShadowToast.getTextOfLatestToast());
        // As with an empty date range, the adapter is null, not an empty adapter.
        assertNull(((RecyclerView) v.findViewById(R.id.rv_wallet)).getAdapter());
    }

    /** From the wallet's "Add money" to the payment screen, then Pay now through the gateway stand-in. */
    private PayuMoneyActivity payThroughGateway(DashboardActivity a, boolean paid) throws Exception {
        View v = openWallet(a);
        TestSupport.waitFor(() -> "₹550".equals(text(v, R.id.tv_amount)));
        v.findViewById(R.id.tv_amount_add).performClick();
        // The add button starts the payment activity with the current balance as the string extra
        // walletAmount.
        Intent payment = shadowOf(a).getNextStartedActivity();
        assertEquals("550", payment.getStringExtra("walletAmount"));
        PayuMoneyActivity p = Robolectric.buildActivity(PayuMoneyActivity.class, payment).setup().get();
        // The payment screen splits the ₹1000 total into ₹847.0 and ₹153.0 (847 + 153 = 1000); the
        // paid test shows that only the 847 part reaches the wallet.
        assertEquals("₹1000", text(p.getWindow().getDecorView(), R.id.tv_total));
        assertEquals("₹847.0", text(p.getWindow().getDecorView(), R.id.tv_amount));
        assertEquals("₹153.0", text(p.getWindow().getDecorView(), R.id.tv_gst));

        p.findViewById(R.id.pay_now_button).performClick();
        // Pay now starts PayUmoneyActivity for a result; building that activity from the same
        // intent gives a result code and intent that receiveResult can hand back to p, as a real
        // return would.
        Intent gateway = shadowOf(p).getNextStartedActivityForResult().intent;
        Activity standIn = Robolectric.buildActivity(PayUmoneyActivity.class, gateway).setup().get();
        Intent result = shadowOf(standIn).getResultIntent();
        if (paid) {
            // The stand-in never answers paid: the test plays a gateway that took the payment.
            TransactionResponse notPaid = result.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
            // The response text is JSON with a result object; only its status is set to success,
            // and the text is wrapped in a new TransactionResponse marked SUCCESSFUL so that the
            // enum and the payload agree.
            JSONObject payload = new JSONObject(notPaid.getPayuResponse());
            payload.getJSONObject("result").put("status", "success");
            result = new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE,
                    new TransactionResponse(TransactionResponse.TransactionStatus.SUCCESSFUL, payload.toString()));
        }
        // The gateway's result code is kept even when its intent is replaced.
        shadowOf(p).receiveResult(gateway, shadowOf(standIn).getResultCode(), result);
        return p;
    }

    @Test
    public void notPaidLeavesBalanceAsItWas() throws Exception {
        PayuMoneyActivity p = payThroughGateway(dashboard("lcshop"), false);
        // Nothing is expected to happen, so the test only drains pending work and then checks that
        // no wallet add call was made and that the store still holds four transactions.
        TestSupport.idle();
        assertFalse(p.isFinishing());
        assertFalse(server.hits.contains("GET /ruralict/api/wallet/1/add"));
        assertEquals(4, server.store.list("walletTransactions").size());
    }

    @Test
    public void paidCreditsWalletAndPostsToErp() throws Exception {
        DashboardActivity a = dashboard("lcshop");
        PayuMoneyActivity p = payThroughGateway(a, true);
        // The payment screen finishes after a successful payment; waiting for that gives the
        // requests time to reach the server.
        TestSupport.waitFor(p::isFinishing);

        assertTrue(server.hits.contains("GET /ruralict/api/wallet/1/add"));
        assertTrue(server.hits.contains("GET /strategicerp/getFunction.do"));
        // The list comparison checks both the ERP form ids and their order.
        List<Object> forms = new ArrayList<>();
        for (Map<String, Object> rec : server.store.list("erpRecords")) forms.add(rec.get("formId"));
        assertEquals(List.of("2206", "1046", "473"), forms);

        // Reopening the wallet fetches the balance again: 550 before plus the 847 net amount gives
        // 1397.
        View v = openWallet(a);
        TestSupport.waitFor(() -> "₹1397".equals(text(v, R.id.tv_amount)));
    }
}
