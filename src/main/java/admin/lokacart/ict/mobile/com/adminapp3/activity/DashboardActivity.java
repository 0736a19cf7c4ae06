/*
 * Hosts the admin screens, one fragment at a time in content_frame, switched from the drawer, from
 * fragments through itemSelected, and from the back button. Static fields of Master that are
 * shared with the fragments steer these choices. account and dualAccount pick the product-type
 * list and decide whether the members item shows. fabClickKey and backCheck change what the fab
 * and back do on the product-type lists, and TAG sends picker results to Multimedia. The single
 * fab is shared, so a click goes to whichever fragment is shown. While the activity is resumed,
 * local "update" broadcasts refresh the dashboard counts, and activity and permission results pass
 * on to the shown fragment or to Multimedia.
 */
package admin.lokacart.ict.mobile.com.adminapp3.activity;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.fragment.BroadcastNotificationFragment;
import admin.lokacart.ict.mobile.com.adminapp3.fragment.ContactUsFragment;
import admin.lokacart.ict.mobile.com.adminapp3.fragment.DashboardFragment;
import admin.lokacart.ict.mobile.com.adminapp3.fragment.ExpectedDemandFragment;
import admin.lokacart.ict.mobile.com.adminapp3.fragment.FAQFragment;
import admin.lokacart.ict.mobile.com.adminapp3.fragment.MembersFragment;
import admin.lokacart.ict.mobile.com.adminapp3.fragment.OrderFragment;
import admin.lokacart.ict.mobile.com.adminapp3.fragment.PrivacyAndPolicyFragment;
import admin.lokacart.ict.mobile.com.adminapp3.fragment.SettingsFragment;
import admin.lokacart.ict.mobile.com.adminapp3.fragment.WalletFragment;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.FabButtonCallBack;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.NavigationHeaderUserName;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.NavigationItemListener;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.producttypefragment.LcLcpProductTypeFragment;
import admin.lokacart.ict.mobile.com.adminapp3.producttypefragment.LcProductTypeFragment;
import admin.lokacart.ict.mobile.com.adminapp3.producttypefragment.LcpLcProductTypeFragment;
import admin.lokacart.ict.mobile.com.adminapp3.producttypefragment.LcpProductTypeFragment;
import admin.lokacart.ict.mobile.com.adminapp3.util.LocaleHelper;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.Multimedia;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

/**
 * Host of every fragment: toolbar, navigation drawer, content_frame and the search frames.
 */
