/*
 * Shows the admin's organization members in a paged list and lets the admin add a member by mobile
 * number. onActivityCreated finds the views and sets up swipe refresh and infinite scroll, then
 * asks for page 1 through memberDetailsRequest. That method parses the reply with Gson into the
 * shared Master.memberDetailsArrayList, switches between the list, no-members, no-data and
 * no-internet layouts, and installs a new adapter. The page and loading fields keep scroll
 * requests to one at a time. addNewMember opens a dialog whose positive button checks for a
 * ten-digit number and posts it through addMemberRequest. Edit and delete results return through
 * onActivityResult with request code 2, and those handlers only notify the adapter.
 */
package admin.lokacart.ict.mobile.com.adminapp3.fragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.contact.ContactsPickerActivity;
import admin.lokacart.ict.mobile.com.adminapp3.membersactivity.EditMemberActivity;
import admin.lokacart.ict.mobile.com.adminapp3.membersadapter.MemberListAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.membersearch.MemberSearch;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.model.Member;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The network listeners and the scroll and refresh listeners all use view fields that are assigned
 * in onActivityCreated, so those fields must be set before any request is sent.
 */
public class MembersFragment extends Fragment {

    /**
     * Initialization
     */

    private View fragmentViewMember;
    /**
     * Set in onAttach and cast to DashboardActivity for the title and the floating button, so the
     * host activity must be a DashboardActivity.
     */
    private Context context;
    private RecyclerView recyclerViewMember;
    private MemberListAdapter memberListAdapter;

    /**
     * Passed to the fragment's requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int PERMISSIONS_REQUEST_READ_CONTACTS = 1;

    /**
     * Holds the trimmed input from the add-member dialog while the positive button checks it.
     */
    private String memberMobileNumber;
    /**
     * Assigned each time addNewMember builds its dialog, and written by contactPicked, so a picked
     * contact can only fill the field after the dialog has been built.
     */
    private EditText editTextMemberMobileNumber;
    /**
     * Obtained in onActivityCreated and set to null in onDestroyView, so it is usable only while
     * the fragment's view exists.
     */
    private MemberSearch memberSearch;

    private NetworkCommunicator networkCommunicator;
    /**
     * Written to the saved instance state under the key "list".
     */
    private String response;
    /**
     * Overwritten by each request, and holds whichever URL was requested last.
     */
    private String url;
    /**
     * Holds the parsed reply of the most recent add-member request.
     */
    private JSONObject responseObject;

    /**
     * Shared by the scroll listener, which reads child and item counts from it, and by
     * deleteMember, which scrolls it back to the top.
     */
    private LinearLayoutManager layoutManager;

    /**
     * The three overlay layouts and the list are shown or hidden together by each state change
     * below.
     */
    private RelativeLayout relativeLayoutNoInternet;
    private RelativeLayout relativeLayoutNoData;
    private RelativeLayout relativeLayoutNoMembers;
    private SwipeRefreshLayout swipeRefreshLayoutMember;
    private FloatingActionButton fab;
    private MenuItem menuItemSearch;

    /**
     * Counts the non-empty page replies. memberDetailsRequest uses it to choose between
     * setAdapter, for the first reply, and swapAdapter, for every later one.
     */
    private int count = 0;
    /**
     * Size of the last non-empty page. addMemberRequest reads it to decide whether to show the
     * list again after a successful add.
     */
    private int memberCount = 0;

    /**
     * These are updated only on downward scrolls, just before the end-of-list check.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;

    /**
     * Static, so its value outlives this fragment instance. It starts at the size of the last page
     * and goes down by one on each delete, and reaching 0 shows the no-members layout.
     */
    private static int recyclerViewIndexMemberPosition;

