/*
 * Robolectric tests that drive the admin app's screens for the Lcp shop "lcpshop" and for the Lcp
 * side of the dual "bothshop" account. Each test runs against a new StubServer, then checks both
 * the views and what the server stored or was asked for. openTypeScreen logs in and taps the
 * product-types card, and openTypes then waits for type rows. openType taps a row and builds the
 * screen it started through next, while addProduct, fill, select and click drive the latest
 * dialog. product reads back a stored product map by abbr, kind and name.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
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

import java.util.Map;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.TestSupport;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.fragment.DashboardFragment;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;
import stubserver.StubServer;

/** Product types and products of the Lcp shop: account 1, and account 2 on its Lcp side (P1, P4, P6-P9). */
@RunWith(RobolectricTestRunner.class)
public class LcpProductsTest {
    /**
     * Stub backend for one test: store holds the seeded shops, types and products, and hits
     * records each request as a line such as "GET /ruralict/api/producttypes/lcp/lcpshop".
     */
    private StubServer server;

    /**
     * A new server per test keeps store edits, such as removed types or a changed unitGroup, from
     * reaching the next test.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in (the Lcp side of a dual account) and opens the dashboard's product types card. */
    private DashboardActivity openTypeScreen(String abbr) {
        TestSupport.loginAs(server, abbr);
        // Written before the dashboard is built, so the dashboard reads 1 when it sets up; the
        // last test writes 0 and builds a new dashboard to reach the Lc side of "bothshop".
        SharedPreferenceConnector.writeInteger(RuntimeEnvironment.getApplication(), "dualaccount", 1);
        // setup() runs create, start and resume, so the card view exists before it is clicked.
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        a.findViewById(R.id.card_view_product_types).performClick();
        return a;
    }

    /** The type screen once its types show. */
    private DashboardActivity openTypes(String abbr) {
        DashboardActivity a = openTypeScreen(abbr);
        // Both checks are needed: the RecyclerView is absent until the fragment is attached, and
        // rows appear only after the server reply is handled; getChildCount counts laid-out rows,
        // not adapter items.
        TestSupport.waitFor(() -> list(a, R.id.recycler_view_product_type) != null && list(a, R.id.recycler_view_product_type).getChildCount() > 0);
        return a;
    }

