/*
 * Checks the drawer's contact, FAQ and privacy screens of a dashboard logged in as lcshop, run by
 * Robolectric against a stub server that setUp starts and logs into and tearDown stops. open fires
 * a drawer item and idles; shown returns the fragment in the content frame, while contactUs opens
 * the contact dialog fragment and finds it by tag. Intents that taps start are taken in order from
 * the activity's shadow. The FAQ list is measured and laid out by hand before its rows are read.
 */
package admin.lokacart.ict.mobile.com.adminapp3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.TestSupport;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import stubserver.StubServer;

/** C1 contact us, F1 FAQ and PP1 privacy policy, from the dashboard's drawer. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    private StubServer server;
    private DashboardActivity a;
    /**
     * Kept so tests can both fire menu items and check which one the drawer marks.
     */
    private NavigationView nav;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.loginAs(server, "lcshop");
        a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        nav = a.findViewById(R.id.navigation_view);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(int item) {
        nav.getMenu().performIdentifierAction(item, 0);
        TestSupport.idle();
    }

    private Fragment shown() {
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private View contactUs() {
        open(R.id.nav_contact_us);
        // The contact screen is a DialogFragment found by its tag rather than through shown, which
        // keeps returning the screen beneath it.
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ContactUs")).getView();
    }

    @Test
    public void contactUsOpensFacebookWebMailAndCall() {
        View c = contactUs();
        c.findViewById(R.id.image_view_contact_us_fb).performClick();
        assertEquals("https://www.facebook.com/example.page/", shadowOf(a).getNextStartedActivity().getDataString());
        c.findViewById(R.id.image_view_contact_us_website).performClick();
        // Each getNextStartedActivity call consumes one intent, so the taps are checked in the
        // order they were made.
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://shop.example/", web.getDataString());
        c.findViewById(R.id.image_view_contact_us_mail).performClick();
        // The mail tap starts a chooser, so the real SENDTO intent sits in its EXTRA_INTENT.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@shop.example", mail.getData().getSchemeSpecificPart());

        c.findViewById(R.id.image_view_contact_us_call).performClick();
        // Calling opens a dialog listing numbers; the second entry, item 1, must be dialled.
        ListView numbers = ShadowDialog.getLatestDialog().findViewById(R.id.lv_assignment_users);
        shadowOf(numbers).performItemClick(1);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+915550000002", dial.getDataString());
    }

    @Test
    public void closingContactUsMarksTheShownScreenAgain() {
        open(R.id.nav_wallet);
        contactUs().findViewById(R.id.button_close).performClick();
        TestSupport.idle();
        // After closing, the wallet screen must still be shown and its menu item checked again.
        assertTrue(shown() instanceof WalletFragment);
        assertTrue(nav.getMenu().findItem(R.id.nav_wallet).isChecked());
    }

    @Test
    public void contactUsFaqTextOpensTheFaq() {
        contactUs().findViewById(R.id.text_view_contact_us_faq_text).performClick();
        TestSupport.idle();
        assertTrue(shown() instanceof FAQFragment);
        assertTrue(nav.getMenu().findItem(R.id.nav_faq).isChecked());
    }

    private static View firstRow(RecyclerView list) {
        // Measured and laid out at a fixed 1080 by 1920 so the first row is bound before its view
        // holder is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void faqQuestionOpensToItsAnswer() {
        open(R.id.nav_faq);
        RecyclerView questions = shown().getView().findViewById(R.id.recycler_view_faq);
        View first = firstRow(questions);
        assertEquals(View.GONE, first.findViewById(R.id.web_view_faq_content).getVisibility());
        first.findViewById(R.id.relative_layout_faq).performClick();
        TestSupport.idle();
        // Laid out again after the click so the row is rebound with its answer showing.
        WebView opened = firstRow(questions).findViewById(R.id.web_view_faq_content);
        assertEquals(View.VISIBLE, opened.getVisibility());
        // The answer is loaded as HTML data with a base URL, not from a URL.
        assertTrue(shadowOf(opened).getLastLoadDataWithBaseURL().data.contains("Members"));
    }

    @Test
    public void privacyPolicyLoadsItsPage() {
        open(R.id.nav_privacy_policy);
        WebView page = shown().getView().findViewById(R.id.text_view_term_conditions);
        assertEquals("https://storefront.example/privacy-policy.html", shadowOf(page).getLastLoadedUrl());
    }
}