public class DashboardActivity extends AppCompatActivity implements NavigationItemListener,
        NavigationHeaderUserName, FabButtonCallBack, NavigationView.OnNavigationItemSelectedListener {

    /**
     * These views are found in onCreate, and the other methods use them without null checks, so
     * they assume onCreate has already run.
     */
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private TextView textViewUserName;
    /**
     * One fab serves several screens. showWithoutFab, openOrders and the Lcp branch of
     * openProductTypes hide it, fabButtonVisibility lets fragments show it, and its click goes to
     * the fragment in content_frame.
     */
    private FloatingActionButton fab;

    // Counts pushed by AdminFirebaseMessagingService as String extras (null when absent).
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The old value is kept so it can be compared with the one just read from preferences
            // (0 when unset). A difference means the account has switched sides since the last
            // refresh.
            int dualAccount = Master.dualAccount;
            Master.dualAccount = SharedPreferenceConnector.readInteger(getApplicationContext(), "dualaccount", 0);
            // Only the dashboard uses the counts. On any other screen the broadcast only refreshes
            // Master.dualAccount.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (fragment instanceof DashboardFragment) {
                if (dualAccount != Master.dualAccount) {
                    // The other side of a dual account has its own cards: load them afresh.
                    openDashboard();
                    return;
                }
                // id 3 puts totalProducts in the fourth slot, and any other id, or none (default
                // 2), puts totalUsers there. update reads the array by position in the order
                // saved, processed, cancelled, users or products, paid, unpaid. For example, id 3
                // with totalProducts "12" gives 12 at index 3.
                String usersOrProducts = intent.getIntExtra("id", 2) == 3 ? "totalProducts" : "totalUsers";
                ((DashboardFragment) fragment).update(new int[]{count(intent, "saved"), count(intent, "processed"),
                        count(intent, "cancelled"), count(intent, usersOrProducts), count(intent, "paid"), count(intent, "unpaid")});
            }
        }
    };

    /**
     * Reads a count sent as a String extra: a missing key gives 0, and "5" gives 5.
     */
    private static int count(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        return value == null ? 0 : Integer.parseInt(value);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before any resources load, so this activity's strings and layouts
        // follow the locale that LocaleHelper applies.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the views are built and before the drawer header is filled from
        // AdminDetails.getUserName().
        Master.getAdminData(this);

        setContentView(R.layout.activity_dashboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // Matches the toolbar's drawer icon to the drawer's current open or closed state.
        toggle.syncState();

        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer has one header view, at index 0, and userName writes into it.
        textViewUserName = navigationView.getHeaderView(0).findViewById(R.id.text_view_nav_header_user_name);
        userName(AdminDetails.getUserName());

        fab = findViewById(R.id.fab);
        // A click does nothing unless the shown fragment is MembersFragment, LcProductTypeFragment
        // or LcLcpProductTypeFragment. On the two product-type lists, fabClickKey 1 saves changes
        // and any other value adds a new type.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                if (fragment instanceof MembersFragment) {
                    ((MembersFragment) fragment).addNewMember();
                } else if (fragment instanceof LcProductTypeFragment) {
                    if (Master.fabClickKey == 1) ((LcProductTypeFragment) fragment).saveChanges();
                    else ((LcProductTypeFragment) fragment).addNewProductType();
                } else if (fragment instanceof LcLcpProductTypeFragment) {
                    if (Master.fabClickKey == 1) ((LcLcpProductTypeFragment) fragment).saveChanges();
                    else ((LcLcpProductTypeFragment) fragment).addNewProductType();
                }
            }
        });

        // This runs only on a fresh start. After recreation the FragmentManager restores the shown
        // fragment, and opening the dashboard here would replace it.
        if (savedInstanceState == null) {
            openDashboard();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only while resumed, so counts arrive only when this screen is
        // in front. onPause removes the same receiver, so each registration stays paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("update"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every screen starts with menu_all, and FAQFragment clears it while it is shown.
        getMenuInflater().inflate(R.menu.menu_all, menu);
        return true;
    }

    /**
     * The members item is recomputed on each call because dualAccount can change. Account 1, or
     * account 2 with dualAccount 1, hides it; any other combination, such as account 0 or account
     * 2 with dualAccount 0, shows it.
     */
    private void openDashboard() {
        // Members show for the account kinds whose dashboard shows the members card.
        navigationView.getMenu().findItem(R.id.nav_members).setVisible(!(Master.account == 1 || (Master.account == 2 && Master.dualAccount == 1)));
        showWithoutFab(new DashboardFragment(), "Dashboard");
    }

    /** Shows in content_frame a screen that has no fab. */
    private void showWithoutFab(Fragment fragment, String tag) {
        fab.setVisibility(View.GONE);
        // The fragment replaces the old one without being added to the back stack, so back never
        // returns to a previous fragment; onBackPressed goes to the dashboard instead. commit is
        // asynchronous, so findFragmentById does not return the new fragment right after this
        // line.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, tag).commit();
    }

    /** The product-type list of the account kind. */
    private void openProductTypes() {
        // Account 0 gives LcProductTypeFragment, account 2 with dualAccount 0 gives
        // LcLcpProductTypeFragment, account 1 gives LcpProductTypeFragment, and account 2 with any
        // other dualAccount gives LcpLcProductTypeFragment. The first two leave the fab as it was.
        // Any other account value leaves content_frame unchanged.
        Fragment fragment = null;
        if (Master.account == 0) {
            fragment = new LcProductTypeFragment();
        } else if (Master.account == 2 && Master.dualAccount == 0) {
            fragment = new LcLcpProductTypeFragment();
        } else if (Master.account == 1 || Master.account == 2) {
            // The Lcp type lists (account 1, or 2 on its Lcp side) have no add or save: the fab stays hidden.
            fab.setVisibility(View.GONE);
            fragment = Master.account == 1 ? new LcpProductTypeFragment() : new LcpLcProductTypeFragment();
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "productType").commit();
        }
    }

    /** Opens the orders screen on the tab named by to: placed, processed, delivered or cancelled. */
    private void openOrders(String to) {
        // The orders item is marked here as well because entry can also come from itemSelected,
        // not only the drawer. The tab name reaches OrderFragment as the "to" argument. No tag is
        // given, so updateNavItem matches the fragment by type.
        fab.setVisibility(View.GONE);
        navigationView.setCheckedItem(R.id.nav_orders);
        OrderFragment orderFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("to", to);
        orderFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, orderFragment).commit();
    }

    /**
     * Clears the login flag and sets logout before starting MainActivity, then finishes so back
     * cannot return here.
     */
    private void logout() {
        SharedPreferenceConnector.writeBoolean(getApplicationContext(), "login", false);
        SharedPreferenceConnector.writeBoolean(getApplicationContext(), "logout", true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The dashboard is replaced only when it is not already shown, so picking it while on it
        // keeps the current one. Contact us opens as a dialog over the current screen and leaves
        // content_frame, the fab and the checked item as they were. Members and FAQ go through
        // itemSelected so they also mark their item.
        switch (item.getItemId()) {
            case R.id.nav_dashboard:
                if (!(getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DashboardFragment)) {
                    openDashboard();
                }
                break;
            case R.id.nav_orders:
                openOrders("placed");
                break;
            case R.id.nav_members:
                itemSelected("Member");
                break;
            case R.id.nav_product_types:
                openProductTypes();
                break;
            case R.id.nav_broadcast:
                showWithoutFab(new BroadcastNotificationFragment(), "Broadcast");
                break;
            case R.id.nav_expected_demand:
                showWithoutFab(new ExpectedDemandFragment(), "ExpectedDemand");
                break;
            case R.id.nav_wallet:
                showWithoutFab(new WalletFragment(), "Wallet");
                break;
            case R.id.nav_settings:
                showWithoutFab(new SettingsFragment(), "Settings");
                break;
            case R.id.nav_privacy_policy:
                showWithoutFab(new PrivacyAndPolicyFragment(), "PrivacyPolicy");
                break;
            case R.id.nav_contact_us:
                new ContactUsFragment().show(getSupportFragmentManager(), "ContactUs");
                break;
            case R.id.nav_faq:
                itemSelected("Faq");
                break;
            case R.id.nav_logout:
                logout();
                break;
        }
        // Closes the drawer for every item, logout included. Returning true marks the item as
        // selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void itemSelected(String itemTag) {
        switch (itemTag) {
            case "Dashboard":
                // DashboardFragment calls this on every start: only mark the drawer item.
                navigationView.setCheckedItem(R.id.nav_dashboard);
                break;
            case "Member":
                navigationView.setCheckedItem(R.id.nav_members);
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new MembersFragment(), "Member").commit();
                break;
            case "placed":
            case "processed":
            case "delivered":
            case "cancelled":
                openOrders(itemTag);
                break;
            case "productType":
                openProductTypes();
                break;
            case "Faq":
                showWithoutFab(new FAQFragment(), "Faq");
                navigationView.setCheckedItem(R.id.nav_faq);
                break;
        }
    }

    @Override
    public void updateNavItem() {
        // Matches the checked drawer item to the fragment in content_frame by type, not by tag, so
        // the untagged OrderFragment still matches. All four product-type fragments map to one
        // item. Nothing changes when the frame is empty or holds any other type.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (shown instanceof DashboardFragment) {
            navigationView.setCheckedItem(R.id.nav_dashboard);
        } else if (shown instanceof WalletFragment) {
            navigationView.setCheckedItem(R.id.nav_wallet);
        } else if (shown instanceof ExpectedDemandFragment) {
            navigationView.setCheckedItem(R.id.nav_expected_demand);
        } else if (shown instanceof PrivacyAndPolicyFragment) {
            navigationView.setCheckedItem(R.id.nav_privacy_policy);
        } else if (shown instanceof FAQFragment) {
            navigationView.setCheckedItem(R.id.nav_faq);
        } else if (shown instanceof MembersFragment) {
            navigationView.setCheckedItem(R.id.nav_members);
        } else if (shown instanceof BroadcastNotificationFragment) {
            navigationView.setCheckedItem(R.id.nav_broadcast);
        } else if (shown instanceof OrderFragment) {
            navigationView.setCheckedItem(R.id.nav_orders);
        } else if (shown instanceof SettingsFragment) {
            navigationView.setCheckedItem(R.id.nav_settings);
        } else if (shown instanceof LcProductTypeFragment || shown instanceof LcLcpProductTypeFragment
                || shown instanceof LcpProductTypeFragment || shown instanceof LcpLcProductTypeFragment) {
            navigationView.setCheckedItem(R.id.nav_product_types);
        }
    }

    @Override
    public void userName(String name) {
        // Needs textViewUserName, which is set in onCreate. A null name shows empty text.
        textViewUserName.setText(name);
    }

    @Override
    public void fabButtonVisibility(boolean flag) {
        // Uses GONE rather than INVISIBLE, so a hidden fab takes no layout space.
        fab.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 reaches only a shown MembersFragment, while 2002 reaches any shown fragment.
        // The Multimedia check is separate, so one result can go to both, for example 2002 while
        // Master.TAG is "generalSetting".
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The member search starts the member editor from this activity (request 2), and the
        // product-type list the product master (request 2002).
        if ((requestCode == 2 && fragment instanceof MembersFragment) || (requestCode == 2002 && fragment != null)) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        // The licence (profile) and logo (general settings) pickers of Multimedia start from here.
        if ("orgLicense".equals(Master.TAG) || "generalSetting".equals(Master.TAG)) {
            Multimedia.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the contacts request is passed on, and only while MembersFragment is shown.
        // Multimedia gets the result whenever Master.TAG names one of its pickers, whatever the
        // request code.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // MembersFragment asks for the contacts permission through this activity.
        if (requestCode == MembersFragment.PERMISSIONS_REQUEST_READ_CONTACTS && fragment instanceof MembersFragment) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if ("orgLicense".equals(Master.TAG) || "generalSetting".equals(Master.TAG)) {
            Multimedia.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is checked in this order. An open drawer closes. Reorder mode (backCheck 1) on
        // LcProductTypeFragment or LcLcpProductTypeFragment is handed to that list. Any screen
        // other than the dashboard goes to the dashboard, and the dashboard finishes the activity.
        // For example, back from Wallet opens the dashboard, and back again exits.
        // super.onBackPressed is never called because no fragment is on the back stack.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (Master.backCheck == 1 && fragment instanceof LcProductTypeFragment) {
            // Long-press (reorder) mode: back leaves the mode and undoes unsaved moves.
            ((LcProductTypeFragment) fragment).onBackClick();
        } else if (Master.backCheck == 1 && fragment instanceof LcLcpProductTypeFragment) {
            ((LcLcpProductTypeFragment) fragment).onBackClick();
        } else if (!(fragment instanceof DashboardFragment)) {
            openDashboard();
        } else {
            finish();
        }
    }
}
