package admin.lokacart.ict.mobile.com.adminapp3.fragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.util.LocaleHelper;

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
public class SettingsFragment extends Fragment {

    /**
     * Holds the fragment found under the current tag. The parameter of the same name in
     * replaceFragment is the new instance to add, and only the this. prefix tells them apart.
     */
    private Fragment fragment;
    private FragmentManager fragmentManager;
    private View fragmentViewSettings;
    /**
     * Saved across re-creation under the key "fragment".
     */
    private String tag;
    /**
     * 0 profile, 1 bill, 2 general settings, matching the order the tabs are added. Saved under
     * the key "pos".
     */
    private int tabPos;
    private ProfileFragment profileFragment;
    private BillFragment billFragment;
    private GeneralSettingsFragment generalSettingsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called, and that is where the menu is
        // cleared.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        // The superclass receives the context returned by LocaleHelper.onAttach, not the one
        // passed in.
        super.onAttach(LocaleHelper.onAttach(context));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Saves the tag of current fragment and the position of current TAb
     * so that the data can be restored later on or when the activity stops or pauses.
     * @param outState Bundle in which to place your saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
        fragmentViewSettings = inflater.inflate(R.layout.fragment_settings, container, false);
        getActivity().setTitle(R.string.title_settings);
        return fragmentViewSettings;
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
        // New instances are made on every call. After re-creation they are used only for tabs the
        // child manager has not restored.
        profileFragment = new ProfileFragment();
        billFragment = new BillFragment();
        generalSettingsFragment = new GeneralSettingsFragment();

        //instantiate the tabLayout
        TabLayout tabLayout = fragmentViewSettings.findViewById(R.id.tab_layout);
        // This order fixes the positions 0 profile, 1 bill, 2 general settings that
        // setCurrentTabFragment relies on.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.label_tab_profile_fragment)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.label_tab_billlayout_fragment)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.label_tab_general_settings)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // On re-creation the shown fragment comes from the child manager by its saved tag, not
        // from the fresh instances above.
        if (savedInstanceState != null) {
            fragmentManager = getChildFragmentManager();
            tag = savedInstanceState.getString("fragment");
            tabPos = savedInstanceState.getInt("pos");
            tabLayout.getTabAt(tabPos).select();
            fragment = fragmentManager.findFragmentByTag(tag);
            fragmentManager.beginTransaction()
                    .replace(R.id.frame_container, fragment)
                    .commit();
        } else {
            // Without saved state this fragment always opens on the profile tab. Unlike the order
            // screen, it reads no arguments.
            tabPos = 0;
            tabLayout.getTabAt(0).select();
            replaceFragment(profileFragment, "profile");
        }

        // Attached after the first select() so that selection does not trigger a second
        // replaceFragment.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                tabPos = tab.getPosition();
                setCurrentTabFragment(tab.getPosition());
            }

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
     * @param tabPos Current position of tab.
     */
    private void setCurrentTabFragment(int tabPos) {
        // Positions outside 0 to 2 do nothing.
        switch (tabPos) {
            case 0:
                replaceFragment(profileFragment, "profile");
                break;
            case 1:
                replaceFragment(billFragment, "bill");
                break;
            case 2:
                replaceFragment(generalSettingsFragment, "generalSetting");
                break;
        }
    }

    /**
     * Replaces fragment with the new one according to the tag of fragment
     * @param fragment The fragment to be placed.
     * @param tag      The tag to be used.
     */
    private void replaceFragment(Fragment fragment, String tag) {

        // Stored first, so a later onSaveInstanceState records the tab just requested.
        this.tag = tag;
        fragmentManager = getChildFragmentManager();
        this.fragment = fragmentManager.findFragmentByTag(tag);
        // Stays -1 for an unknown tag, which makes the switch below do nothing.
        int caseFlag = -1;
        switch (tag) {
            case "profile":
                caseFlag = 0;
                break;
            case "bill":
                caseFlag = 1;
                break;
            case "generalSetting":
                caseFlag = 2;
                break;
        }

        switch (caseFlag) {
            case 0:
                // A fragment of the expected class already under this tag is shown again without a
                // new back stack entry. Otherwise the passed instance is added under the tag, with
                // a back stack entry named after it.
                if (this.fragment != null && this.fragment instanceof ProfileFragment) {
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
                if (this.fragment != null && this.fragment instanceof BillFragment) {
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
                if (this.fragment != null && this.fragment instanceof GeneralSettingsFragment) {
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

    /**
     * Initialize the contents of the Activity's standard options menu.
     * @param menu     The options menu in which you place your items.
     * @param inflater A MenuInflater instance for creating menu items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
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
        // the tab fragments live in the child fragment manager
        GeneralSettingsFragment fragment=(GeneralSettingsFragment)getChildFragmentManager().findFragmentByTag("generalSetting");
        // Results go only to the general settings tab, whichever tab is shown. If that tab was
        // never opened, no fragment exists and the result is not delivered.
        if (fragment != null) {
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }
}
