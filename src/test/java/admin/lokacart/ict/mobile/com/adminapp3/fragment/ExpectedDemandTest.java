/*
 * Tests the expected-demand screen for lcshop against a fresh stub server seeded with two
 * products. Each test adds orders with delivery dates relative to today. It then opens the screen
 * from the dashboard drawer and waits for the date list to get its adapter. Because Robolectric
 * does not lay out lists on its own, rows are read only after a forced measure and layout. A click
 * on a date fills a second list with each item's total quantity next to its current stock.
 */
package admin.lokacart.ict.mobile.com.adminapp3.fragment;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.TestSupport;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import stubserver.StubServer;

/** E1 expected demand: the coming delivery dates, then the items of a date. */
@RunWith(RobolectricTestRunner.class)
public class ExpectedDemandTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Stock 25 for Okra is compared later with a demand of 30, and the current-stock text is
        // then expected in red.
        product("Okra", 25);
        product("Brinjal", 10);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void product(String name, int stock) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("productId", server.store.nextId("products", "productId"));
        p.put("abbr", "lcshop");
        p.put("kind", "lc");
        p.put("name", name);
        p.put("quantity", stock);
        server.store.list("products").add(p);
    }

    /**
     * deliveryDate is today plus daysAhead, written as the ISO date followed by " 10:00:00", so
     * the dates shown move with the clock; items becomes a list of name and quantity maps.
     */
    private void order(String status, int daysAhead, Map<String, Integer> items) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderId", server.store.nextId("orders", "orderId"));
        o.put("abbr", "lcshop");
        o.put("kind", "lc");
        o.put("status", status);
        o.put("deliveryDate", LocalDate.now().plusDays(daysAhead) + " 10:00:00");
        List<Map<String, Object>> rows = new java.util.ArrayList<>();
        items.forEach((name, qty) -> rows.add(Map.of("productName", name, "quantity", qty)));
        o.put("items", rows);
        server.store.list("orders").add(o);
    }

    /**
     * Logs in, selects the drawer item through the menu, and idles so the fragment is committed.
     * It then waits for the adapter, which is set only after the server's answer arrives.
     */
    private RecyclerView openDates(String abbr) {
        TestSupport.loginAs(server, abbr);
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((NavigationView) a.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_expected_demand, 0);
        TestSupport.idle();
        RecyclerView dates = a.findViewById(R.id.filterRV);
        TestSupport.waitFor(() -> dates.getAdapter() != null);
        return dates;
    }

    /**
     * Measures and lays out the list at 540 by 1920 so that view holders exist; without this,
     * findViewHolderForAdapterPosition gives null and itemView would throw.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 540, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView text(View v, int id) {
        return v.findViewById(id);
    }

    @Test
    public void datesThenItemsOfTheChosenDate() {
        // Worked example: Okra 3 today, then Okra 20 plus Brinjal 4, Okra 10 and a cancelled Okra
        // 99 tomorrow. This gives two dates, and tomorrow's Okra totals 20 + 10 = 30, since the
        // cancelled 99 is left out.
        order("saved", 0, Map.of("Okra", 3));
        order("processed", 1, Map.of("Okra", 20, "Brinjal", 4));
        order("saved", 1, Map.of("Okra", 10));
        order("cancelled", 1, Map.of("Okra", 99));
        RecyclerView dates = openDates("lcshop");
        RecyclerView items = ((View) dates.getParent()).findViewById(R.id.filterValuesRV);
        assertEquals(2, dates.getAdapter().getItemCount());
        assertEquals("Today", text(row(dates, 0), R.id.tv_title).getText().toString());
        assertEquals("Tomorrow", text(row(dates, 1), R.id.tv_title).getText().toString());

        row(dates, 1).performClick();
        TestSupport.idle();
        row(dates, 0);
        assertEquals(2, items.getAdapter().getItemCount());
        // The order of the item rows is not fixed, so the Okra row is picked by its title.
        View okra = "Okra".equals(text(row(items, 0), R.id.tv_title).getText().toString()) ? row(items, 0) : row(items, 1);
        assertEquals("Qty - 30 unit", text(okra, R.id.tv_view).getText().toString());
        assertEquals("Curr Qty - 25 unit", text(okra, R.id.tv_cur_stok).getText().toString());
        assertEquals(Color.RED, text(okra, R.id.tv_cur_stok).getCurrentTextColor());
    }

    @Test
    public void noComingOrdersShowsNoDates() {
        // An order two days in the past is not coming, so no dates are listed.
        order("processed", -2, Map.of("Okra", 5));
        RecyclerView dates = openDates("lcshop");
        assertEquals(0, dates.getAdapter().getItemCount());
    }

    @Test
    public void aFirstDateThatIsNotTodayShowsTheDate() {
        // When the first date is neither today nor tomorrow, its title is the plain ISO date.
        order("processed", 3, Map.of("Brinjal", 4));
        RecyclerView dates = openDates("lcshop");
        assertEquals(LocalDate.now().plusDays(3).toString(), text(row(dates, 0), R.id.tv_title).getText().toString());
    }
}