    /** Taps the toolbar's search, as a user would, and returns its menu item. */
    private static MenuItem search(DashboardActivity a) {
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        // performIdentifierAction returns true only when the item was handled, so a toolbar
        // without a search item fails here rather than at getActionView.
        assertTrue(menu.performIdentifierAction(R.id.item_search, 0));
        return menu.findItem(R.id.item_search);
    }

    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Starts the activity the screen a last started, as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity a) {
        // getNextStartedActivity consumes a recorded start, so one click can be followed by only
        // one call to next; a second call gets null and fails at getComponent.
        Intent intent = shadowOf(a).getNextStartedActivity();
        try {
            // The class comes from the intent's component name and the intent itself is handed on,
            // so the built screen sees the same extras as on a device; a wrong T fails only where
            // the result is assigned.
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class named in the intent but absent from the classpath becomes a test failure
            // instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Taps the type at row, and returns the product list it opens. */
    private static <T extends Activity> T openType(DashboardActivity a, int row) {
        // getChildAt indexes laid-out children only, so row must be on screen; openTypes' wait
        // guarantees at least row 0.
        list(a, R.id.recycler_view_product_type).getChildAt(row).performClick();
        T products = next(a);
        // Lets the product screen's queued load run before the caller reads rows.
        TestSupport.idle();
        return products;
    }

    private static void fill(Object screen, int id, String value) {
        // Serves both editor activities and the add dialog by checking the runtime type; any other
        // object fails with a ClassCastException.
        EditText field = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((AlertDialog) screen).findViewById(id);
        field.setText(value);
    }

    private static void select(Spinner spinner, String value) {
        // Every matching entry is selected in turn, so with duplicates the last match wins; with
        // no match the selection stays as it was, and a later validation toast is the only sign.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(value)) spinner.setSelection(i);
        }
        // Lets the spinner's selection callback run so the dialog sees the new unit before the
        // next field is filled.
        TestSupport.idle();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        TestSupport.idle();
    }

    /** Fills the open add-product dialog (GST 5), taps its add button and waits for it to close. */
    private static void addProduct(String name, String unit, String moq, String stock, String price) {
        // Uses the most recently shown dialog, so the add dialog must be the last one opened when
        // this is called.
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        fill(add, R.id.text_input_edit_text_product_name, name);
        select(add.findViewById(R.id.spinner_product_si_unit), unit);
        fill(add, R.id.text_input_edit_text_product_minimum_order_quantity, moq);
        fill(add, R.id.text_input_edit_text_product_stock, stock);
        fill(add, R.id.text_input_edit_text_product_price, price);
        // GST is always "5" here, so tests that use this helper never reach a GST check.
        fill(add, R.id.text_input_edit_text_product_gst, "5");
        click(add, AlertDialog.BUTTON_POSITIVE);
        // The dialog closes only once the add succeeds, so callers can read the store only after
        // this wait; on a refusal it stays open, as p7_theAddDialogRefuses... shows.
        TestSupport.waitFor(() -> !add.isShowing());
    }

    /** Checks logistics support "Yes" in the open add-product dialog. */
    private static void logisticsYes() {
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio_button_logistics_support_yes)).setChecked(true);
    }

    /**
     * Scans the shop's products for an exact kind ("lcp" or "lc") and exact name and returns null
     * when none match, so a later .get on an unsaved product throws a NullPointerException. Tests
     * also put into the map it returns, which depends on the store serving that same map.
     */
    private Map<String, Object> product(String abbr, String kind, String name) {
        for (Map<String, Object> p : server.store.where("products", "abbr", abbr)) {
            if (kind.equals(p.get("kind")) && name.equals(p.get("name"))) return p;
        }
        return null;
    }

    /**
     * Only the latest toast is read, so each test checks it right after the action that should
     * show it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void p1_theLcpShopsTypesShowWithTheirProductCounts() {
        DashboardActivity a = openTypes("lcpshop");
        RecyclerView types = list(a, R.id.recycler_view_product_type);
        assertEquals(3, types.getAdapter().getItemCount());
        assertEquals("Grains", text(types.getChildAt(0), R.id.text_view_product_type_name));
        // The status line is the label string followed by a space and the count, so Grains with
        // two products reads "<label> 2".
        assertEquals(string(R.string.label_textview_total_products) + " 2", text(types.getChildAt(0), R.id.text_view_product_type_status));
        // The list must come from the Lcp endpoint for the shop's abbr.
        assertTrue(server.hits.contains("GET /ruralict/api/producttypes/lcp/lcpshop"));
    }

    @Test
    public void p1_aShopWithoutTypesSaysSoAndCanBeLeft() {
        // Removing the shop's types before login makes the server return none, which drives the
        // empty-state layout.
        server.store.list("productTypes").removeIf(t -> "lcpshop".equals(t.get("abbr")));
        DashboardActivity a = openTypeScreen("lcpshop");
        TestSupport.waitFor(() -> a.findViewById(R.id.relative_layout_no_product_type) != null
                && a.findViewById(R.id.relative_layout_no_product_type).getVisibility() == View.VISIBLE);
        // Back from the empty types screen must return the content frame to the DashboardFragment.
        a.onBackPressed();
        TestSupport.idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DashboardFragment);
    }

    @Test
    public void p6_aTypeShowsItsProductsFromTheStoredShop() {
        LcpProductActivity p = openType(openTypes("lcpshop"), 0);
        // The product screen's title is the name of the tapped type.
        assertEquals("Grains", p.getTitle().toString());
        RecyclerView products = list(p, R.id.productRecyclerView);
        assertEquals(2, products.getAdapter().getItemCount());
        assertEquals("Basmati Rice", text(products.getChildAt(0), R.id.text_view_product_name));
        // The second Grains product is shown with the out-of-stock label.
        assertEquals(string(R.string.label_out_of_stock), text(products.getChildAt(1), R.id.text_view_out_of_stock));
    }

    @Test
    public void p4_searchFindsAProductByNameAndOpensItsEditor() {
        DashboardActivity a = openTypes("lcpshop");
        ((SearchView) search(a).getActionView()).setQuery("DAL", false);
        // "DAL" finds only one result, "toor dal", so matching ignores case; the result list shows
        // the lower-cased name while the editor below shows the stored "Toor Dal".
        ListView results = a.findViewById(R.id.list_view_search);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("toor dal", results.getAdapter().getItem(0));
        // A null view and id 0 are enough to fire the list's item listener, which starts the
        // editor.
        results.performItemClick(null, 0, 0);
        EditProductLcpActivity editor = next(a);
        assertEquals("Toor Dal", ((EditText) editor.findViewById(R.id.text_input_edit_text_product_name)).getText().toString());
    }

    @Test
    public void p7_addAProductToAnEmptyType() {
        // Row 2 is a type without products; opening it shows a dialog whose positive button leads
        // to the add dialog.
        LcpProductActivity p = openType(openTypes("lcpshop"), 2);
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        // Must run after the add dialog opens and before addProduct fills it, since both act on
        // the latest dialog.
        logisticsYes();
        addProduct("Mustard Oil", "L", "2", "50", "120");
        assertEquals(string(R.string.label_toast_Product_added_successfully), toast());
        Map<String, Object> stored = product("lcpshop", "lcp", "Mustard Oil");
        assertEquals("L", stored.get("si"));
        // Logistics support is stored as the string "1" for Yes and "0" for No.
        assertEquals("1", stored.get("logistics"));
        assertEquals(203L, stored.get("productTypeId"));
        RecyclerView products = list(p, R.id.productRecyclerView);
        // Lets the list refresh after the add before row 0 is read.
        TestSupport.idle();
        assertEquals("Mustard Oil", text(products.getChildAt(0), R.id.text_view_product_name));
        // the next dialog shows No checked, and its product is saved with No
        p.findViewById(R.id.fab).performClick();
        addProduct("Groundnut Oil", "L", "1", "20", "150");
        assertEquals("0", product("lcpshop", "lcp", "Groundnut Oil").get("logistics"));
    }

    @Test
    public void p7_theAddDialogRefusesMissingFieldsZeroValuesAndATakenName() {
        LcpProductActivity p = openType(openTypes("lcpshop"), 0);
        p.findViewById(R.id.fab).performClick();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        // The checks run in order: name, then unit, then price, then minimum order quantity; each
        // tap shows only the first failing check.
        click(add, AlertDialog.BUTTON_POSITIVE);
        assertEquals(string(R.string.label_toast_please_enter_a_product_name), toast());
        fill(add, R.id.text_input_edit_text_product_name, "toor dal");
        click(add, AlertDialog.BUTTON_POSITIVE);
        assertEquals(string(R.string.label_toast_please_select_unit), toast());
        select(add.findViewById(R.id.spinner_product_si_unit), "Kg");
        fill(add, R.id.text_input_edit_text_product_minimum_order_quantity, "0");
        fill(add, R.id.text_input_edit_text_product_stock, "10");
        fill(add, R.id.text_input_edit_text_product_price, "0");
        // Price and minimum order quantity are both zero here, and the price toast shows because
        // price is checked first.
        fill(add, R.id.text_input_edit_text_product_gst, "0");
        click(add, AlertDialog.BUTTON_POSITIVE);
        assertEquals(string(R.string.label_toast_please_enter_price_greater_than_zero), toast());
        fill(add, R.id.text_input_edit_text_product_price, "90");
        click(add, AlertDialog.BUTTON_POSITIVE);
        assertEquals(string(R.string.label_toast_please_enter_minimum_order_quantity_greater_than_zero), toast());
        fill(add, R.id.text_input_edit_text_product_minimum_order_quantity, "1");
        click(add, AlertDialog.BUTTON_POSITIVE);
        // "toor dal" differs from the existing "Toor Dal" only in case, so it passes the local
        // checks and is refused by the server's reply instead.
        TestSupport.waitFor(() -> string(R.string.label_toast_product_exists).equals(toast()));
        // On a refusal the dialog stays open with its input so the user can correct it.
        assertTrue(add.isShowing());
        assertTrue(server.hits.contains("POST /ruralict/api/products/lcp/add"));
    }

    @Test
    public void p8_disableAProduct() {
        LcpProductActivity p = openType(openTypes("lcpshop"), 0);
        // Row 0 is Basmati Rice; its toggle turns it off and the stored status becomes the string
        // "0".
        list(p, R.id.productRecyclerView).getChildAt(0).findViewById(R.id.image_button_enable_disable_product).performClick();
        TestSupport.waitFor(() -> string(R.string.label_toast_product_disabled).equals(toast()));
        assertEquals("0", product("lcpshop", "lcp", "Basmati Rice").get("status"));
    }

    @Test
    public void p9_editAProduct() {
        LcpProductActivity p = openType(openTypes("lcpshop"), 0);
        list(p, R.id.productRecyclerView).getChildAt(0).findViewById(R.id.image_button_edit_product).performClick();
        EditProductLcpActivity editor = next(p);
        fill(editor, R.id.text_input_edit_text_product_price, "65.5");
        editor.findViewById(R.id.button_save).performClick();
        TestSupport.waitFor(() -> string(R.string.label_toast_Product_updated_successfully).equals(toast()));
        Map<String, Object> stored = product("lcpshop", "lcp", "Basmati Rice");
        // The price is stored as the Double 65.5, and the edit leaves logistics at "1".
        assertEquals(65.5, (Double) stored.get("unitRate"), 0);
        assertEquals("1", stored.get("logistics"));
        // Back on the list, a product added next shows beside the edited ones.
        p.onActivityResult(1, 1, null);
        p.findViewById(R.id.fab).performClick();
        addProduct("Brown Rice", "Kg", "1", "10", "70");
        TestSupport.idle();
        // The two Grains products plus the new one make three, and the new product is appended
        // last, at index 2.
        assertEquals(3, list(p, R.id.productRecyclerView).getAdapter().getItemCount());
        assertEquals("Brown Rice", text(list(p, R.id.productRecyclerView).getChildAt(2), R.id.text_view_product_name));
    }

    @Test
    public void p9_productsWithoutAUnitGroupCanBeEdited() {
        // A unitGroup of 0 on the stored record, set before the screen loads, makes the server
        // serve a product without a unit group; the editor must still enable its unit spinner.
        product("lcpshop", "lcp", "Basmati Rice").put("unitGroup", 0L);
        LcpProductActivity p = openType(openTypes("lcpshop"), 0);
        list(p, R.id.productRecyclerView).getChildAt(0).findViewById(R.id.image_button_edit_product).performClick();
        EditProductLcpActivity editor = next(p);
        assertTrue(editor.findViewById(R.id.spinner_product_si_unit).isEnabled());

        product("bothshop", "lcp", "Onion").put("unitGroup", 0L);
        // The "dualaccount" value 1 set by openTypeScreen makes bothshop's type open the LcpLc
        // product screen, whose editor is EditProductLcpToLcActivity.
        LcpLcProductActivity dual = openType(openTypes("bothshop"), 0);
        list(dual, R.id.productRecyclerView).getChildAt(0).findViewById(R.id.image_button_edit_product).performClick();
        EditProductLcpToLcActivity dualEditor = next(dual);
        fill(dualEditor, R.id.text_input_edit_text_lcp_product_price, "30");
        dualEditor.findViewById(R.id.button_save).performClick();
        TestSupport.waitFor(() -> string(R.string.label_toast_Product_updated_successfully).equals(toast()));
        assertEquals(30.0, (Double) product("bothshop", "lcp", "Onion").get("unitRate"), 0);
    }

    @Test
    public void p9_theEditorRefusesAZeroPriceAndAnotherProductsName() {
        LcpProductActivity p = openType(openTypes("lcpshop"), 0);
        list(p, R.id.productRecyclerView).getChildAt(0).findViewById(R.id.image_button_edit_product).performClick();
        EditProductLcpActivity editor = next(p);
        // The zero price is refused in the editor before the name is checked.
        fill(editor, R.id.text_input_edit_text_product_price, "0");
        editor.findViewById(R.id.button_save).performClick();
        assertEquals(string(R.string.label_toast_please_enter_price_greater_than_zero), toast());
        fill(editor, R.id.text_input_edit_text_product_price, "60");
        // "Toor Dal" belongs to another product, and the editor refuses it itself.
        fill(editor, R.id.text_input_edit_text_product_name, "Toor Dal");
        editor.findViewById(R.id.button_save).performClick();
        assertEquals(string(R.string.label_toast_please_enter_unique_product), toast());
        // Both refusals happen in the editor: no request reaches the edit endpoint.
        assertTrue(server.hits.stream().noneMatch(h -> h.contains("/products/lcp/edit")));
    }

    @Test
    public void dual_theLcpSideListsTypesAndProductsAndTogglesAProduct() {
        DashboardActivity a = openTypes("bothshop");
        // With "dualaccount" at 1, bothshop's first type row is from its Lcp side.
        assertEquals("Bulk Vegetables", text(list(a, R.id.recycler_view_product_type).getChildAt(0), R.id.text_view_product_type_name));
        LcpLcProductActivity p = openType(a, 0);
        View row = list(p, R.id.productRecyclerView).getChildAt(0);
        assertEquals("Onion", text(row, R.id.text_view_product_name));
        row.findViewById(R.id.image_button_enable_disable_product).performClick();
        // Waits on the stored record rather than a toast, since the stored status is what the
        // toggle must change.
        TestSupport.waitFor(() -> "0".equals(product("bothshop", "lcp", "Onion").get("status")));
    }

    @Test
    public void dual_p7_addAProductOnTheLcpSide() {
        LcpLcProductActivity p = openType(openTypes("bothshop"), 1);
        p.findViewById(R.id.fab).performClick();
        logisticsYes();
        // "Grams" with a minimum order of 500 shows that unit and quantity pass the add dialog's
        // checks.
        addProduct("Chilli Powder", "Grams", "500", "40", "2");
        assertEquals(212L, product("bothshop", "lcp", "Chilli Powder").get("productTypeId"));
        assertEquals("1", product("bothshop", "lcp", "Chilli Powder").get("logistics"));
        // The list shows the new row without reopening the screen.
        assertEquals(2, list(p, R.id.productRecyclerView).getAdapter().getItemCount());
        p.findViewById(R.id.fab).performClick();
        addProduct("Coriander Powder", "Grams", "250", "30", "1");
        // The second dialog starts with No again, so logistics is saved as "0".
        assertEquals("0", product("bothshop", "lcp", "Coriander Powder").get("logistics"));
    }

    @Test
    public void dual_p4_searchOpensTheEditorWithTheLcListing() {
        // "meric" finds Turmeric, so the search matches inside names, not only at their start.
        DashboardActivity a = openTypes("bothshop");
        ((SearchView) search(a).getActionView()).setQuery("meric", false);
        ((ListView) a.findViewById(R.id.list_view_search)).performItemClick(null, 0, 0);
        // For the dual account a search result opens the Lcp-to-Lc editor.
        EditProductLcpToLcActivity editor = next(a);
        assertEquals("Turmeric", ((EditText) editor.findViewById(R.id.text_input_edit_text_lcp_product_name)).getText().toString());
    }

    @Test
    public void dual_p9_editWithAddToLcListsTheProductInTheLcShop() {
        LcpLcProductActivity p = openType(openTypes("bothshop"), 0);
        list(p, R.id.productRecyclerView).getChildAt(0).findViewById(R.id.image_button_edit_product).performClick();
        EditProductLcpToLcActivity editor = next(p);
        // Ticking the box reveals the Lc fields, and saving is then refused until an Lc type is
        // picked.
        editor.findViewById(R.id.check_box_add_lokacart).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.linear_layout_add_lokacart).getVisibility());
        editor.findViewById(R.id.button_save).performClick();
        assertEquals(string(R.string.label_toast_please_select_lokacart_product_type), toast());
        select(editor.findViewById(R.id.spinner_lc_product_type), "Spices");
        // The Lc listing gets its own unit, per-unit quantity and price, separate from the Lcp
        // price.
        select(editor.findViewById(R.id.spinner_lc_product_si_unit), "Kg");
        fill(editor, R.id.text_input_edit_text_lc_product_per_unit, "1");
        fill(editor, R.id.text_input_edit_text_lc_product_price, "24");
        editor.findViewById(R.id.button_save).performClick();
        TestSupport.waitFor(() -> string(R.string.label_toast_Product_updated_successfully).equals(toast()));
        // Saving creates a separate record of kind "lc" for Onion in bothshop, which the test
        // reads back with its type id and price.
        Map<String, Object> lc = product("bothshop", "lc", "Onion");
        assertNotNull(lc);
        assertEquals(112L, lc.get("productTypeId"));
        assertEquals(24.0, (Double) lc.get("unitRate"), 0);
        // The shop's Lc side lists it under Spices.
        SharedPreferenceConnector.writeInteger(RuntimeEnvironment.getApplication(), "dualaccount", 0);
        DashboardActivity lcSide = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        lcSide.findViewById(R.id.card_view_product_types).performClick();
        // More than one row is awaited because Spices is read at index 1.
        TestSupport.waitFor(() -> list(lcSide, R.id.recycler_view_product_type) != null && list(lcSide, R.id.recycler_view_product_type).getChildCount() > 1);
        // Lc type rows take the click on their inner R.id.view, not on the row itself.
        list(lcSide, R.id.recycler_view_product_type).getChildAt(1).findViewById(R.id.view).performClick();
        LcLcpProductActivity spices = next(lcSide);
        // Exactly one product under Spices is awaited: the newly listed Onion.
        TestSupport.waitFor(() -> list(spices, R.id.productRecyclerView).getChildCount() == 1);
        assertEquals("Onion", text(list(spices, R.id.productRecyclerView).getChildAt(0), R.id.text_view_product_name));
        // Unticked again: the Lc listing is withdrawn, the product stays in the Lc shop's records.
        editor.findViewById(R.id.check_box_add_lokacart).performClick();
        editor.findViewById(R.id.button_save).performClick();
        // Polls the map read earlier, so the wait depends on the server updating that stored
        // record in place; status "0" marks the listing as withdrawn.
        TestSupport.waitFor(() -> "0".equals(lc.get("status")));
    }
}
