/*
 * Shows four order lists (placed, processed, delivered, cancelled) as tabs above a child
 * container. The Lc or Lcp set of child fragments is used, chosen from Master.account and
 * Master.dualAccount. onActivityCreated builds the tabs on the shared static Master.tabLayout and
 * picks the first page from saved state or from the "to" argument. It then attaches a listener
 * that sends every later tab change through setCurrentTabFragment into replaceFragment. The
 * current tag and tab position are written to the saved state so the visible page can be restored,
 * onActivityResult forwards results to the child under the current tag, and onDestroyView releases
 * the shared tab layout only while it still belongs to this view.
 */
package admin.lokacart.ict.mobile.com.adminapp3.fragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.cancelledordersfragment.LcCancelledOrderFragment;
import admin.lokacart.ict.mobile.com.adminapp3.cancelledordersfragment.LcpCancelledOrderFragment;
import admin.lokacart.ict.mobile.com.adminapp3.deliveredordersfragment.LcDeliveredOrderFragment;
import admin.lokacart.ict.mobile.com.adminapp3.deliveredordersfragment.LcpDeliveredOrderFragment;
import admin.lokacart.ict.mobile.com.adminapp3.placedordersfragment.LcPlacedOrderFragment;
import admin.lokacart.ict.mobile.com.adminapp3.placedordersfragment.LcpPlacedOrderFragment;
import admin.lokacart.ict.mobile.com.adminapp3.processedordersfragment.LcProcessedOrderFragment;
import admin.lokacart.ict.mobile.com.adminapp3.processedordersfragment.LcpProcessedOrderFragment;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

/**
 * Represents a fragment containing {@link com.google.android.material.tabs.TabLayout} that hosts various
 * other fragment representing different fragment pages respectively.
 */

public class OrderFragment extends Fragment {

    /**
     * Inflated in onCreateView; onActivityCreated finds the tab layout in it, and onDestroyView
     * uses it to check that Master.tabLayout is still this fragment's own.
     */
    private View rootView;
    /**
     * Refreshed from getChildFragmentManager() each time it is used, so every child transaction
     * goes through the child manager, never the activity's.
     */
    private FragmentManager fragmentManager;
    private Context context;
    /**
     * Tag of the child page last shown: "placed", "processed", "delivered" or "cancelled". It is
     * saved under "fragment" and read back by onActivityResult.
     */
    private String tag;
    /**
     * Tab index from 0 to 3, mapped as 0 placed, 1 processed, 2 delivered, 3 cancelled. It is kept
     * in step with the selected tab and saved under "pos".
     */
    private int tabPos;
    /**
     * Result of the most recent findFragmentByTag lookup; it may be null when nothing is
     * registered under that tag yet.
     */
    private Fragment fragmnt;
    /**
     * These four are created only when Master.account is 0, or 2 with dualAccount 0; otherwise
     * they stay null and the Lcp set below is used instead.
     */
    private LcPlacedOrderFragment lcPlacedOrderFragment;
    private LcProcessedOrderFragment lcProcessedOrderFragment;
    private LcDeliveredOrderFragment lcDeliveredOrderFragment;
    private LcCancelledOrderFragment lcCancelledOrderFragment;
    /**
     * Created only when Master.account is 1, or 2 with dualAccount 1. If neither account condition
     * holds, neither set is created and no page is placed.
     */
    private LcpPlacedOrderFragment lcpPlacedOrderFragment;
    private LcpProcessedOrderFragment lcpProcessedOrderFragment;
    private LcpCancelledOrderFragment lcpCancelledOrderFragment;
    private LcpDeliveredOrderFragment lcpDeliveredOrderFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so onCreateView can cast it to DashboardActivity to set the title, so the host
        // activity must be a DashboardActivity.
        this.context=context;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Master.tabLayout is static and shared, so another screen may already have replaced it.
        // The identity check clears only this view's layout, which drops the anonymous listener
        // that holds a reference to this fragment.
        if (rootView != null && Master.tabLayout == rootView.findViewById(R.id.tab_layout)) {
            Master.tabLayout.clearOnTabSelectedListeners();
            Master.tabLayout = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu runs, where the menu is cleared.
        setHasOptionsMenu(true);
    }

