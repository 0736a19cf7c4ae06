/*
 * Lets the admin pick which members a broadcast goes to. When the device is online, onCreate shows
 * a progress dialog and memberDetailsRequest fetches the member list, parses it with Gson and
 * stores it in the shared Master.memberDetailsArrayList before attaching the list adapter.
 * Selection flags live on those shared member objects. The SelectedMemberListener callbacks
 * recount the whole list and refresh the "x of n" label, the select-all toggle text and the Done
 * button. save copies the selected user IDs into Master.memberIdList and ends with result code 1,
 * while cancel and the home item finish without setting a result.
 */
package admin.lokacart.ict.mobile.com.adminapp3.membersactivity;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.SelectedMemberListener;
import admin.lokacart.ict.mobile.com.adminapp3.membersadapter.SelectBroadcastMembersListAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.membersearch.BroadcastMemberSearch;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.model.Member;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class SelectBroadcastMembersActivity extends AppCompatActivity implements SelectedMemberListener {
    //Network
    private NetworkCommunicator networkCommunicator;
    //Relative layout
    private RelativeLayout relativeLayoutNoInternet, relativeLayoutNoData, relativeLayoutMemberCountStatus;
    private RelativeLayout relativeLayoutNoMembers;
    //Adapters
    private SelectBroadcastMembersListAdapter selectBroadCastMemberRecylerViewAdapter1;
    //Menu Items
    private MenuItem menuItemSearch;
    private BroadcastMemberSearch broadcastMemberSearch;
    //View
    private RecyclerView recyclerViewBroadcastMember;
    private TextView textViewBroadcastMemberCount, textViewSelectMembers;
    private Button buttonDone;
    //Other
    private int memberCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_broadcast_members);

        // Runs before memberDetailsRequest, whose URL is built from AdminDetails.getAbbr().
        Master.getAdminData(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar); //Initialize Toolbar
        // VectorDrawable exists only from API 21, so older devices get the icon by resource id
        // instead of through the cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationIcon((VectorDrawable) ResourcesCompat.getDrawable(this.getResources(), R.drawable.ic_home_up, null));
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_home_up);
        }

        //Setting toolbar title
        this.setSupportActionBar(toolbar);
        this.setTitle("Select Members");

        //Network
        networkCommunicator = NetworkCommunicator.getInstance(getApplicationContext());

        //Search
        broadcastMemberSearch = BroadcastMemberSearch.getInstance();

        //Relative Layout
        relativeLayoutMemberCountStatus = (RelativeLayout) findViewById(R.id.relative_layout_members_count_status);

        //TextView
        textViewBroadcastMemberCount = (TextView) findViewById(R.id.text_view_broadcast_members_count);
        textViewSelectMembers = (TextView) findViewById(R.id.text_view_select_broadcast_members);

        //Button
        final Button buttonCancel = (Button) findViewById(R.id.button_cancel);
        this.buttonDone = (Button) findViewById(R.id.button_done);
        // Done stays disabled until at least one member is selected; every place that toggles it
        // also sets the text colour, the lighter one going with disabled and white with enabled.
        buttonDone.setEnabled(false);
        buttonDone.setTextColor(Color.parseColor("#bbdefb"));

        //RecyclerView
        this.recyclerViewBroadcastMember = (RecyclerView) findViewById(R.id.recycler_view_broadcast_members);
        // Tells the RecyclerView that item changes never alter its own size, so it can skip a full
        // relayout when rows change.
        recyclerViewBroadcastMember.setHasFixedSize(true);

        //Relative Layout
        this.relativeLayoutNoMembers = (RelativeLayout) findViewById(R.id.relative_layout_no_members);
        relativeLayoutNoMembers.setVisibility(View.GONE);

        //Relative Layout
        this.relativeLayoutNoData = (RelativeLayout) findViewById(R.id.relative_layout_no_data);
        this.relativeLayoutNoData.setVisibility(View.GONE);

        //Relative Layout
        this.relativeLayoutNoInternet = (RelativeLayout) findViewById(R.id.relative_layout_no_internet);
        relativeLayoutNoInternet.setVisibility(View.GONE);

        //RecyclerView Layout
        LinearLayoutManager llm = new LinearLayoutManager(this);
        this.recyclerViewBroadcastMember.setLayoutManager(llm);

        /*Get Broadcast Member Details*/
        if (Master.isNetworkAvailable(this)) {
            Master.showProgressDialog(SelectBroadcastMembersActivity.this, getString(R.string.label_please_wait), false);
            memberDetailsRequest();
        }
        else {
            relativeLayoutNoInternet.setVisibility(View.VISIBLE);
            relativeLayoutMemberCountStatus.setVisibility(View.GONE);
            this.relativeLayoutNoData.setVisibility(View.GONE);
            this.relativeLayoutNoMembers.setVisibility(View.GONE);
            Toast.makeText(SelectBroadcastMembersActivity.this, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        //Network
        if (networkCommunicator == null) {
            networkCommunicator = NetworkCommunicator.getInstance(getApplicationContext());
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_all, menu);

        // Kept in a field so the network callbacks can show or hide search; they null-check it
        // because the reply may arrive before this menu is built.
        menuItemSearch = menu.findItem(R.id.item_search);
        MenuItem menuItemCustomer = menu.findItem(R.id.item_select_members);
        MenuItem menuItemProductTypeUpward = menu.findItem(R.id.item_product_type_upward);
        MenuItem menuItemProductTypeDownward = menu.findItem(R.id.item_product_type_downward);
        MenuItem menuItemLanguage = menu.findItem(R.id.item_language);

        // Of the items looked up here, only search can become visible on this screen.
        menuItemProductTypeUpward.setVisible(false);
        menuItemProductTypeDownward.setVisible(false);
        // Search stays hidden until the member request succeeds with at least one member. The
        // answer can come before this menu is made, so its state is applied here as well.
        menuItemSearch.setVisible(memberCount != 0);
        menuItemLanguage.setVisible(false);
        menuItemCustomer.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                finish();
                return true;
            }
            case R.id.item_search: {
                // Runs on every tap before setUpSearch, which receives the adapter built by the
                // last successful load; the item is only visible once that adapter exists.
                broadcastMemberSearch.updateMemberSearchList();
                broadcastMemberSearch.setUpSearch(SelectBroadcastMembersActivity.this, "Broadcast", item, selectBroadCastMemberRecylerViewAdapter1);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View so it can serve as a click handler; it closes the screen without setting a
     * result.
     */
    public void cancel(View view) {
        finish();
    }

    public void save(View view) {
        // The list is replaced even when no members were loaded, so the caller then gets an empty
        // list rather than IDs from an earlier pick. IDs are stored as strings in list order: with
        // members of userID 5, 9 and 12 where 5 and 12 are ticked, the list becomes "5", "12".
        Master.memberIdList = new ArrayList<>();
        if (Master.memberDetailsArrayList != null) {
            for (int i = 0; i < Master.memberDetailsArrayList.size(); i++) {
                if (Master.memberDetailsArrayList.get(i).isSelected()) {
                    Master.memberIdList.add("" + Master.memberDetailsArrayList.get(i).getUserID());
                }
            }
        }

        new Intent();
        //the selected member ids are handed over through Master.memberIdList
        setResult(1);
        finish();
    }

    /**
     * The toggle's own label holds its state, and the check callbacks keep it reading select-all
     * whenever not every member is ticked. Only rows whose flag actually changes are notified:
     * with 5 members of which 2 are ticked, selecting all notifies 3 rows and shows "5 of 5".
     */
    public void selectAll(View view) {
        if (textViewSelectMembers.getText().toString().equals(getString(R.string.menu_up_select_all))) {
            this.textViewSelectMembers.setText(getString(R.string.menu_up_deselect_all));
            for (int i = 0; i < Master.memberDetailsArrayList.size(); i++) {
                if (!Master.memberDetailsArrayList.get(i).isSelected()) {
                    Master.memberDetailsArrayList.get(i).setSelected(true);
                    selectBroadCastMemberRecylerViewAdapter1.notifyItemChanged(i);
                }
            }
            this.buttonDone.setEnabled(true);
            this.buttonDone.setTextColor(Color.parseColor("#ffffff"));
            this.textViewBroadcastMemberCount.setText(Master.memberDetailsArrayList.size() + " of " + Master.memberDetailsArrayList.size());
        } else {
            this.textViewSelectMembers.setText(getString(R.string.menu_up_select_all));
            for (int i = 0; i < Master.memberDetailsArrayList.size(); i++) {
                if (Master.memberDetailsArrayList.get(i).isSelected()) {
                    Master.memberDetailsArrayList.get(i).setSelected(false);
                    selectBroadCastMemberRecylerViewAdapter1.notifyItemChanged(i);
                }
            }
            this.buttonDone.setEnabled(false);
            this.buttonDone.setTextColor(Color.parseColor("#bbdefb"));
            this.textViewBroadcastMemberCount.setText("0 of " + Master.memberDetailsArrayList.size());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Listener callback for a ticked member; position is not used, and the whole shared list is
     * recounted instead. Example: with 3 of 5 ticked the toggle stays on select-all, Done is
     * enabled and the label shows "3 of 5"; ticking the last two flips the toggle to deselect-all.
     */
    @Override
    public void checkedMemeberPosition(int position) {
        int countSelectedContacts = 0;
        for (int i = 0; i < Master.memberDetailsArrayList.size(); i++) {
            if (Master.memberDetailsArrayList.get(i).isSelected()) {
                countSelectedContacts++;
            }
        }
        if (countSelectedContacts == Master.memberDetailsArrayList.size()) {
            this.textViewSelectMembers.setText(getString(R.string.menu_up_deselect_all));
            buttonDone.setEnabled(true);
            buttonDone.setTextColor(Color.parseColor("#ffffff"));
        } else {
            this.textViewSelectMembers.setText(getString(R.string.menu_up_select_all));
            if (countSelectedContacts == 0) {
                buttonDone.setEnabled(false);
                buttonDone.setTextColor(Color.parseColor("#bbdefb"));
            } else {
                buttonDone.setEnabled(true);
                buttonDone.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        textViewBroadcastMemberCount.setText(countSelectedContacts + " of " + Master.memberDetailsArrayList.size());
    }

    @Override
    public void unCheckedMemeberPosition(int position) {
        // The toggle goes back to select-all unconditionally, unlike checkedMemeberPosition, which
        // decides from the count.
        this.textViewSelectMembers.setText(getString(R.string.menu_up_select_all));

        int countSelectedContacts = 0;
        for (int i = 0; i < Master.memberDetailsArrayList.size(); i++) {
            if (Master.memberDetailsArrayList.get(i).isSelected()) {
                countSelectedContacts++;
            }
        }
        // Only zero remaining selections disables Done; unticking one of 2 ticked members leaves
        // it enabled with "1 of n".
        if (countSelectedContacts == 0) {
            buttonDone.setEnabled(false);
            buttonDone.setTextColor(Color.parseColor("#bbdefb"));
        } else {
            buttonDone.setEnabled(true);
            buttonDone.setTextColor(Color.parseColor("#ffffff"));
        }
        textViewBroadcastMemberCount.setText(countSelectedContacts + " of " + Master.memberDetailsArrayList.size());
    }

    /**
     * Sends a GET with no body for the existing users of the admin's abbreviation; both listeners
     * close the progress dialog opened in onCreate before touching any view.
     */
    private void memberDetailsRequest() {
        String existingUsersURL = Master.getExistingUsersURL(AdminDetails.getAbbr());

        networkCommunicator.data(existingUsersURL, Request.Method.GET, null, true, new NetworkResponse.Listener() {
            @Override public void onResponse(Object response) {
                Master.dismissProgressDialog();
                try {
                    Gson gSon = new GsonBuilder().create();
                    // A response that is not a String or does not parse into Member falls into the
                    // catch below and shows the no-data panel.
                    Member member = gSon.fromJson((String) response, Member.class);
                    // An empty list returns before the shared list is replaced or an adapter is
                    // attached.
                    if (member.getMemberDetailsArrayList().size() == 0) {
                        relativeLayoutNoMembers.setVisibility(View.VISIBLE);
                        relativeLayoutMemberCountStatus.setVisibility(View.GONE);
                        relativeLayoutNoData.setVisibility(View.GONE);
                        relativeLayoutNoInternet.setVisibility(View.GONE);
                        if (menuItemSearch != null) menuItemSearch.setVisible(false);
                        return;
                    }
                    memberCount = member.getMemberDetailsArrayList().size();
                    // The shared list is set before the adapter is built; save, selectAll and both
                    // check callbacks read the selection flags from it.
                    Master.memberDetailsArrayList = member.getMemberDetailsArrayList();

                    if (memberCount == 0) {
                        relativeLayoutNoMembers.setVisibility(View.VISIBLE);
                        relativeLayoutMemberCountStatus.setVisibility(View.GONE);
                        relativeLayoutNoData.setVisibility(View.GONE);
                        relativeLayoutNoInternet.setVisibility(View.GONE);
                        if (menuItemSearch != null) menuItemSearch.setVisible(false);
                        return;
                    } else {
                        relativeLayoutMemberCountStatus.setVisibility(View.VISIBLE);
                        relativeLayoutNoMembers.setVisibility(View.GONE);
                        relativeLayoutNoData.setVisibility(View.GONE);
                        relativeLayoutNoInternet.setVisibility(View.GONE);
                        if (menuItemSearch != null) menuItemSearch.setVisible(true);
                        // The label starts at zero and Done keeps the disabled state from onCreate
                        // until a callback recounts.
                        textViewBroadcastMemberCount.setText("0 of " + Master.memberDetailsArrayList.size());
                    }
                    selectBroadCastMemberRecylerViewAdapter1 = new SelectBroadcastMembersListAdapter(SelectBroadcastMembersActivity.this);
                    recyclerViewBroadcastMember.setAdapter(selectBroadCastMemberRecylerViewAdapter1);
                    selectBroadCastMemberRecylerViewAdapter1.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();

                    relativeLayoutMemberCountStatus.setVisibility(View.GONE);
                    relativeLayoutNoMembers.setVisibility(View.GONE);
                    relativeLayoutNoData.setVisibility(View.VISIBLE);
                    if (menuItemSearch != null) menuItemSearch.setVisible(false);
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                // A network failure shows the same no-data panel as an unparseable response and
                // hides search.
                Master.dismissProgressDialog();
                relativeLayoutMemberCountStatus.setVisibility(View.GONE);
                relativeLayoutNoMembers.setVisibility(View.GONE);
                relativeLayoutNoInternet.setVisibility(View.GONE);
                if (menuItemSearch != null) menuItemSearch.setVisible(false);
                relativeLayoutNoData.setVisibility(View.VISIBLE);
            }
        }, "broadcastMemberActivity");
    }
}