    /**
     * Number of the next page to request. It is reset to 1 on refresh and raised by one for each
     * scroll-triggered load.
     */
    private int page = 1;
    /**
     * True while a page request may still be in flight. It starts true so scrolling does nothing
     * until the first page arrives.
     */
    private Boolean loading = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here because onCreateView and onActivityCreated need it for casts, toasts and
        // dialogs.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new fragment starts with an empty shared list, so entries from an earlier instance
        // are not shown.
        Master.memberDetailsArrayList = new ArrayList<>();
        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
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
        // The shared list can be replaced from a response (memberDetailsRequest), so this clears
        // whichever list is current at the time.
        if (Master.memberDetailsArrayList != null) {
            Master.memberDetailsArrayList.clear();
        }
        // Dropping the reference makes onActivityCreated fetch the instance again when the view is
        // rebuilt.
        memberSearch = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Gets the communicator again if it is missing. It uses the application context so the
        // singleton does not hold on to the activity.
        if (networkCommunicator == null) {
            networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the response field's current value under "list".
        outState.putString("list", response);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        fragmentViewMember = inflater.inflate(R.layout.fragment_member, container, false);

        ((DashboardActivity) context).setTitle(R.string.title_members);
        // Master.TAG is set to "Member" each time this view is created.
        Master.TAG = "Member";
        return fragmentViewMember;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // findItem returns null for an id missing from the host's menu, so each of these ids must
        // exist there or the setVisible calls below will fail.
        menuItemSearch = menu.findItem(R.id.item_search);
        MenuItem menuItemProductTypeUpward = menu.findItem(R.id.item_product_type_upward);
        MenuItem menuItemProductTypeDownward = menu.findItem(R.id.item_product_type_downward);
        MenuItem menuItemLanguage = menu.findItem(R.id.item_language);
        MenuItem menuItemSelection = menu.findItem(R.id.item_select_members);
        // All five items start hidden. memberDetailsRequest shows search only once a non-empty
        // page is displayed.
        menuItemProductTypeUpward.setVisible(false);
        menuItemProductTypeDownward.setVisible(false);
        menuItemSearch.setVisible(false);
        menuItemLanguage.setVisible(false);
        menuItemSelection.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item, whichever it is, first rebuilds the search list from current data
        // and then sets up search on that item.
        memberSearch.updateMemberSearchList();
        memberSearch.setUpSearch(context, "Member", fab, item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The search helper comes from a shared instance rather than one owned by this fragment.
        memberSearch = MemberSearch.getInstance();

        /**
         * Initializing network communicator
         */

        networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());

        /**
         * Recycler view
         */

        recyclerViewMember = (RecyclerView) fragmentViewMember.findViewById(R.id.recycler_view_member);
        // Tells the RecyclerView that changes to its content will not change its own size, so it
        // skips a relayout on each change.
        recyclerViewMember.setHasFixedSize(true);

        /**
         * Floating Action Button
         */

        fab = (FloatingActionButton) ((DashboardActivity) context).findViewById(R.id.fab);

        // The three overlays start hidden, and the network result decides which one, if any, is
        // shown.
        relativeLayoutNoMembers = (RelativeLayout) fragmentViewMember.findViewById(R.id.noMembersLinearLayout);
        relativeLayoutNoMembers.setVisibility(View.GONE);

        relativeLayoutNoData = (RelativeLayout) fragmentViewMember.findViewById(R.id.relative_layout_no_data);
        relativeLayoutNoData.setVisibility(View.GONE);

        relativeLayoutNoInternet = (RelativeLayout) fragmentViewMember.findViewById(R.id.relative_layout_no_internet);
        relativeLayoutNoInternet.setVisibility(View.GONE);

        /**
         * Swipe refresh layout
         */

        swipeRefreshLayoutMember = (SwipeRefreshLayout) fragmentViewMember.findViewById(R.id.swipe_refresh_layout_member);

        // Pull-to-refresh reloads from page 1 when online, or shows the no-internet layout when
        // offline.
        swipeRefreshLayoutMember.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (Master.isNetworkAvailable(context)) {

                            // Search stays hidden while the reload is pending, and the reply shows
                            // it again if there are members.
                            menuItemSearch.setVisible(false);
                            // A refresh always asks for page 1 and resets the page counter used
                            // for scrolling.
                            page = 1;
                            memberDetailsRequest(page);

                        } else {

                            // Offline refresh sends no request, so this branch must stop the
                            // spinner itself and hides the button and search.
                            Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                            relativeLayoutNoInternet.setVisibility(View.VISIBLE);
                            recyclerViewMember.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.GONE);
                            relativeLayoutNoMembers.setVisibility(View.GONE);
                            menuItemSearch.setVisible(false);
                            fab.setVisibility(View.GONE);
                            swipeRefreshLayoutMember.setRefreshing(false);

                        }
                    }
                }
        );

        swipeRefreshLayoutMember.setColorSchemeResources(

                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright);

        /**
         * Initializing the layout manager for the recycler view
         */

        layoutManager = new LinearLayoutManager(context);
        // The scroll listener below relies on this LinearLayoutManager for
        // findFirstVisibleItemPosition.
        recyclerViewMember.setLayoutManager(layoutManager);

        /**
         * Calls a method to get all the user details
         */

        if (Master.isNetworkAvailable(context)) {

            // Only this first load shows the blocking progress dialog. A refresh relies on the
            // swipe spinner instead.
            Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
            memberDetailsRequest(page);

        }else {

            // Offline at start: no request is sent, and only the no-internet layout is shown.
            relativeLayoutNoInternet.setVisibility(View.VISIBLE);
            recyclerViewMember.setVisibility(View.GONE);
            relativeLayoutNoData.setVisibility(View.GONE);
            swipeRefreshLayoutMember.setRefreshing(false);
            relativeLayoutNoMembers.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();

        }

        // Infinite scroll. When the last item comes into view, the next page is requested. Each
        // page reply replaces the list shown rather than adding to it.
        recyclerViewMember.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // dy > 0 means a downward scroll. Upward scrolls never start a load.
                if (dy > 0) {

                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    // loading starts true and is set false after each non-empty page is
                    // attached. Until then, scrolling never starts a page request.
                    if (!loading) {
                        // For example, 8 visible rows with the first at position 42 and 50 items
                        // in all give 8 + 42 = 50 ≥ 50, so page is raised by one and requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {

                            // Set before the request so further scroll events cannot fire
                            // duplicate requests until the reply clears it.
                            loading = true;
                            page=page+1;
                            Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                            memberDetailsRequest(page);

                        }
                    }
                }
            }
        });

    }

    /**
     * This is the method where the admin can manually add a user to his organization
     */

    public void addNewMember() {

        // The title, input field and picker icon are looked up from the dialog returned by
        // Master.showViewDialog.
        final AlertDialog dialogAddMember = Master.showViewDialog(context, R.layout.dialog_add_member, null, null, null, true, 4);

        TextView memberTextView = (TextView) dialogAddMember.findViewById(R.id.text_view_title);
        memberTextView.setText(getString(R.string.dialog_title_add_member));

        editTextMemberMobileNumber = (EditText) dialogAddMember.findViewById(R.id.text_input_edit_text_member_mobile_number);

        ImageView imageViewContactPicker = (ImageView) (dialogAddMember.findViewById(R.id.image_view_contact_picker));

        // From Lollipop on, the vector phone-book icon is loaded through ResourcesCompat. Older
        // versions set the resource id directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageViewContactPicker.setImageDrawable((VectorDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_phone_book, null));
        } else {
            imageViewContactPicker.setImageResource(R.drawable.ic_phone_book);
        }

        dialogAddMember.getButton(AlertDialog.BUTTON_POSITIVE);
        // A listener set directly on the button view replaces the dialog's default handler. Because
        // of this, the dialog stays open on invalid input and closes only on success in
        // addMemberRequest or from the negative button.
        dialogAddMember.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Trimming means spaces typed before or after the number do not count
                        // toward its length.
                        memberMobileNumber = editTextMemberMobileNumber.getText().toString().trim();

                        // Input is checked in order: empty, then length, then digits only. For
                        // example, "98765 4321" is ten characters long, so it passes the length
                        // check but fails the \d{10} regex because of the space.
                        if (memberMobileNumber.equals("")) {

                            Toast.makeText(context, R.string.label_toast_Please_enter_a_mobile_number, Toast.LENGTH_SHORT).show();

                        } else if (memberMobileNumber.length() != 10) {

                            Toast.makeText(context, R.string.label_toast_please_enter_a_valid_mobile_number, Toast.LENGTH_SHORT).show();

                        } else if (!memberMobileNumber.matches("\\d{10}")) {

                            Toast.makeText(context, R.string.label_toast_please_enter_a_valid_mobile_number, Toast.LENGTH_LONG).show();

                        } else {

                            JSONObject memberObject = new JSONObject();
                            try {

                                // The country prefix 91 is added before sending, so 9876543210 is
                                // sent as 919876543210, along with the admin's abbr and email.
                                memberObject.put("phonenumber", "91" + memberMobileNumber);
                                memberObject.put("abbr", AdminDetails.getAbbr());
                                memberObject.put("refemail", AdminDetails.getEmail());

                                // When offline, the toast appears and the dialog stays open so the
                                // admin can try again.
                                if (Master.isNetworkAvailable(context)) {
                                    Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                                    addMemberRequest(memberObject, dialogAddMember);
                                } else {
                                    Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                // A JSON error is only printed, and no request is sent.
                                e.printStackTrace();
                            }

                        }

                    }
                }
        );

        // The negative button only closes the dialog and sends nothing.
        dialogAddMember.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogAddMember.dismiss();
                    }
                }
        );

        /**
         * This click listener asks for the contacts permission and opens the contact picker
         */

        imageViewContactPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Goes straight to the picker if the permission is already granted. Otherwise it
                // asks for the permission first.
                requestContactPermission();

            }
        });
    }

    /**
     * Contact picker
     */

    public void requestContactPermission() {

        // Below Android M the permission is granted at install, so the picker opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Android M Permission check
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

                // When Android asks for an explanation, a dialog is shown first. The permission
                // request fires on dismiss, so it runs however the dialog is closed.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS)) {

                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Read Contacts permission");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage("Please enable access to contacts.");
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // This is the fragment's requestPermissions, so the result comes back
                            // to this fragment's onRequestPermissionsResult.
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
                        }
                    });
                    builder.show();

                } else {

                    // This request goes through the host activity, so the result is delivered to
                    // the activity's onRequestPermissionsResult rather than to the fragment's.
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_CONTACTS},
                            PERMISSIONS_REQUEST_READ_CONTACTS);

                }

            } else {

                // The permission is already granted, so the picker opens directly.
                getContacts();

            }

        } else {

            getContacts();

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 with RESULT_OK passes the returned intent to contactPicked. Any other
        // result code is ignored.
        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 1) {
                    contactPicked(data);
                }
            }
        } else if (requestCode == 2) {

            // Request code 2 comes from clickListener. Result code 1 is treated as an edit and 2
            // as a delete, and both read a position extra that defaults to -1.
            if (resultCode == 1) {

                int position = data.getIntExtra("position", -1);

                editMember(position);

            }

            //Handling delete operation

            else if (resultCode == 2) {


                int position = data.getIntExtra("position", -1);
                deleteMember(position);
            }

        }
    }

    /**
     * Reads the first phone number from the picked contact's URI and reduces it to a bare local
     * number for the dialog field.
     */
    private void contactPicked(Intent data) {
        Cursor cursor = null;
        try {
            Uri uri = data.getData();
            // Only the first row of the query result is used.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

            String phoneNumber = cursor.getString(phoneIndex);
            phoneNumber = phoneNumber.trim();

            // Removes plus signs and spaces, but other separators such as dashes stay.
            phoneNumber = phoneNumber.replaceAll("[+ ]","");

            // A prefix is stripped only when the number is longer than ten characters. For
            // example, "+91 98765 43210" becomes "919876543210", and stripping 91 leaves
            // "9876543210". "09876543210" loses the leading 0.
            if(phoneNumber.length() > 10){
                if(phoneNumber.startsWith("91")) {
                    phoneNumber = phoneNumber.substring(2);
                }else if (phoneNumber.startsWith("0")){
                    phoneNumber = phoneNumber.substring(1);
                }
            }

            // Fills the field but does not validate it. The add button's checks in addNewMember
            // still apply when the admin confirms.
            editTextMemberMobileNumber.setText(phoneNumber);
        } catch (Exception e) {
            // Any failure, such as null data or an empty cursor, is printed and leaves the field
            // unchanged.
            e.printStackTrace();
        } finally {
            // The cursor is closed on both the success and failure paths.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Item click listener for the recycler view of the user details
     */

    public void clickListener(int position) {

        Intent intent = new Intent();

        // The tapped position is passed through shared preferences under "member_pos", not as an
        // intent extra.
        SharedPreferenceConnector.writeInteger(context,"member_pos",position);

        //Sending single user details to EditMemberActivity
        intent.setClass(context, EditMemberActivity.class);

        // Request code 2 ties the returned result to the edit and delete branch of
        // onActivityResult.
        startActivityForResult(intent, 2);

    }

    /**
     * This is the method which calls the existing details of a user
     */

    private void memberDetailsRequest(int pageNumber) {
        Log.d("page",String.valueOf(pageNumber));
        // The URL is built from the organization abbreviation and the page number.
        url = Master.getExistingUsersURLPage(AdminDetails.getAbbr(),pageNumber);
        networkCommunicator.data(url, Request.Method.GET, null, true, new NetworkResponse.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // The progress dialog is dismissed before parsing, in both this listener
                        // and the error listener.
                        Master.dismissProgressDialog();
                        try {

                            Gson gson = new GsonBuilder().create();
                            // A parse failure or any other exception in this block lands in the
                            // catch below, which shows the no-data layout.
                            Member member = gson.fromJson((String) response, Member.class);

                            int memberDetailsArrayListSize = member.getMemberDetailsArrayList().size();

                            // The add button becomes visible for any parsed reply, including an
                            // empty page.
                            fab.setVisibility(View.VISIBLE);

                            // An empty page, even a later one, shows the no-members layout.
                            // loading stays true and page keeps its raised value, so scrolling
                            // stops until a refresh resets both.
                            if (memberDetailsArrayListSize == 0) {

                                relativeLayoutNoMembers.setVisibility(View.VISIBLE);
                                recyclerViewMember.setVisibility(View.GONE);
                                relativeLayoutNoData.setVisibility(View.GONE);
                                relativeLayoutNoInternet.setVisibility(View.GONE);
                                menuItemSearch.setVisible(false);

                            } else {
                                // Raised once per non-empty reply. The value 1 selects setAdapter
                                // below.
                                count++;

                                memberCount = member.getMemberDetailsArrayList().size();
                                // Seeds the counter that deleteMember lowers. For example, a page
                                // of 3 members allows three deletes before the no-members layout
                                // appears.
                                recyclerViewIndexMemberPosition = memberCount;
                                // The shared list is replaced by this page's list, and the adapter
                                // below is built on it.
                                Master.memberDetailsArrayList = member.getMemberDetailsArrayList();

                                if (memberCount == 0)   // If organization has no members
                                {
                                    relativeLayoutNoMembers.setVisibility(View.VISIBLE);
                                    recyclerViewMember.setVisibility(View.GONE);
                                    relativeLayoutNoData.setVisibility(View.GONE);
                                    relativeLayoutNoInternet.setVisibility(View.GONE);

                                    menuItemSearch.setVisible(false);
                                } else {

                                    // The list and search are shown and all three overlays are
                                    // hidden.
                                    recyclerViewMember.setVisibility(View.VISIBLE);
                                    relativeLayoutNoMembers.setVisibility(View.GONE);
                                    relativeLayoutNoData.setVisibility(View.GONE);
                                    relativeLayoutNoInternet.setVisibility(View.GONE);
                                    menuItemSearch.setVisible(true);

                                    // A new adapter is built for every non-empty reply, and it
                                    // shares Master.memberDetailsArrayList.
                                    memberListAdapter = new MemberListAdapter(Master.memberDetailsArrayList, MembersFragment.this, context);

                                    // count is raised once per non-empty response. The first such
                                    // response attaches the adapter. Later ones, including page
                                    // loads and pull-to-refresh, swap in a fresh adapter and
                                    // recycle the existing views. Each one unlocks paging again.
                                    if(count < 2){
                                        recyclerViewMember.setAdapter(memberListAdapter);
                                        memberListAdapter.notifyDataSetChanged();
                                    }
                                    else {
                                        recyclerViewMember.swapAdapter(memberListAdapter,true);
                                    }
                                    // Paging is unlocked only after a non-empty page is attached.
                                    loading = false;

                                }
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                            // The catch path shows no-data but leaves the add button and the
                            // no-internet layout as they were.
                            recyclerViewMember.setVisibility(View.GONE);
                            relativeLayoutNoMembers.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.VISIBLE);
                            menuItemSearch.setVisible(false);

                        }

                        // Stops the pull-to-refresh spinner on every parsed or unparsed response.
                        // The error path stops it in its own listener.
                        swipeRefreshLayoutMember.setRefreshing(false);
                    }
                },
                new NetworkResponse.ErrorListener() {
                    @Override
                    public void onError(NetworkException networkException) {
                        // A network error hides the list, the add button and search, and shows
                        // only the no-data layout.
                        Master.dismissProgressDialog();
                        recyclerViewMember.setVisibility(View.GONE);
                        relativeLayoutNoMembers.setVisibility(View.GONE);
                        relativeLayoutNoInternet.setVisibility(View.GONE);
                        swipeRefreshLayoutMember.setRefreshing(false);
                        fab.setVisibility(View.GONE);
                        menuItemSearch.setVisible(false);
                        relativeLayoutNoData.setVisibility(View.VISIBLE);
                    }
                }, "Member");
    }

    /**
     * This is the method which takes a user's mobile number and adds it in to the database
     */

    private void addMemberRequest(final JSONObject memberObject, final AlertDialog dialog) {
        // Posts the phone number, abbr and refemail to the add-user URL.
        url = Master.getAddUserURL();
        networkCommunicator.data(url, Request.Method.POST, memberObject, true, new NetworkResponse.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        Master.dismissProgressDialog();
                        try {
                            responseObject = new JSONObject((String) response);
                            // getString throws if the reply has no "response" key, and the outer
                            // catch then shows the technical-problems toast.
                            switch (responseObject.getString("response")) {
                                case "success":
                                    // Only success closes the dialog. Every other case leaves it
                                    // open so the number can be corrected. The member list is not
                                    // reloaded here.
                                    dialog.dismiss();

                                    // Show the member list again only if there are members
                                    if (memberCount == 0) {

                                        // Do not show search icon
                                    } else {
                                        // The list and search are shown again only if the last
                                        // loaded page was non-empty.
                                        menuItemSearch.setVisible(true);
                                        recyclerViewMember.setVisibility(View.VISIBLE);
                                        relativeLayoutNoMembers.setVisibility(View.GONE);
                                    }
                                    Toast.makeText(context, R.string.label_toast_member_referred_successfully, Toast.LENGTH_SHORT).show();
                                    break;
                                // Each known server message maps to its own toast.
                                case "Email ID already exists":
                                    Toast.makeText(context, R.string.label_toast_email_id_already_exists, Toast.LENGTH_SHORT).show();
                                    break;
                                case "Phone Number already exists":
                                    Toast.makeText(context, R.string.label_toast_phone_number_already_exists, Toast.LENGTH_SHORT).show();
                                    break;
                                case "Already a member":
                                    Toast.makeText(context, R.string.label_toast_already_a_member, Toast.LENGTH_SHORT).show();
                                    break;
                                case "Email ID and Phone number mismatch":
                                    Toast.makeText(context, R.string.label_toast_email_phone_mismatch, Toast.LENGTH_SHORT).show();
                                    break;
                                case "User have not registered the actual eMail ID. Try removing the eMail":
                                    Toast.makeText(context, R.string.label_toast_wrong_email_id, Toast.LENGTH_SHORT).show();
                                    break;
                                // For "failure", only the admin-account reason produces a toast,
                                // and other reasons show nothing. A missing "reason" key shows the
                                // cannot-connect toast.
                                case "failure":
                                    try {
                                        if (responseObject.getString("reason").equals("Admin accounts cannot be used on the consumer app")) {
                                            Toast.makeText(context, R.string.label_toast_admin_acc_not_on_client_app, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException j) {
                                        j.printStackTrace();
                                        Toast.makeText(context, R.string.label_cannot_connect_to_the_server, Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                default:
                                    // Any reply string not listed above falls back to the
                                    // technical-problems toast.
                                    Toast.makeText(context, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON shows the same technical-problems
                            // toast.
                            Toast.makeText(context, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new NetworkResponse.ErrorListener() {
                    @Override
                    public void onError(NetworkException networkException) {
                        Master.dismissProgressDialog();
                        // Network errors show a modal alert instead of a toast, and the add dialog
                        // stays open.
                        Master.showAlertMessageDialog(context, null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
                    }
                }, "Member");
    }

    private void editMember(int position) {

        // Only redraws the row, so the changed data must already be in the shared list the adapter
        // reads.
        memberListAdapter.notifyItemChanged(position);
    }

    private void deleteMember(int position) {

        // Only notifies the adapter of the removal. Removing the entry from the shared list
        // happens outside this method.
        memberListAdapter.notifyItemRemoved(position);

        //if user delete  the index record make -1 for to set the recyclerview  scroll to top

        recyclerViewIndexMemberPosition = recyclerViewIndexMemberPosition - 1;

        // When the counter reaches 0, the no-members layout replaces the list. Otherwise the list
        // is shown again and scrolled to the top.
        if (recyclerViewIndexMemberPosition == 0) {

            relativeLayoutNoMembers.setVisibility(View.VISIBLE);
            recyclerViewMember.setVisibility(View.GONE);
            relativeLayoutNoData.setVisibility(View.GONE);
            relativeLayoutNoInternet.setVisibility(View.GONE);
            menuItemSearch.setVisible(false);


        } else {
            recyclerViewMember.setVisibility(View.VISIBLE);
            menuItemSearch.setVisible(true);
            layoutManager.scrollToPosition(0);
            relativeLayoutNoMembers.setVisibility(View.GONE);
            relativeLayoutNoData.setVisibility(View.GONE);
            relativeLayoutNoInternet.setVisibility(View.GONE);

        }


    }

    /**
     * Handles the result of the contacts permission request
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the contacts request code is handled. An empty grantResults array, which happens
        // when the request is cancelled, counts as a denial.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_CONTACTS:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    getContacts();

                } else {

                    // On denial a long toast is shown and the picker is not opened.
                    Toast.makeText(getActivity(), "You have disabled a contacts permission", Toast.LENGTH_LONG).show();

                }
                return;
        }
    }

    /**
     * Get contacts
     */

    private void getContacts() {
        // Opens ContactsPickerActivity with startActivity.
        Intent pickContactIntent = new Intent(getActivity(), ContactsPickerActivity.class);
        startActivity(pickContactIntent);
    }

}