    /**
     * Saves the tag of current fragment and the position of current TAb
     * so that the data can be restored later on or when the activity stops or pauses.
     * @param outState Bundle in which to place your saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys "fragment" and "pos" must match the ones read back in onActivityCreated.
        outState.putString("fragment", tag);
        outState.putInt("pos", tabPos);
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Records "order" in the shared Master.TAG as the current screen marker.
        Master.TAG="order";
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_order, container, false);
        ((DashboardActivity) context).setTitle(R.string.title_orders);
        return rootView;
    }

    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The same account test appears in every method below and always picks the same set:
        // account 0 or (2 with dualAccount 0) gives the Lc set, account 1 or (2 with dualAccount
        // 1) gives the Lcp set.
        if (Master.account == 0 || (Master.account == 2 && Master.dualAccount == 0)) {
            lcPlacedOrderFragment = new LcPlacedOrderFragment();
            lcProcessedOrderFragment = new LcProcessedOrderFragment();
            lcDeliveredOrderFragment = new LcDeliveredOrderFragment();
            lcCancelledOrderFragment=new LcCancelledOrderFragment();
        } else if (Master.account == 1 || (Master.account == 2 && Master.dualAccount == 1)) {
            lcpPlacedOrderFragment = new LcpPlacedOrderFragment();
            lcpProcessedOrderFragment = new LcpProcessedOrderFragment();
            lcpDeliveredOrderFragment=new LcpDeliveredOrderFragment();
            lcpCancelledOrderFragment=new LcpCancelledOrderFragment();
        }

        // Tabs are added in the order that setCurrentTabFragment's switch expects, so index 0
        // (labelled pending) maps to tag "placed", and index 2 is delivered while index 3 is
        // cancelled.
        Master.tabLayout = rootView.findViewById(R.id.tab_layout);
        Master.tabLayout.addTab(Master.tabLayout.newTab().setText(getResources().getString(R.string.label_tab_pending_order_fragment)));
        Master.tabLayout.addTab(Master.tabLayout.newTab().setText(getResources().getString(R.string.label_tab_processed_order_fragment)));
        Master.tabLayout.addTab(Master.tabLayout.newTab().setText(getResources().getString(R.string.label_tab_delivered_order_fragment)));
        Master.tabLayout.addTab(Master.tabLayout.newTab().setText(getResources().getString(R.string.label_tab_cancelled_order_fragment)));
        Master.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Fill gravity spreads the tabs out, and scrollable mode lets the four labels scroll
        // instead of being squeezed.
        Master.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // On re-creation, the child manager has already restored its fragments, so the page saved
        // under the stored tag is looked up and shown again rather than a fresh instance.
        if (savedInstanceState != null) {
            fragmentManager = getChildFragmentManager();
            tag = savedInstanceState.getString("fragment");
            tabPos = savedInstanceState.getInt("pos");
            // This selection runs before the listener is attached at the end of the method, so it
            // does not trigger setCurrentTabFragment and load a second page.
            Master.tabLayout.getTabAt(tabPos).select();
            fragmnt = fragmentManager.findFragmentByTag(tag);
            // This replace uses no tag and no back-stack entry, so the restored fragment keeps the
            // tag it was first added with.
            fragmentManager.beginTransaction()
                    .replace(R.id.frame_container, fragmnt)
                    .commit();
        } else {
            // On a fresh start, the "to" argument picks the first page, for example "to" =
            // "cancelled" selects tab 3, sets tabPos to 3 and shows lcCancelledOrderFragment under
            // tag "cancelled".
            if (Master.account == 0 || (Master.account == 2 && Master.dualAccount == 0)) {
                try {
                    // Null arguments or a missing "to" key make bundle.get(...).equals throw,
                    // which lands in the catch below. A value matching none of the four strings
                    // runs no branch, so no page is placed.
                    Bundle bundle = this.getArguments();
                    if (bundle.get("to").equals("placed")) {
                        Master.tabLayout.getTabAt(0).select();
                        tabPos = 0;
                        replaceFragment(lcPlacedOrderFragment, "placed");

                    } else if (bundle.get("to").equals("processed")) {
                        Master.tabLayout.getTabAt(1).select();
                        tabPos = 1;
                        replaceFragment(lcProcessedOrderFragment, "processed");
                    }
                    else if (bundle.get("to").equals("cancelled")) {
                        Master.tabLayout.getTabAt(3).select();
                        tabPos = 3;
                        replaceFragment(lcCancelledOrderFragment, "cancelled");
                    }
                    else if (bundle.get("to").equals("delivered")) {
                        Master.tabLayout.getTabAt(2).select();
                        tabPos=2;
                        replaceFragment(lcDeliveredOrderFragment,"delivered");
                    }
                } catch (Exception e) {
                    // Any failure in reading the argument falls back to the placed tab at position
                    // 0.
                    Master.tabLayout.getTabAt(0).select();
                    tabPos = 0;
                    replaceFragment(lcPlacedOrderFragment, "placed");
                }
            } else if (Master.account == 1 || (Master.account == 2 && Master.dualAccount == 1)) {
                try {
                    Bundle bundle = this.getArguments();
                    if (bundle.get("to").equals("placed")) {
                        Master.tabLayout.getTabAt(0).select();
                        tabPos = 0;
                        replaceFragment(lcpPlacedOrderFragment, "placed");

                    } else if (bundle.get("to").equals("processed")) {
                        Master.tabLayout.getTabAt(1).select();
                        tabPos = 1;
                        replaceFragment(lcpProcessedOrderFragment, "processed");
                    }
                    else if (bundle.get("to").equals("cancelled")) {
                        Master.tabLayout.getTabAt(3).select();
                        tabPos = 3;
                        replaceFragment(lcpCancelledOrderFragment, "cancelled");
                    }
                    else if (bundle.get("to").equals("delivered")) {
                        Master.tabLayout.getTabAt(2).select();
                        tabPos = 2;
                        replaceFragment(lcpDeliveredOrderFragment, "delivered");
                    }
                } catch (Exception e) {
                    Master.tabLayout.getTabAt(0).select();
                    tabPos = 0;
                    replaceFragment(lcpPlacedOrderFragment, "placed");
                }
            }
        }


        // Attached last so that the programmatic selections above, and the automatic selection of
        // the first added tab, cause no page swaps; only later tab changes reach here.
        Master.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull final TabLayout.Tab tab) {
                // Updated before the swap so that onSaveInstanceState always stores the tab the
                // user is looking at.
                tabPos = tab.getPosition();
                setCurrentTabFragment(tab.getPosition());
            }

            // Left empty, so tapping the tab already shown does not reload its page.
            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Sets the current tab fragment according to the position of TAB
     * @param tabPos Current position of the tab.
     */
    private void setCurrentTabFragment(int tabPos) {
        // Maps a tab index to its fragment and tag for whichever account set is active; an index
        // outside 0 to 3 matches no case and changes nothing.
        if (Master.account == 0 || (Master.account == 2 && Master.dualAccount == 0)) {
            switch (tabPos) {
                case 0:
                    replaceFragment(lcPlacedOrderFragment, "placed");
                    break;
                case 1:
                    replaceFragment(lcProcessedOrderFragment, "processed");
                    break;
                case 2:
                    replaceFragment(lcDeliveredOrderFragment, "delivered");
                    break;
                case 3:
                    replaceFragment(lcCancelledOrderFragment, "cancelled");
                    break;
            }
        } else if (Master.account == 1 || (Master.account == 2 && Master.dualAccount == 1)) {
            switch (tabPos) {
                case 0:
                    replaceFragment(lcpPlacedOrderFragment, "placed");
                    break;
                case 1:
                    replaceFragment(lcpProcessedOrderFragment, "processed");
                    break;
                case 2:
                    replaceFragment(lcpDeliveredOrderFragment, "delivered");
                    break;
                case 3:
                    replaceFragment(lcpCancelledOrderFragment, "cancelled");
                    break;
            }
        }
    }


