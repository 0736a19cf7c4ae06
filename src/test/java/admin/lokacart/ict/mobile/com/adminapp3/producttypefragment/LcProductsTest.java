/*
 * Robolectric tests for the Lc side's product types and products, for "lcshop" and for the dual
 * "bothshop", each run against a new StubServer. Helpers read screens as a user would: names lists
 * what a types or products list shows, row finds a view inside a laid-out row, menu fires toolbar
 * items, and dialog, type and ok drive the latest AlertDialog. Server replies arrive
 * asynchronously, so after each action the tests wait on shown names, the latest toast or the
 * stored records (record, storedTypeOrder). next builds each started screen from its intent and
 * first checks it is the expected class.
 */
package admin.lokacart.ict.mobile.com.adminapp3.producttypefragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.TestSupport;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.productmaster.LcProductMasterSubProductActivity;
import admin.lokacart.ict.mobile.com.adminapp3.productmaster.ProductMasterActivity;
import admin.lokacart.ict.mobile.com.adminapp3.productsactivity.EditProductLcActivity;
import admin.lokacart.ict.mobile.com.adminapp3.productsactivity.LcLcpProductActivity;
import stubserver.StubServer;

/** Product types and products of the Lc side (account 0, and account 2 on its Lc side), from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class LcProductsTest {
    /**
     * Stub backend for one test: store holds the seeded records, and hits lists each request line.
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

    // ---- helpers: the screens as a user sees them

    /** Logs in, opens the dashboard and taps its product-types card. */
    private DashboardActivity tapTypesCard(String abbr) {
        TestSupport.loginAs(server, abbr);
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Waits because the card may not exist right after setup.
        TestSupport.waitFor(() -> a.findViewById(R.id.card_view_product_types) != null);
        a.findViewById(R.id.card_view_product_types).performClick();
        return a;
    }

    private DashboardActivity openTypes(String abbr) {
        DashboardActivity a = tapTypesCard(abbr);
        // names is empty while the list is missing or hidden, so this waits until type rows show.
        TestSupport.waitFor(() -> !names(a, R.id.recycler_view_product_type).isEmpty());
        return a;
    }

    /** The names shown in a list's rows (type rows or product rows). */
    private static List<String> names(Activity a, int listId) {
        List<String> out = new ArrayList<>();
        ViewGroup list = a.findViewById(listId);
        // A hidden list, such as one set to GONE in the empty state, gives no names, the same as
        // one not yet created.
        if (list == null || list.getVisibility() != View.VISIBLE) return out;
        for (int i = 0; i < list.getChildCount(); i++) {
            // The name view depends on the list: type rows use the type-name view, and any other
            // list is read as product rows.
            TextView t = list.getChildAt(i).findViewById(listId == R.id.recycler_view_product_type
                    ? R.id.text_view_product_type_name : R.id.text_view_product_name);
            // Only laid-out children are read, so rows scrolled out of view are missing; the
            // paging test uses subList and contains for that reason.
            out.add(t.getText().toString());
        }
        return out;
    }

    private static View row(Activity a, int listId, int position, int viewId) {
        RecyclerView list = a.findViewById(listId);
        // Throws a NullPointerException if that position is not laid out, so callers use it only
        // after a wait showed rows.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    /** The price in a product list's first row, or null while the list is filled again. */
    private static String firstPrice(Activity a) {
        RecyclerView.ViewHolder h = ((RecyclerView) a.findViewById(R.id.productRecyclerView)).findViewHolderForAdapterPosition(0);
        // Gives null while the list is being refilled, which the caller's wait treats as not yet.
        return h == null ? null : ((TextView) h.itemView.findViewById(R.id.text_view_product_per_unit_price)).getText().toString();
    }

    private static void menu(Activity a, int itemId) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        TestSupport.idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void type(AlertDialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    private static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Finds a record by numeric id; the waits on its fields depend on the store updating that same
     * map in place.
     */
    private Map<String, Object> record(String list, String idField, long id) {
        return server.store.find(list, idField, id);
    }

    private List<String> storedTypeOrder(String abbr) {
        List<String> out = new ArrayList<>();
        List<Map<String, Object>> types = server.store.where("productTypes", "abbr", abbr);
        // Sorting by the stored "sequence" gives the order the server keeps; going through Number
        // accepts both Integer and Long values.
        types.sort((x, y) -> Long.compare(((Number) x.get("sequence")).longValue(), ((Number) y.get("sequence")).longValue()));
        for (Map<String, Object> t : types) out.add((String) t.get("name"));
        return out;
    }

    /** The activity the previous screen started, built as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the class name first makes a wrong screen fail with both names rather than a
        // ClassCastException.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private <T extends Activity> T openProducts(DashboardActivity a, int typeRow, Class<T> cls) {
        // Type rows take the click on their inner R.id.view.
        row(a, R.id.recycler_view_product_type, typeRow, R.id.view).performClick();
        T products = next(a, cls);
        TestSupport.waitFor(() -> !names(products, R.id.productRecyclerView).isEmpty());
        return products;
    }

    // ---- P1 product types list

    @Test
    public void typeListOfEachLcAccountKindInStoredOrder() {
        DashboardActivity lc = openTypes("lcshop");
        // Types show in their stored order, and lcshop gets LcProductTypeFragment with its add fab
        // visible.
        assertEquals(List.of("Fruits", "Vegetables", "Grains"), names(lc, R.id.recycler_view_product_type));
        assertTrue(lc.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LcProductTypeFragment);
        assertEquals(View.VISIBLE, lc.findViewById(R.id.fab).getVisibility());

        DashboardActivity both = openTypes("bothshop");
        assertEquals(List.of("Dairy", "Spices"), names(both, R.id.recycler_view_product_type));
        // bothshop's types go through LcLcpProductTypeFragment instead.
        assertTrue(both.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LcLcpProductTypeFragment);
    }

    @Test
    public void shopWithoutTypesShowsTheEmptyStateAndCanBeLeft() {
        // Removing the shop's types before login makes the server return none, which drives the
        // empty state.
        server.store.list("productTypes").removeIf(t -> "lcshop".equals(t.get("abbr")));
        DashboardActivity a = tapTypesCard("lcshop");
        TestSupport.waitFor(() -> a.findViewById(R.id.relative_layout_no_product_type) != null
                && a.findViewById(R.id.relative_layout_no_product_type).getVisibility() == View.VISIBLE);
        a.onBackPressed();
        TestSupport.idle();
        // Back leaves the types fragment.
        assertFalse(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LcProductTypeFragment);
    }

    // ---- P2 add, rename, enable/disable, delete a type

    @Test
    public void deletingTheOnlyTypeShowsTheEmptyState() {
        // Only Grains remains, so deleting it empties the list.
        server.store.list("productTypes").removeIf(t -> "lcshop".equals(t.get("abbr")) && !"Grains".equals(t.get("name")));
        DashboardActivity a = openTypes("lcshop");
        row(a, R.id.recycler_view_product_type, 0, R.id.button_delete).performClick();
        ok(dialog());
        TestSupport.waitFor(() -> a.findViewById(R.id.relative_layout_no_product_type).getVisibility() == View.VISIBLE);
        // The empty state replaces the list, which is hidden with GONE.
        assertEquals(View.GONE, a.findViewById(R.id.recycler_view_product_type).getVisibility());
    }

    @Test
    public void addDeleteRenameAndDisableTypes() {
        // Nuts is added with sequence 3, after the three seeded types; HashMap wraps Map.of
        // because Map.of is immutable and the record is changed later.
        server.store.list("productTypes").add(new java.util.HashMap<>(Map.of("productTypeId", 104L, "abbr", "lcshop",
                "kind", "lc", "name", "Nuts", "status", 1L, "sequence", 3L)));
        DashboardActivity a = openTypes("lcshop");
        a.findViewById(R.id.fab).performClick();
        // The padded name is saved trimmed, as the waits for exactly "Pulses" show.
        type(dialog(), R.id.text_input_edit_text_product_type_name, " Pulses ");
        ok(dialog());
        TestSupport.waitFor(() -> names(a, R.id.recycler_view_product_type).contains("Pulses"));
        Map<String, Object> pulses = server.store.find("productTypes", "name", "Pulses");
        // A new type belongs to the logged-in shop.
        assertEquals("lcshop", pulses.get("abbr"));

        // Grains (row 2, no products) goes; the rows below it act on their own type afterwards.
        row(a, R.id.recycler_view_product_type, 2, R.id.button_delete).performClick();
        // After the delete, rows shift up from [Fruits, Vegetables, Grains, Nuts, Pulses] to
        // [Fruits, Vegetables, Nuts, Pulses], so row 3 below is Pulses.
        ok(dialog());
        TestSupport.waitFor(() -> names(a, R.id.recycler_view_product_type).equals(List.of("Fruits", "Vegetables", "Nuts", "Pulses")));
        // The stored sequences follow the shown order after the delete.
        assertEquals(List.of("Fruits", "Vegetables", "Nuts", "Pulses"), storedTypeOrder("lcshop"));

        row(a, R.id.recycler_view_product_type, 3, R.id.button_edit).performClick();
        type(dialog(), R.id.text_input_edit_text_product_type_name, "Masala");
        ok(dialog());
        // The rename is seen on the stored map read before it.
        TestSupport.waitFor(() -> "Masala".equals(pulses.get("name")));
        TestSupport.waitFor(() -> names(a, R.id.recycler_view_product_type).contains("Masala"));

        row(a, R.id.recycler_view_product_type, 3, R.id.button_enable_disable_product_type).performClick();
        ok(dialog());
        // Confirming the toggle sets the stored status to 0.
        TestSupport.waitFor(() -> ((Number) pulses.get("status")).intValue() == 0);
    }

    @Test
    public void typeNameChecksAndAServerRefusalOfADelete() {
        DashboardActivity a = openTypes("lcshop");
        // The request count before the checks: every refusal below, up to the delete, must happen
        // without a request.
        int posts = server.hits.size();
        a.findViewById(R.id.fab).performClick();
        AlertDialog add = dialog();
        ok(add);
        assertEquals("Please enter a product type", toast());
        type(add, R.id.text_input_edit_text_product_type_name, "   ");
        ok(add);
        // A blank name is refused like an empty one, so spaces are trimmed before the check.
        assertEquals("Please enter a product type", toast());
        type(add, R.id.text_input_edit_text_product_type_name, "Fruits");
        ok(add);
        // An existing name is refused locally.
        assertEquals("This product type already exists", toast());
        add.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        row(a, R.id.recycler_view_product_type, 0, R.id.button_edit).performClick();
        ok(dialog());
        // Confirming the rename dialog with the name unchanged is refused with "No changes made".
        assertEquals("No changes made", toast());
        assertEquals(posts, server.hits.size());

        // Fruits has products: the server's own refusal is shown as it is.
        row(a, R.id.recycler_view_product_type, 0, R.id.button_delete).performClick();
        ok(dialog());
        // The server's refusal text is shown as it is, and the list keeps its three rows.
        TestSupport.waitFor(() -> "Product type has products, delete them first".equals(toast()));
        assertEquals(3, names(a, R.id.recycler_view_product_type).size());
    }

    // ---- P3 reorder

    @Test
    public void reorderSavedWithTheTick() {
        DashboardActivity a = openTypes("lcshop");
        // A long click on row 2 starts reordering, and upward swaps Grains with Vegetables.
        row(a, R.id.recycler_view_product_type, 2, R.id.view).performLongClick();
        menu(a, R.id.item_product_type_upward);
        assertEquals(List.of("Fruits", "Grains", "Vegetables"), names(a, R.id.recycler_view_product_type));
        // While reordering, the fab saves the order.
        a.findViewById(R.id.fab).performClick();
        TestSupport.waitFor(() -> "Product type order changed".equals(toast()));
        assertEquals(List.of("Fruits", "Grains", "Vegetables"), storedTypeOrder("lcshop"));
    }

    @Test
    public void reorderLeftWithBackIsUndone() {
        DashboardActivity a = openTypes("lcshop");
        row(a, R.id.recycler_view_product_type, 0, R.id.view).performLongClick();
        // Two moves down carry Fruits from row 0 to row 2: [Fruits, Vegetables, Grains] to
        // [Vegetables, Fruits, Grains] to [Vegetables, Grains, Fruits].
        menu(a, R.id.item_product_type_downward);
        menu(a, R.id.item_product_type_downward);
        assertEquals(List.of("Vegetables", "Grains", "Fruits"), names(a, R.id.recycler_view_product_type));
        // Back while reordering restores the loaded order and keeps the fragment, without posting
        // the sequence.
        a.onBackPressed();
        TestSupport.idle();
        assertEquals(List.of("Fruits", "Vegetables", "Grains"), names(a, R.id.recycler_view_product_type));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LcProductTypeFragment);
        assertFalse(server.hits.contains("POST /ruralict/api/producttypes/sequence"));
    }

    // ---- P4 search

    @Test
    public void searchATypeAndOpenItsProducts() {
        DashboardActivity a = openTypes("lcshop");
        // The search item must be fired before its action view is used.
        menu(a, R.id.item_search);
        SearchView search = (SearchView) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_search).getActionView();
        // "veg" finds only Vegetables, so matching ignores case.
        search.setQuery("veg", false);
        TestSupport.idle();
        ListView results = a.findViewById(R.id.list_view_search);
        assertEquals(1, results.getAdapter().getCount());
        // A real row view is passed so the click listener gets a view.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(LcProductMasterSubProductActivity.class.getName(), intent.getComponent().getClassName());
        // The type id and name travel as string extras.
        assertEquals("102", intent.getStringExtra("producttypeid"));
        assertEquals("Vegetables", intent.getStringExtra("producttypeName"));
    }

    // ---- P5 product master

    @Test
    public void productMasterListsTypesThenProductsAndTheTypeListReloads() {
        DashboardActivity a = openTypes("lcshop");
        menu(a, R.id.item_product_type);
        // The product master is started for a result, and its intent is kept so the result can be
        // delivered later.
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        ProductMasterActivity master = Robolectric.buildActivity(ProductMasterActivity.class, intent).setup().get();
        ListView types = master.findViewById(R.id.list_view_product_master);
        TestSupport.waitFor(() -> types.getAdapter().getCount() == 3);
        // Picking row 1 opens that type's product screen, which lists only Tomato.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        LcProductMasterSubProductActivity products = next(master, LcProductMasterSubProductActivity.class);
        TestSupport.waitFor(() -> names(products, R.id.productRecyclerView).equals(List.of("Tomato")));

        // Counts the type-list loads so far; any result from the master, even RESULT_CANCELED,
        // must make the dashboard load the types again.
        long loads = server.hits.stream().filter("GET /ruralict/api/producttypes/lc/lcshop"::equals).count();
        shadowOf(a).receiveResult(intent, Activity.RESULT_CANCELED, null);
        TestSupport.waitFor(() -> server.hits.stream().filter("GET /ruralict/api/producttypes/lc/lcshop"::equals).count() > loads);
    }

    @Test
    public void dualAccountLcSideAddsReordersAndSearchesTypes() {
        DashboardActivity a = openTypes("bothshop");
        a.findViewById(R.id.fab).performClick();
        type(dialog(), R.id.text_input_edit_text_product_type_name, "Sweets");
        ok(dialog());
        // The new type is appended after the existing ones.
        TestSupport.waitFor(() -> names(a, R.id.recycler_view_product_type).equals(List.of("Dairy", "Spices", "Sweets")));
        assertEquals("bothshop", server.store.find("productTypes", "name", "Sweets").get("abbr"));

        row(a, R.id.recycler_view_product_type, 2, R.id.view).performLongClick();
        menu(a, R.id.item_product_type_upward);
        assertEquals(List.of("Dairy", "Sweets", "Spices"), names(a, R.id.recycler_view_product_type));
        // Back undoes the unsaved move and posts no sequence.
        a.onBackPressed();
        TestSupport.idle();
        assertEquals(List.of("Dairy", "Spices", "Sweets"), names(a, R.id.recycler_view_product_type));
        assertFalse(server.hits.contains("POST /ruralict/api/producttypes/sequence"));

        menu(a, R.id.item_search);
        ((SearchView) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_search).getActionView()).setQuery("swe", false);
        TestSupport.idle();
        ListView results = a.findViewById(R.id.list_view_search);
        // Picking the result opens bothshop's product screen for that type, titled with the type's
        // name.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        assertEquals("Sweets", next(a, LcLcpProductActivity.class).getTitle().toString());
    }

    // ---- P6-P9 products of one type (Lc)

    @Test
    public void productsOfATypeShowPriceAndStockPageByPage() {
        Map<String, Object> last = null;
        // Each clone is a new HashMap copy of Apple's record, so changing one leaves Apple
        // unchanged.
        for (long id = 1021; id <= 1029; id++) { // Fruits gets 11 products: two pages of 10
            Map<String, Object> p = new java.util.HashMap<>(record("products", "productId", 1001));
            p.put("productId", id);
            p.put("name", "Fruit " + id);
            server.store.list("products").add(p);
            last = p;
        }
        last.put("gst", ""); // saved without its GST
        LcProductMasterSubProductActivity p = openProducts(openTypes("lcshop"), 0, LcProductMasterSubProductActivity.class);
        assertEquals(List.of("Apple", "Banana"), names(p, R.id.productRecyclerView).subList(0, 2));
        // Prices show as "₹" followed by the Double's text, so 120 reads "₹120.0".
        assertEquals("₹120.0", ((TextView) row(p, R.id.productRecyclerView, 0, R.id.text_view_product_per_unit_price)).getText().toString());
        assertEquals("Out of stock", ((TextView) row(p, R.id.productRecyclerView, 1, R.id.text_view_out_of_stock)).getText().toString());
        RecyclerView list = p.findViewById(R.id.productRecyclerView);
        // a page that can't be read is reported, and scrolling asks for it again
        TestSupport.waitFor(() -> {
            // Scrolling to the end of page one asks for page two, which fails on the record saved
            // without GST and shows the error toast.
            list.scrollBy(0, 2000);
            return "We are facing some technical problems".equals(toast());
        });
        // Once the record is fixed, scrolling back a little and down again asks for the page
        // again, and this time it loads.
        last.put("gst", 0L);
        TestSupport.waitFor(() -> {
            list.scrollBy(0, -100);
            list.scrollBy(0, 2000);
            return names(p, R.id.productRecyclerView).contains("Fruit 1029");
        });
        // 11 rows: Fruits' 2 products plus the 9 clones, with no rows doubled by the retried page.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    private static void fillProduct(AlertDialog d, String name, String perUnit, int unit, String stock, String price, String gst) {
        type(d, R.id.text_input_edit_text_product_name, name);
        type(d, R.id.text_input_edit_text_product_per_unit, perUnit);
        ((Spinner) d.findViewById(R.id.spinner_product_si_unit)).setSelection(unit);
        type(d, R.id.text_input_edit_text_product_stock, stock);
        type(d, R.id.text_input_edit_text_product_price, price);
        type(d, R.id.text_input_edit_text_product_gst, gst);
        // Lets the spinner's selection callback run before the dialog is confirmed.
        TestSupport.idle();
    }

    @Test
    public void addAProductWithItsChecks() {
        LcProductMasterSubProductActivity p = openProducts(openTypes("lcshop"), 1, LcProductMasterSubProductActivity.class);
        p.findViewById(R.id.fab).performClick();
        AlertDialog add = dialog();
        // Only the name is missing, so its toast shows.
        fillProduct(add, "", "1", 5, "10", "80", "0");
        ok(add);
        assertEquals("Please enter a product name", toast());
        // A zero price is refused after the name passes.
        fillProduct(add, "Mango", "1", 5, "10", "0", "0");
        ok(add);
        assertEquals("Please enter a price greater than zero", toast());
        fillProduct(add, "Mango", "1", 5, "10", "80", "0");
        ok(add);
        // Vegetables had one row: the new product goes below it.
        TestSupport.waitFor(() -> names(p, R.id.productRecyclerView).equals(List.of("Tomato", "1 Kg of Mango")));
        Map<String, Object> mango = server.store.find("products", "name", "Mango");
        assertEquals(102L, mango.get("productTypeId"));
        // The price is stored as the Double 80.0 and the unit as "Kg".
        assertEquals(80.0, mango.get("unitRate"));
        assertEquals("Kg", mango.get("siUnit"));
    }

    @Test
    public void disablingTheLastEnabledProductDisablesItsType() {
        LcProductMasterSubProductActivity p = openProducts(openTypes("lcshop"), 0, LcProductMasterSubProductActivity.class);
        // Disabling Apple alone leaves the type enabled; only when Banana, its last enabled
        // product, is disabled does type 101 get status 0.
        row(p, R.id.productRecyclerView, 0, R.id.image_button_enable_disable_product).performClick();
        TestSupport.waitFor(() -> "0".equals(record("products", "productId", 1001).get("status")));
        // The type's status is stored as a Long, while a product's status is the string "0".
        assertEquals(1L, record("productTypes", "productTypeId", 101).get("status"));
        row(p, R.id.productRecyclerView, 1, R.id.image_button_enable_disable_product).performClick();
        TestSupport.waitFor(() -> "0".equals(record("products", "productId", 1002).get("status")));
        assertEquals(0L, record("productTypes", "productTypeId", 101).get("status"));
    }

    @Test
    public void editAProduct() {
        LcProductMasterSubProductActivity p = openProducts(openTypes("lcshop"), 0, LcProductMasterSubProductActivity.class);
        row(p, R.id.productRecyclerView, 0, R.id.image_button_edit_product).performClick();
        EditProductLcActivity edit = next(p, EditProductLcActivity.class);
        TestSupport.idle();
        ((EditText) edit.findViewById(R.id.text_input_edit_text_product_price)).setText("130");
        ((EditText) edit.findViewById(R.id.text_input_edit_text_product_stock)).setText("35");
        // Price and stock change; the unit is left unchanged and stays "Kg".
        edit.findViewById(R.id.button_save).performClick();
        TestSupport.waitFor(() -> "Product updated successfully".equals(toast()));
        Map<String, Object> apple = record("products", "productId", 1001);
        assertEquals(130.0, apple.get("unitRate"));
        // Stock is stored as the Long 35 under "quantity".
        assertEquals(35L, apple.get("quantity"));
        assertEquals("Kg", apple.get("siUnit"));
        shadowOf(p).receiveResult(edit.getIntent(), 1, new Intent()); // back from the editor
        // The list shows the new price only after the result arrives and the list reloads, so
        // firstPrice is polled.
        TestSupport.waitFor(() -> "₹130.0".equals(firstPrice(p)));
    }

    // ---- the Lc side of a dual account: its own product list screen

    @Test
    public void dualAccountLcSideAddsEditsAndTogglesProducts() {
        LcLcpProductActivity p = openProducts(openTypes("bothshop"), 0, LcLcpProductActivity.class);
        // bothshop's first Lc type holds only Milk.
        assertEquals(List.of("Milk"), names(p, R.id.productRecyclerView));
        row(p, R.id.productRecyclerView, 0, R.id.image_button_edit_product).performClick();
        EditProductLcActivity edit = next(p, EditProductLcActivity.class);
        TestSupport.idle();
        assertEquals("Milk", ((EditText) edit.findViewById(R.id.text_input_edit_text_product_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.text_input_edit_text_product_price)).setText("56");
        edit.findViewById(R.id.button_save).performClick();
        TestSupport.waitFor(() -> "Product updated successfully".equals(toast()));
        // The edit reaches product 1011's stored price.
        assertEquals(56.0, record("products", "productId", 1011).get("unitRate"));
        shadowOf(p).receiveResult(edit.getIntent(), 1, new Intent()); // back from the editor
        TestSupport.waitFor(() -> "₹56.0".equals(firstPrice(p)));
        row(p, R.id.productRecyclerView, 0, R.id.image_button_enable_disable_product).performClick();
        // The toggle disables Milk in the store.
        TestSupport.waitFor(() -> "0".equals(record("products", "productId", 1011).get("status")));

        p.findViewById(R.id.fab).performClick();
        // Index 6 is Grams, so the row reads "500 Grams of Curd".
        fillProduct(dialog(), "Curd", "500", 6, "20", "40", "5");
        ok(dialog());
        TestSupport.waitFor(() -> names(p, R.id.productRecyclerView).contains("500 Grams of Curd"));
        assertEquals(111L, server.store.find("products", "name", "Curd").get("productTypeId"));

        record("products", "productId", 1011).put("gst", ""); // saved without its GST
        // A new dashboard and product screen load the products again, and Milk saved without GST
        // makes that load fail with the error toast.
        DashboardActivity types = openTypes("bothshop");
        row(types, R.id.recycler_view_product_type, 0, R.id.view).performClick();
        // The built screen is not kept, since only the toast from its load is checked.
        next(types, LcLcpProductActivity.class);
        TestSupport.waitFor(() -> "We are facing some technical problems".equals(toast()));
    }
}