    /**
     * Replaces fragment with the new one according to the tag of fragment
     * @param fragment The fragment to be placed.
     * @param tag      The tag to be used.
     */
    private void replaceFragment(Fragment fragment, String tag) {
        // The fragment already registered under the tag is looked up first, so a page that has
        // been added before is shown again instead of the passed-in instance.
        fragmentManager = getChildFragmentManager();
        fragmnt = fragmentManager.findFragmentByTag(tag);
        // Set before any transaction, since commit() runs later, so onSaveInstanceState and
        // onActivityResult already see the new tag.
        this.tag = tag;

        // Stays -1 for an unknown tag, which then matches no case below, so nothing is committed
        // even though the tag has been recorded.
        int caseFlag = -1;

        if (Master.account == 0 || (Master.account == 2 && Master.dualAccount == 0)) {
            switch (tag) {
                case "placed":
                    caseFlag = 0;
                    break;
                case "processed":
                    caseFlag = 1;
                    break;
                case "delivered":
                    caseFlag = 2;
                    break;
                case "cancelled":
                    caseFlag = 3;
                    break;
            }

            switch (caseFlag) {
                case 0:
                    // The instanceof check makes sure the registered fragment is of this set's
                    // class; otherwise, as on first use, the passed instance is added instead.
                    if (fragmnt != null && fragmnt instanceof LcPlacedOrderFragment) {
                        // Same lookup as fragmnt, so frag is that existing instance; it is
                        // re-shown without a tag or a back-stack entry.
                        Fragment frag = fragmentManager.findFragmentByTag(tag);
                        fragmentManager.beginTransaction()
                                .replace(R.id.frame_container, frag)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();
                    } else {
                        // First showing: the given instance is added under the tag so that later
                        // lookups find it, and the back-stack entry named by the tag lets the back
                        // button pop this transaction.
                        fragmentManager.beginTransaction()
                                .replace(R.id.frame_container, fragment, tag)
                                .addToBackStack(tag)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();
                    }
                    break;
                case 1:
                    // Same reuse-or-add choice as case 0, applied to the processed page.
                    if (fragmnt != null && fragmnt instanceof LcProcessedOrderFragment) {
                        Fragment frag = fragmentManager.findFragmentByTag(tag);
                        fragmentManager.beginTransaction()
                                .replace(R.id.frame_container, frag)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();
                    } else {
                        fragmentManager.beginTransaction()
                                .replace(R.id.frame_container, fragment, tag)
                                .addToBackStack(tag)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();
                    }
                    break;
                case 2:
                    // Same reuse-or-add choice, applied to the delivered page at tab 2.
                    if (fragmnt != null && fragmnt instanceof LcDeliveredOrderFragment) {
                        Fragment frag = fragmentManager.findFragmentByTag(tag);
                        fragmentManager.beginTransaction()
                                .replace(R.id.frame_container, frag)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();
                    } else {
                        fragmentManager.beginTransaction()
                                .replace(R.id.frame_container, fragment, tag)
                                .addToBackStack(tag)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();
                    }
                    break;

                case 3:
                    // Same reuse-or-add choice, applied to the cancelled page at tab 3.
                    if (fragmnt != null && fragmnt instanceof LcCancelledOrderFragment) {
                        Fragment frag = fragmentManager.findFragmentByTag(tag);
                        fragmentManager.beginTransaction()
                                .replace(R.id.frame_container, frag)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();
                    } else {
                        fragmentManager.beginTransaction()
                                .replace(R.id.frame_container, fragment, tag)
                                .addToBackStack(tag)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();
                    }
                    break;

            }
        } else if (Master.account == 1 || (Master.account == 2 && Master.dualAccount == 1)) {
            // Same tag-to-case mapping as the Lc branch; only the classes checked below differ.
            switch (tag) {
                case "placed":
                    caseFlag = 0;
                    break;
                case "processed":
                    caseFlag = 1;
                    break;
                case "delivered":
                    caseFlag = 2;
                    break;
                case "cancelled":
                    caseFlag = 3;
                    break;
            }

            switch (caseFlag) {
                case 0:
                    // Each case checks the Lcp class so that an Lc fragment left under the same
                    // tag is not reused for this account.
                    if (fragmnt != null && fragmnt instanceof LcpPlacedOrderFragment) {
                        Fragment frag = fragmentManager.findFragmentByTag(tag);
                        fragmentManager.beginTransaction()
                                .replace(R.id.frame_container, frag)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();
                    } else {
                        fragmentManager.beginTransaction()
                                .replace(R.id.frame_container, fragment, tag)
                                .addToBackStack(tag)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();
                    }
                    break;
                case 1:
                    if (fragmnt != null && fragmnt instanceof LcpProcessedOrderFragment) {
                        Fragment frag = fragmentManager.findFragmentByTag(tag);
                        fragmentManager.beginTransaction()
                                .replace(R.id.frame_container, frag)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();
                    } else {
                        fragmentManager.beginTransaction()
                                .replace(R.id.frame_container, fragment, tag)
                                .addToBackStack(tag)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();
                    }
                    break;
                case 2:
                    if (fragmnt != null && fragmnt instanceof LcpDeliveredOrderFragment) {
                        Fragment frag = fragmentManager.findFragmentByTag(tag);
                        fragmentManager.beginTransaction()
                                .replace(R.id.frame_container, frag)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();
                    } else {
                        fragmentManager.beginTransaction()
                                .replace(R.id.frame_container, fragment, tag)
                                .addToBackStack(tag)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();
                    }
                    break;
                case 3:
                    if (fragmnt != null && fragmnt instanceof LcpCancelledOrderFragment) {
                        Fragment frag = fragmentManager.findFragmentByTag(tag);
                        fragmentManager.beginTransaction()
                                .replace(R.id.frame_container, frag)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();
                    } else {
                        fragmentManager.beginTransaction()
                                .replace(R.id.frame_container, fragment, tag)
                                .addToBackStack(tag)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();
                    }
                    break;



            }
        }
    }


    /**
     * Initialize the contents of the Activity's standard options menu.
     * @param menu     The options menu in which you place your items.
     * @param inflater A MenuInflater instance for creating menu items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items added by the activity or other fragments, so the order screen shows an
        // empty options menu.
        menu.clear();
    }

    /**
     * Receives the result from a previous call to startActivityForResult(Intent, int).
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the child page registered under the current tag, which is the
        // page last shown; nothing is forwarded when neither account condition holds.
        fragmentManager = getChildFragmentManager();
        fragmnt = fragmentManager.findFragmentByTag(tag);
        if (Master.account == 0 || (Master.account == 2 && Master.dualAccount == 0)) {
            fragmnt.onActivityResult(requestCode, resultCode, data);
        } else if (Master.account == 1 || (Master.account == 2 && Master.dualAccount == 1)) {
            fragmnt.onActivityResult(requestCode, resultCode, data);
        }
    }
}
