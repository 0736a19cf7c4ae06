/*
 * Loads the organisation's product types from the server and lets the admin add, rename, delete,
 * enable or disable and reorder them. Each change is posted as JSON through NetworkCommunicator,
 * and the matching row in productTypesApiUpdateList is patched only when the server's reply
 * reports success. That list backs both the RecyclerView adapter and the shared search list, and
 * each GET response replaces it with a new ArrayList. The Up and Down menu items move the selected
 * row in memory, and saveChanges posts the resulting order. Leaving edit mode without saving moves
 * the row back through the startPos/lastPos/sequence fields, while the static Master.backCheck and
 * Master.fabClickKey flags control the long-press mode and the floating button state.
 */
package admin.lokacart.ict.mobile.com.adminapp3.producttypefragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.FabButtonCallBack;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.productmaster.ProductMasterActivity;
import admin.lokacart.ict.mobile.com.adminapp3.productsactivity.LcLcpProductActivity;
import admin.lokacart.ict.mobile.com.adminapp3.productsearch.LcLcpProductSearch;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcLcpProducts;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcToLcpShop;
import admin.lokacart.ict.mobile.com.adminapp3.producttypeadapter.LcLcpProductTypeListAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LcLcpProductTypeFragment extends Fragment
{
    /**
     * Host context captured in onAttach. Other methods cast it to DashboardActivity,
     * AppCompatActivity and FabButtonCallBack, so the host must be all three or those casts throw
     * ClassCastException.
     */
    private Context context;
    private View fragmentViewLcLcpProdcutType;
    private RecyclerView recyclerViewLcLcpProductType;
    private RelativeLayout relativeLayoutNoInternet,relativeLayoutNoData,relativeLayoutNoProductType;
    private SwipeRefreshLayout swipeRefreshLayoutLcLcpProductType;
    private LcLcpProductSearch lcLcpProductSearch;
    private NetworkCommunicator networkCommunicator;
    private LcLcpProductTypeListAdapter  lcLcpProductTypeListAdapter;
    private LcToLcpShop lcToLcpShop;
    /**
     * Menu items are assigned only in onCreateOptionsMenu. They stay null until it runs, and the
     * refresh listener, editInvisible and the GET response all call setVisible on them.
     */
    private MenuItem menuItemDown,menuItemUp,menuItemSearch,item_product_type,menuItemselectMembers;
    /**
     * Floating button that belongs to the host activity's layout, not this fragment's. It is
     * looked up in onActivityCreated and switches between the add icon and the double-tick icon
     * during a reorder.
     */
    private FloatingActionButton fab;
    /**
     * Parsed body of the most recent POST response. Each request callback overwrites it before
     * reading its status key.
     */
    private JSONObject responseJSONObject;
    /**
     * Backing list for the adapter and the search list. A GET response builds a new ArrayList
     * rather than clearing this one, so any holder of the old reference keeps the old rows until
     * it is given the new list.
     */
    private ArrayList<LcLcpProducts> productTypesApiUpdateList;
    /**
     * Number of rows counted from the server list. The add and rename duplicate checks scan only
     * this many entries, and a new type is inserted at this index. It is set to the list size
     * after a GET, incremented on add, and decremented on delete but never below zero.
     */
    private int recyclerViewIndex =0;
    /**
     * Shared request URL. Each request method overwrites it before sending, so a refresh must set
     * it again, as the refresh path does.
     */
    private String url,newProductTypeName;
    /**
     * count tallies GET responses: the first builds the adapter and later ones reuse it. sequence
     * becomes 1 on any Up/Down move. sequenceDone is 0 while that move is unsaved, and saving,
     * editing, deleting or toggling sets it to 1 so that leaving edit mode does not undo the move.
     */
    private int count = 0,sequenceDone=0,sequence=0;
    private FabButtonCallBack fabButtonCallBack;
    /**
     * True when no reorder session is open. The first Up or Down move records startPos and clears
     * this flag, and editInvisible(false) sets it back to true.
     */
    private boolean sequenceFlag=true;
    /**
     * size is the row count of the last GET. startPos is the selected position before the first
     * move of a session, and lastPos is the position after the latest Up/Down press; these two
     * drive the undo in editInvisible.
     */
    private int size,startPos,lastPos;

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public LcLcpProductTypeFragment() {
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked, and the menu item fields that
        // later code dereferences stay null.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }
    /**
     * Empties the shared search list and the adapter's items when the view goes away. The adapter
     * exists only after the first successful GET, and lcLcpProductSearch is assigned before any
     * request is sent, so it is non-null whenever this branch runs.
     */
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        if(lcLcpProductTypeListAdapter!=null){
            lcLcpProductSearch.clearList();
            lcLcpProductTypeListAdapter.clearItems();
        }
    }
    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable("shop", lcToLcpShop);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Sets the shared tag to "productType", the same string this fragment passes as the last
        // argument to every networkCommunicator.data call.
        Master.TAG = "productType";
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        fragmentViewLcLcpProdcutType = inflater.inflate(R.layout.fragment_product_type, container, false);
        ((DashboardActivity)context).setTitle(R.string.title_product_types);

       return fragmentViewLcLcpProdcutType;
    }
    /**
     * Runs after onCreateView, so fragmentViewLcLcpProdcutType is already inflated. It wires the
     * views, sets the refresh handler, resets the shared mode flags and starts the first load, or
     * shows the offline panel when there is no network.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        //Data initialisation
        productTypesApiUpdateList = new ArrayList<>();

        lcLcpProductSearch = lcLcpProductSearch.getInstance();
        // Uses the application context, which outlives the hosting activity.
        networkCommunicator = networkCommunicator.getInstance(context.getApplicationContext());
        // Throws ClassCastException here if the host activity does not implement
        // FabButtonCallBack. The callback is handed to every adapter this fragment builds.
        fabButtonCallBack = (FabButtonCallBack) context;

        //Basic UI elements initialisation
        relativeLayoutNoProductType = fragmentViewLcLcpProdcutType.findViewById(R.id.relative_layout_no_product_type);
        relativeLayoutNoData = fragmentViewLcLcpProdcutType.findViewById(R.id.relative_layout_no_data);
        relativeLayoutNoInternet = fragmentViewLcLcpProdcutType.findViewById(R.id.relative_layout_no_internet);
        recyclerViewLcLcpProductType = fragmentViewLcLcpProdcutType.findViewById(R.id.recycler_view_product_type);
        // Every panel starts hidden. The GET response or the offline branch below decides which
        // one to show.
        relativeLayoutNoData.setVisibility(View.GONE);
        relativeLayoutNoInternet.setVisibility(View.GONE);
        recyclerViewLcLcpProductType.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerViewLcLcpProductType.setLayoutManager(layoutManager);

        //implement the refresh functionality here
        swipeRefreshLayoutLcLcpProductType = fragmentViewLcLcpProdcutType.findViewById(R.id.swipe_refresh_layout_product_type);
        // Pull-to-refresh. It is refused with a Snackbar while long-press mode is on (backCheck
        // 1). Otherwise it hides all panels and the search item and reissues the GET, leaving the
        // spinner running until a response or error stops it.
        swipeRefreshLayoutLcLcpProductType.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                if (Master.isNetworkAvailable(context))
                {
                    // backCheck 1 means long-press mode is active. The spinner must be stopped
                    // here, because no request will arrive to stop it.
                    if(Master.backCheck==1){
                        swipeRefreshLayoutLcLcpProductType.setRefreshing(false);
                        Snackbar.make((CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout), "Please deactivate the long press action and do refresh.", Snackbar.LENGTH_SHORT).show();
                    }
                    else{
                        recyclerViewLcLcpProductType.setVisibility(View.GONE);
                        relativeLayoutNoInternet.setVisibility(View.GONE);
                        relativeLayoutNoData.setVisibility(View.GONE);
                        relativeLayoutNoProductType.setVisibility(View.GONE);
                        // Search stays hidden while loading, and the success response makes it
                        // visible again. This needs onCreateOptionsMenu to have run already, or
                        // menuItemSearch is null.
                        menuItemSearch.setVisible(false);
                        // List URL is the base admin URL followed by the organisation
                        // abbreviation.
                        url = Master.getAdminDetailsAndProductTypeURL1() + AdminDetails.getAbbr();
                        productTypeDetailsRequest();
                    }
                }
                else
                {
                    // The offline branch also hides the floating button, so the add flow cannot
                    // start until a later load shows it again.
                    recyclerViewLcLcpProductType.setVisibility(View.GONE);
                    swipeRefreshLayoutLcLcpProductType.setRefreshing(false);
                    relativeLayoutNoInternet.setVisibility(View.VISIBLE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoProductType.setVisibility(View.GONE);
                    menuItemSearch.setVisible(false);
                    fab.setVisibility(View.GONE);
                    Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Configure the refreshing colors
        swipeRefreshLayoutLcLcpProductType.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright);

        // Found on the activity after the refresh listener is set, which is safe because that
        // listener reads fab only when a refresh fires.
        fab = ((DashboardActivity) context).findViewById(R.id.fab);
        // Resets the shared flags: fabClickKey 0 pairs with the add icon, and backCheck 0 turns
        // long-press mode off so refreshes and row actions are allowed.
        Master.fabClickKey = 0;
        Master.backCheck=0;

        if (context != null && Master.isNetworkAvailable(context))
        {
            recyclerViewLcLcpProductType.setVisibility(View.GONE);
            relativeLayoutNoInternet.setVisibility(View.GONE);
            relativeLayoutNoData.setVisibility(View.GONE);
            relativeLayoutNoProductType.setVisibility(View.GONE);
            url = Master.getAdminDetailsAndProductTypeURL1() + AdminDetails.getAbbr();
            // The blocking progress dialog is used only for this first load, and both GET
            // callbacks dismiss it. Refreshes rely on the swipe spinner instead.
            Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
            productTypeDetailsRequest();
        }
        else
        {
            recyclerViewLcLcpProductType.setVisibility(View.GONE);
            relativeLayoutNoInternet.setVisibility(View.VISIBLE);
            relativeLayoutNoData.setVisibility(View.GONE);
            relativeLayoutNoProductType.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Opens LcLcpProductActivity for the tapped row, passing id, name and status as string extras
     * under request code 1. position indexes productTypesApiUpdateList directly, so it must be
     * below that list's size. The tap is refused while long-press mode is on.
     */
    public void clickListener(int position) {
        if(Master.backCheck==1){
            Snackbar.make((CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout), "Please deactivate the long press action", Snackbar.LENGTH_SHORT).show();
        }
        else{
            Master.backCheck=0;
            Intent in = new Intent(context, LcLcpProductActivity.class);
            in.putExtra("producttypeid",String.valueOf(productTypesApiUpdateList.get(position).getProductTypeId()));
            in.putExtra("producttypeName",productTypesApiUpdateList.get(position).getProductTypeName());
            in.putExtra("status",String.valueOf(productTypesApiUpdateList.get(position).getProductTypeStatus()));
            startActivityForResult(in, 1);
        }
    }

    /**
     * Request code 1 (the product screen) needs no action. Code 2002 matches the
     * ProductMasterActivity launch in onOptionsItemSelected and reloads the list. That launch goes
     * through the host activity, so this branch runs only if the result is delivered to the
     * fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==1){
        }
        else if(requestCode == 2002)
        {
            // No progress dialog is shown for this reload. The response still calls
            // dismissProgressDialog and either refreshes the list or shows the no-data panel.
            url = Master.getAdminDetailsAndProductTypeURL1() + AdminDetails.getAbbr();
            productTypeDetailsRequest();
        }
    }

    /**
     * Shows the add dialog and validates its text in this order: not empty, network available,
     * name not already present. Only then does it post orgabbr and name. The dialog stays open
     * until addProductTypeRequest reports success, so a failed add can be retried without
     * retyping.
     */
    public void addNewProductType() {
        final AlertDialog dialog = Master.showViewDialog(context, R.layout.dialog_add_edit_product_type, null, null, null, true, 4);
        TextView titleView = dialog.findViewById(R.id.text_view_title);
        final TextInputEditText textInputEditTextProductTypeName = dialog.findViewById(R.id.text_input_edit_text_product_type_name);
        titleView.setText(R.string.dialog_title_add_product_type);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check and the name that is sent both use the trimmed text.
                if (textInputEditTextProductTypeName.getText().toString().trim().equals("")) {
                    Toast.makeText(context, R.string.label_toast_please_enter_a_product_type, Toast.LENGTH_SHORT).show();
                } else {
                    if (Master.isNetworkAvailable(context)) {
                        int flag = 1;
                        newProductTypeName = textInputEditTextProductTypeName.getText().toString().trim();
                        // Exact, case-sensitive match over the first recyclerViewIndex names. For
                        // example, with ["Fruits","Veg"] and an index of 2, entering "Veg" is
                        // rejected with the unique-name toast, while "veg" is accepted.
                        for(int i=0; i<recyclerViewIndex; i++){
                            if(productTypesApiUpdateList.get(i).getProductTypeName().equals(newProductTypeName)){
                                flag=0;
                                break;
                            }
                        }
                        if (flag != 0) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("orgabbr", AdminDetails.getAbbr());
                                jsonObject.put("name", newProductTypeName);
                                // Progress is shown before the request and dismissed by either
                                // response callback of addProductTypeRequest.
                                Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                                // The dialog is passed along so that only a successful response
                                // closes it.
                                addProductTypeRequest(newProductTypeName,dialog,jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(context, R.string.label_toast_please_enter_unique_product_type, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts the current on-screen order as the sequence. Each entry carries the name, the id and
     * its index as a string; for example [A(id 7), B(id 3)] becomes
     * [{productType:A,id:7,seq:"0"},{productType:B,id:3,seq:"1"}]. The loop runs to the adapter's
     * count but reads productTypesApiUpdateList, so the two must hold the same rows. The adapter
     * must already exist.
     */
    public void saveChanges() {

        JSONArray sequenceArray = new JSONArray();
        for (int i = 0; i < lcLcpProductTypeListAdapter.getItemCount(); i++) {
            try {
                JSONObject jsonSeq = new JSONObject();
                jsonSeq.put("productType", productTypesApiUpdateList.get(i).getProductTypeName());
                jsonSeq.put("id", productTypesApiUpdateList.get(i).getProductTypeId());
                jsonSeq.put("seq", ""+i);
                sequenceArray.put(jsonSeq);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("orgabbr", AdminDetails.getAbbr());
            jsonObject.put("sequence", sequenceArray);
        }
        catch(JSONException e){
        }

        // The payload is built before the network check, but it is sent only when online.
        // Otherwise edit mode and the moved order stay as they are.
        if (context != null && Master.isNetworkAvailable(context)) {

            Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
            saveSequenceProductTypeRequest(jsonObject);
        } else {
            Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Gets the communicator again if it is missing on resume. context is non-null here because
        // onAttach has run.
        if(networkCommunicator==null){
            networkCommunicator = networkCommunicator.getInstance(context.getApplicationContext());
        }
    }
    /**
     * false leaves edit mode: restores the bar colours, hides Up/Down, shows search, puts the add
     * icon back and closes the reorder session. true enters edit mode by showing Up/Down and
     * hiding search. On exit, an unsaved session (sequence 1, sequenceDone 0) is undone: if a row
     * was moved Up twice from 2 to 0, startPos is 2 and lastPos is 0, so itemMove(0,2) restores
     * the old order and selection 2.
     */
    public void editInvisible(boolean b) {
        if(b==false){
            unClickChangeColor();
            menuItemUp.setVisible(false);
            menuItemDown.setVisible(false);
            menuItemselectMembers.setVisible(false);
            menuItemSearch.setVisible(true);

            Master.fabClickKey = 0;
            fab.setImageResource(R.drawable.ic_add);
            sequenceFlag=true;

            // The undo runs only once: sequenceDone becomes 1 and sequence 0, so a second exit
            // just rescrolls. Save, edit, delete and toggle set sequenceDone to 1 first, so their
            // exits keep the new order.
            if (sequence == 1 && sequenceDone == 0) {
                itemMove(lastPos, startPos);
                lcLcpProductTypeListAdapter.setCurrentPosition(startPos);
                sequenceDone = 1;
                sequence = 0;
                recyclerViewLcLcpProductType.scrollToPosition(lcLcpProductTypeListAdapter.getCurrentPosition());
                lcLcpProductTypeListAdapter.notifyItemChanged(lcLcpProductTypeListAdapter.getCurrentPosition());
            } else {
                System.out.println(lcLcpProductTypeListAdapter.getItemCount() + "------normal----------- " + lcLcpProductTypeListAdapter.getCurrentPosition());
                recyclerViewLcLcpProductType.scrollToPosition(lcLcpProductTypeListAdapter.getCurrentPosition());
                lcLcpProductTypeListAdapter.notifyItemChanged(lcLcpProductTypeListAdapter.getCurrentPosition());
            }
        }
        else{
            onClickChangeColor();
            menuItemUp.setVisible(true);
            menuItemDown.setVisible(true);
            menuItemselectMembers.setVisible(false);
            menuItemSearch.setVisible(false);
        }
    }
    /**
     * Back from long-press mode resets the adapter flag and the button, leaves edit mode (undoing
     * any unsaved move), and clears backCheck last. editInvisible does not read backCheck, so this
     * order has no effect on it.
     */
    public void onBackClick() {
        lcLcpProductTypeListAdapter.setFlag(false);
        fab.setImageResource(R.drawable.ic_add);
        fab.setVisibility(View.VISIBLE);
        Master.fabClickKey = 0;
        editInvisible(false);
        Master.backCheck=0;
    }
    /**
     * This fragment inflates no menu. It only looks up items already in the host's menu, so every
     * id below must be present or the setVisible calls throw NullPointerException. Search appears
     * after a successful load, and Up/Down appear through editInvisible(true).
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        menuItemSearch = menu.findItem(R.id.item_search);
        menuItemUp = menu.findItem(R.id.item_product_type_upward);
        menuItemDown = menu.findItem(R.id.item_product_type_downward);
        final MenuItem menuItemLanguage = menu.findItem(R.id.item_language);
        menuItemselectMembers = menu.findItem(R.id.item_select_members);
        item_product_type = menu.findItem(R.id.item_product_type);



        menuItemUp.setVisible(false);
        menuItemDown.setVisible(false);
        menuItemSearch.setVisible(false);
        menuItemLanguage.setVisible(false);
        menuItemselectMembers.setVisible(false);
        item_product_type.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item)
    {
        // When offline, every item is consumed with a toast, including the default case, so
        // nothing reaches super.
        if (Master.isNetworkAvailable(context))
        {
            switch (item.getItemId())
            {
                case R.id.item_search:
                    lcLcpProductSearch.setUpSearch(context, "productType", fab, item);
                    return true;
                // Moves the selected row one place up and shows the button, which
                // productTypeFunctions has just switched to the double-tick icon.
                case R.id.item_product_type_upward:
                    productTypeFunctions("Up");
                    fab.setVisibility(View.VISIBLE);
                    return true;
                case R.id.item_product_type_downward:
                    productTypeFunctions("Down");
                    fab.setVisibility(View.VISIBLE);
                    return true;
                // Started on the host activity with request code 2002, which onActivityResult
                // treats as a reason to reload.
                case R.id.item_product_type:
                    Intent intent=new Intent(getActivity(), ProductMasterActivity.class);
                    getActivity().startActivityForResult(intent, 2002);
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }

        }
        else
        {
            Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    /**
     * Handles one Up or Down press. It marks the reorder as unsaved, switches the button to the
     * white double-tick icon, records startPos on the first press of a session, moves the selected
     * row by one if a neighbour exists, and always sets lastPos to the resulting position.
     */
    private void productTypeFunctions(String upDown) {
        switch (upDown) {
            case "Up":
                sequence=1;
                sequenceDone=0;
                Master.fabClickKey = 1;
                fab.setImageResource(R.drawable.ic_double_tick);
                fab.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                fab.setEnabled(true);
                if(sequenceFlag) {
                    startPos=lcLcpProductTypeListAdapter.getCurrentPosition();
                    sequenceFlag=false;
                }
                // Up needs a row above: position 0 stays put. Example: with 3 rows and selection
                // 2, itemMove(2,1) runs and the selection becomes 1.
                if (lcLcpProductTypeListAdapter.getCurrentPosition() != 0 && (lcLcpProductTypeListAdapter.getCurrentPosition() < lcLcpProductTypeListAdapter.getItemCount())) {

                    itemMove(lcLcpProductTypeListAdapter.getCurrentPosition(), lcLcpProductTypeListAdapter.getCurrentPosition() - 1);
                    lcLcpProductTypeListAdapter.setCurrentPosition(lcLcpProductTypeListAdapter.getCurrentPosition() - 1);
                    recyclerViewLcLcpProductType.scrollToPosition(lcLcpProductTypeListAdapter.getCurrentPosition());

                }
                lastPos=lcLcpProductTypeListAdapter.getCurrentPosition();

                break;
            case "Down":
                sequence=1;
                sequenceDone=0;
                Master.fabClickKey = 1;
                fab.setImageResource(R.drawable.ic_double_tick);
                fab.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                fab.setEnabled(true);
                if(sequenceFlag) {
                    startPos=lcLcpProductTypeListAdapter.getCurrentPosition();
                    sequenceFlag=false;
                }
                // Down needs a row below. Example: with 3 rows and selection 2, 2 < 2 fails,
                // nothing moves, and lastPos stays 2, so a later undo moves nothing.
                if (lcLcpProductTypeListAdapter.getCurrentPosition() < lcLcpProductTypeListAdapter.getItemCount() - 1) {

                    itemMove(lcLcpProductTypeListAdapter.getCurrentPosition(), lcLcpProductTypeListAdapter.getCurrentPosition() + 1);
                    lcLcpProductTypeListAdapter.setCurrentPosition(lcLcpProductTypeListAdapter.getCurrentPosition() + 1);
                    recyclerViewLcLcpProductType.scrollToPosition(lcLcpProductTypeListAdapter.getCurrentPosition());
                }
                lastPos=lcLcpProductTypeListAdapter.getCurrentPosition();

                break;
        }
    }
    /**
     * Rename dialog prefilled with the current name. An empty name, an unchanged name (after
     * trimming) or a duplicate is handled locally; only a new unique name is posted, with oldname,
     * newname and id. Opening the dialog sets sequenceDone to 1, so a pending reorder is kept, not
     * undone, when edit mode later ends.
     */
    public void onEdit(final int position) {
        if(Master.backCheck==1){
            Snackbar.make((CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout), "Please deactivate the long press action", Snackbar.LENGTH_SHORT).show();
        }
        else{
            final String selectedProductType = productTypesApiUpdateList.get(position).getProductTypeName();
            sequenceDone=1;
            final AlertDialog dialog = Master.showViewDialog(context, R.layout.dialog_add_edit_product_type, null, null, null, false, 4);
            TextView titleView = dialog.findViewById(R.id.text_view_title);
            titleView.setText(getString(R.string.dialog_title_edit) + " " + selectedProductType);
            final TextInputEditText textInputEditTextProductTypeName = dialog.findViewById(R.id.text_input_edit_text_product_type_name);
            textInputEditTextProductTypeName.setText(selectedProductType);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (textInputEditTextProductTypeName.getText().toString().trim().equals("")) {
                        Toast.makeText(context, R.string.label_toast_please_enter_a_product_type, Toast.LENGTH_SHORT).show();
                    } else if (textInputEditTextProductTypeName.getText().toString().trim().equals(selectedProductType)) {
                        Toast.makeText(context, R.string.label_toast_no_changes_made, Toast.LENGTH_SHORT).show();
                        if( Master.fabClickKey == 0) {
                            lcLcpProductTypeListAdapter = new LcLcpProductTypeListAdapter(context, productTypesApiUpdateList, LcLcpProductTypeFragment.this,fabButtonCallBack);
                            recyclerViewLcLcpProductType.setAdapter(lcLcpProductTypeListAdapter);
                            fab.setImageResource(R.drawable.ic_add);
                            editInvisible(false);
                        }
                        dialog.dismiss();
                    } else {
                        int flag = 1;
                        String newName = textInputEditTextProductTypeName.getText().toString().trim();
                        // The row being renamed is included in the scan, but its own name was
                        // already handled above. For example, renaming "Veg" to "Fruits" while
                        // "Fruits" exists is rejected.
                        for(int i=0; i<recyclerViewIndex; i++){
                            if(productTypesApiUpdateList.get(i).getProductTypeName().equals(newName)){
                                flag=0;
                                break;
                            }
                        }

                        if (flag != 0) {
                            if (context != null && Master.isNetworkAvailable(context)) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("orgabbr", AdminDetails.getAbbr());
                                    jsonObject.put("oldname", selectedProductType);
                                    jsonObject.put("newname", newName);
                                    jsonObject.put("id",productTypesApiUpdateList.get(position).getProductTypeId());
                                } catch (JSONException e) {
                                }
                                Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                                editProductTypeRequest(newName, position, jsonObject);
                                // Unlike the add dialog, this one closes as soon as the request is
                                // sent. Failures then appear only as a toast or an alert.
                                dialog.dismiss();
                            } else {
                                Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, R.string.label_toast_please_enter_unique_product_type, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }
    /**
     * Asks for confirmation, then posts orgabbr, name and id. The position is captured when the
     * dialog opens, and deleteProductTypeRequest removes that index only on a success reply.
     * Opening the dialog marks any reorder as done.
     */
    public void onDelete(final int position) {
        if(Master.backCheck==1){
            Snackbar.make((CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout), "Please deactivate the long press action", Snackbar.LENGTH_SHORT).show();
        }
        else{
            final String selectedProductType = productTypesApiUpdateList.get(position).getProductTypeName();
            sequenceDone=1;
            final AlertDialog deleteDialog = Master.showViewDialog(context, 0, null, getString(R.string.builder_title_delete) + " " + selectedProductType + " ?", null, false, 4);
            deleteDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context != null && Master.isNetworkAvailable(context)) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("orgabbr", AdminDetails.getAbbr());
                            jsonObject.put("name", selectedProductType);
                            jsonObject.put("id",productTypesApiUpdateList.get(position).getProductTypeId());
                            Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                            deleteProductTypeRequest(position,jsonObject);
                        } catch (JSONException e){
                        }
                        // Closes after sending, or even if building the JSON failed; it stays open
                        // only when there is no network.
                        deleteDialog.dismiss();
                    } else {
                        Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            deleteDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
        }
    }
    /**
     * Picks the dialog from the current status: 0 offers Enable and sends status 1, and any other
     * value offers Disable and sends status 0. The local status changes only in
     * enableDisableProductTypeRequest after the server reports success.
     */
    public void onEnableDisable(final int position) {
        if(Master.backCheck==1){
            Snackbar.make((CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout), "Please deactivate the long press action", Snackbar.LENGTH_SHORT).show();
        }
        else{
            final String selectedProductType = productTypesApiUpdateList.get(position).getProductTypeName();
            sequenceDone=1;
            if (productTypesApiUpdateList.get(position).getProductTypeStatus() == 0) {
                final AlertDialog enableDialog = Master.showViewDialog(context, 0, null, getString(R.string.builder_title_enable) + " " + selectedProductType + " ?", null, false, 4);
                enableDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context != null && Master.isNetworkAvailable(context)) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("id",productTypesApiUpdateList.get(position).getProductTypeId());
                                jsonObject.put("status", 1);
                                Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                                enableDisableProductTypeRequest(position,jsonObject);
                            } catch (JSONException e){
                            }
                            enableDialog.dismiss();
                        } else {
                            Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                enableDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enableDialog.dismiss();
                    }
                });
            } else {
                final AlertDialog disableDialog = Master.showViewDialog(context, 0, null, getString(R.string.builder_title_disable) + " " + selectedProductType + " ?", null, false, 4);
                disableDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context != null && Master.isNetworkAvailable(context)) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("id",productTypesApiUpdateList.get(position).getProductTypeId());
                                jsonObject.put("status", 0);
                                Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                                enableDisableProductTypeRequest(position,jsonObject);
                            } catch (JSONException e){
                            }
                            disableDialog.dismiss();
                        } else {
                            Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                disableDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        disableDialog.dismiss();
                    }
                });
            }
        }
    }
    /**
     * Moves an element by adjacent swaps, which shifts the rows in between by one, the same as
     * remove plus insert. Example: from 0 to 2 on [A,B,C] gives [B,A,C], then [B,C,A]. Both
     * positions must be below the item count or nothing happens. On a move it sets the shared
     * Master.sequence flag and sends one notifyItemMoved so the row animates.
     */
    private void itemMove(int fromPosition, int toPosition) {

        if ((fromPosition < lcLcpProductTypeListAdapter.getItemCount()) && (toPosition < lcLcpProductTypeListAdapter.getItemCount())) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(productTypesApiUpdateList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(productTypesApiUpdateList, i, i - 1);
                }

            }
            Master.sequence = 1;

            lcLcpProductTypeListAdapter.notifyItemMoved(fromPosition, toPosition);

        }
    }

    /**
     * Runs a 150 ms animation that blends each frame between the from and to colours. The top pair
     * goes to the status bar, which needs API 21 or higher for setStatusBarColor, and the bottom
     * pair goes to the action bar background. It is used when entering edit mode.
     */
    private void onClickChangeColor(){

        final int topColorFrom = getResources().getColor(R.color.colorPrimary);
        final int bottomColorFrom = getResources().getColor(R.color.colorPrimaryDark);
        final int topColorTo = getResources().getColor(R.color.colorPrimary);
        final int bottomColorTo = getResources().getColor(R.color.colorPrimaryDark);



        ValueAnimator colorAnimation = ValueAnimator.ofFloat(0,1);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {

                float fractionAnim = animator.getAnimatedFraction();

                int mergedColorTopTo = blendColors(topColorFrom, topColorTo, fractionAnim);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if(context!=null) {
                        ((DashboardActivity) context).getWindow().setStatusBarColor(mergedColorTopTo);
                    }
                }

                int mergedColorBottomTo = blendColors(bottomColorFrom, bottomColorTo, fractionAnim);
                ColorDrawable mergedColorBottDrawer = new ColorDrawable(mergedColorBottomTo);
                if(context!=null) {
                    ((AppCompatActivity) context).getSupportActionBar().setBackgroundDrawable(mergedColorBottDrawer);
                }
            }
        });

        colorAnimation.setDuration(150).start();

    }
    /**
     * Same animation as onClickChangeColor, run when leaving edit mode.
     */
    private void unClickChangeColor(){

        final int topColorFrom = getResources().getColor(R.color.colorPrimary);
        final int bottomColorFrom = getResources().getColor(R.color.colorPrimaryDark);
        final int topColorTo = getResources().getColor(R.color.colorPrimary);
        final int bottomColorTo = getResources().getColor(R.color.colorPrimaryDark);

        ValueAnimator colorAnimation = ValueAnimator.ofFloat(0,1);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {

                float fractionAnim = animator.getAnimatedFraction();

                int mergedColorTopTo = blendColors(topColorFrom, topColorTo, fractionAnim);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if(context!=null) {
                        ((DashboardActivity) context).getWindow().setStatusBarColor(mergedColorTopTo);
                    }
                }

                int mergedColorBottomTo = blendColors(bottomColorFrom, bottomColorTo, fractionAnim);
                ColorDrawable mergedColorBottDrawer = new ColorDrawable(mergedColorBottomTo);
                if(context!=null) {
                    ((AppCompatActivity) context).getSupportActionBar().setBackgroundDrawable(mergedColorBottDrawer);
                }
            }
        });

        colorAnimation.setDuration(150).start();

    }
    /**
     * Linear blend per channel, with the result built by Color.rgb, so it is fully opaque and the
     * input alpha is dropped. Example: red going from 200 to 100 at ratio 0.25 gives 100*0.25 +
     * 200*0.75 = 175; fractional parts are cut off by the int cast.
     */
    private int blendColors(int from, int to, float ratio) {
        final float inverseRatio = 1f - ratio;

        final float r = Color.red(to) * ratio + Color.red(from) * inverseRatio;
        final float g = Color.green(to) * ratio + Color.green(from) * inverseRatio;
        final float b = Color.blue(to) * ratio + Color.blue(from) * inverseRatio;

        return Color.rgb((int) r, (int) g, (int) b);
    }


    /**
     * GETs the list URL and expects a JSON array of objects with productTypeId, status and name,
     * building one LcLcpProducts per element. The raw text is cached in shared preferences under
     * "productType", the panels are chosen by the row count, and the rows go to a new adapter on
     * the first response or to the existing one on later responses. Any exception escaping the
     * outer try, or a network error, leads to errorUI.
     */
    private void productTypeDetailsRequest()
    {
        networkCommunicator.data(url, Request.Method.GET, null, true, new NetworkResponse.Listener()
                {
                    @Override
                    public void onResponse(Object response)
                    {
                        Master.dismissProgressDialog();
                        try
                        {


                            // A new list, not a cleared one. The adapter and the search list keep
                            // the old reference until they are handed this one below.
                            productTypesApiUpdateList = new ArrayList<>();
                            String productTypeName;

                            String status,id,typeName;
                            String str = "";
                            try {
                                JSONArray jsonArray=new JSONArray(response.toString());
                                str = response.toString();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    id = jsonObject2.optString("productTypeId");
                                    status = jsonObject2.optString("status");
                                    jsonObject2.optString("sequence");
                                    typeName = jsonObject2.optString("name");

                                    productTypeName = typeName;
                                    LcLcpProducts lcLcpProducts = new LcLcpProducts();
                                    // optString yields "" for a missing key, and
                                    // Integer.parseInt("") throws NumberFormatException. That is
                                    // not a JSONException, so it skips the inner catch and the
                                    // outer catch shows the no-data panel.
                                    lcLcpProducts.setProductTypeId(Integer.parseInt(id));
                                    lcLcpProducts.setProductTypeStatus(Integer.parseInt(status));

                                    lcLcpProducts.setProductTypeName(productTypeName);
                                    productTypesApiUpdateList.add(lcLcpProducts);
                                }



                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                             // Runs even when the inner catch stopped parsing partway, so the
                             // cache can hold text that produced only some rows.
                             SharedPreferenceConnector.writeString(context, "productType", response.toString());

                            // Reset before counting, so an empty response leaves the add duplicate
                            // check with nothing to scan and puts the first new type at index 0.
                            recyclerViewIndex=0;
                            menuItemSearch.setVisible(true);
                            size = productTypesApiUpdateList.size();
                            // Fed even when empty: searching and leaving the screen use this list.
                            lcLcpProductSearch.updateLcLcpProductSearchList1(productTypesApiUpdateList);

                            // Empty list: show the "no product type" panel and stop the spinner.
                            // The button and search stay visible, so the first type can be added
                            // from here.
                            if (size > 0) {
                                recyclerViewLcLcpProductType.setVisibility(View.VISIBLE);

                                recyclerViewIndex = size;

                            } else {
                                recyclerViewLcLcpProductType.setVisibility(View.GONE);
                                relativeLayoutNoInternet.setVisibility(View.GONE);
                                relativeLayoutNoData.setVisibility(View.GONE);
                                relativeLayoutNoProductType.setVisibility(View.VISIBLE);
                                swipeRefreshLayoutLcLcpProductType.setRefreshing(false);
                            }
                            fab.setVisibility(View.VISIBLE);
                            fab.setImageResource(R.drawable.ic_add);

                            // Only the first response of this fragment instance builds the
                            // adapter. Later ones clear the existing adapter, parse the cached
                            // string again into yet another new list, and re-initialise the
                            // adapter with it.
                            count=count+1;
                            if(count<2){
                                lcLcpProductTypeListAdapter = new LcLcpProductTypeListAdapter(context, productTypesApiUpdateList, LcLcpProductTypeFragment.this,fabButtonCallBack);
                                recyclerViewLcLcpProductType.setAdapter(lcLcpProductTypeListAdapter);
                            }
                            else {
                                lcLcpProductTypeListAdapter.clearItems();
                                try {
                                    productTypesApiUpdateList = new ArrayList<>();
                                    JSONArray jsonArray=new JSONArray(str);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                        id = jsonObject2.optString("productTypeId");
                                        status = jsonObject2.optString("status");
                                        jsonObject2.optString("sequence");
                                        typeName = jsonObject2.optString("name");
                                        productTypeName = typeName;
                                        LcLcpProducts lcLcpProducts = new LcLcpProducts();
                                        lcLcpProducts.setProductTypeId(Integer.parseInt(id));
                                        lcLcpProducts.setProductTypeStatus(Integer.parseInt(status));
                                        lcLcpProducts.setProductTypeName(productTypeName);
                                        productTypesApiUpdateList.add(lcLcpProducts);
                                    }
                                }
                                catch(Exception e){
                                    e.printStackTrace();
                                }
                                lcLcpProductTypeListAdapter.LcLcpSwipeRefreshAdapter1(context, productTypesApiUpdateList, LcLcpProductTypeFragment.this,fabButtonCallBack);
                                // swapAdapter with the same adapter and true removes and recycles
                                // the existing row views, so every row is bound again from the new
                                // list.
                                recyclerViewLcLcpProductType.swapAdapter(lcLcpProductTypeListAdapter, true);



                            }

                            lcLcpProductTypeListAdapter.notifyDataSetChanged();
                            swipeRefreshLayoutLcLcpProductType.setRefreshing(false);

                        }
                        catch(Exception e) {
                            e.printStackTrace();
                            errorUI();
                        }
                    }
                },
                new NetworkResponse.ErrorListener()
                {
                    @Override
                    public void onError(NetworkException errorMessage)
                    {
                        // Network or server error: progress closes and the no-data panel replaces
                        // the list.
                        Master.dismissProgressDialog();
                        errorUI();
                    }
                },"productType");
    }
    /**
     * Shows only the no-data panel, hides the list and the button, and stops the spinner, so the
     * user has to pull to refresh before trying again.
     */
    private void errorUI(){

        recyclerViewLcLcpProductType.setVisibility(View.GONE);
        swipeRefreshLayoutLcLcpProductType.setRefreshing(false);
        relativeLayoutNoInternet.setVisibility(View.GONE);
        relativeLayoutNoData.setVisibility(View.VISIBLE);
        relativeLayoutNoProductType.setVisibility(View.GONE);
        fab.setVisibility(View.GONE);
    }

    /**
     * Posts the rename and reads the "edit" key. Only "success" changes anything; any other value
     * just closes the progress dialog. On success the name is updated in place at pos, and in add
     * mode (fabClickKey 0) the adapter is rebuilt and edit mode ends. A missing key makes
     * getString throw JSONException, which shows the technical-problem toast.
     */
    private void editProductTypeRequest(final String productTypeName, final int pos, JSONObject jsonObject) {
        url = Master.getEditProductTypeURL();
        networkCommunicator.data(url, Request.Method.POST, jsonObject, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                try {
                    responseJSONObject = new JSONObject((String) response);
                    String status = responseJSONObject.getString("edit");
                    switch (status) {
                        case "success":
                            Toast.makeText(context, R.string.label_toast_Product_type_updated_successfully, Toast.LENGTH_SHORT).show();
                            LcLcpProducts productTypeAfterEdit = productTypesApiUpdateList.get(pos);
                            productTypeAfterEdit.setProductTypeName(productTypeName);
                            productTypesApiUpdateList.set(pos,productTypeAfterEdit);
                            if( Master.fabClickKey == 0) {
                                lcLcpProductTypeListAdapter = new LcLcpProductTypeListAdapter(context, productTypesApiUpdateList, LcLcpProductTypeFragment.this,fabButtonCallBack);
                                fab.setImageResource(R.drawable.ic_add);
                                fab.setVisibility(View.VISIBLE);
                                recyclerViewLcLcpProductType.setAdapter(lcLcpProductTypeListAdapter);
                                editInvisible(false);
                                Master.backCheck=0;
                            }
                            // Runs in both modes, so the renamed row redraws even when the adapter
                            // was not rebuilt.
                            lcLcpProductTypeListAdapter.notifyItemChanged(pos);


                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();

                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException errorMessage) {
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(context, null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
            }
        },"productType");
    }
    /**
     * Success is recognised only when the "message" text matches exactly. Any other message is
     * shown to the user as it stands, and the list is left unchanged.
     */
    private void deleteProductTypeRequest(final int pos,JSONObject jsonObject) {
        url = Master.getDeleteProductTypeURL();
        networkCommunicator.data(url, Request.Method.POST, jsonObject, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                try {
                    responseJSONObject = new JSONObject((String) response);
                    String status = responseJSONObject.getString("message");
                    if(status.equals("Successfully deleted Product Type")){

                            Toast.makeText(context, R.string.label_toast_product_type_deleted_successfully, Toast.LENGTH_SHORT).show();
                            // Removes the row at the index captured when the confirm dialog
                            // opened, then resets the adapter's selection to 0 and leaves edit
                            // mode. Because onDelete set sequenceDone to 1, leaving edit mode here
                            // does not undo an earlier move.
                            productTypesApiUpdateList.remove(pos);
                            lcLcpProductTypeListAdapter.notifyItemRemoved(pos);
                            lcLcpProductTypeListAdapter.setFlag(false);
                            lcLcpProductTypeListAdapter.setCurrentPosition(0);
                            editInvisible(false);
                            Master.fabClickKey = 0;
                            fab.setImageResource(R.drawable.ic_add);
                            fab.setVisibility(View.VISIBLE);
                            Master.backCheck=0;

                            // Keeps recyclerViewIndex at or above zero. When it reaches zero, the
                            // empty-list panel replaces the RecyclerView.
                            if (recyclerViewIndex != 0) {
                                recyclerViewIndex = recyclerViewIndex - 1;
                            }
                            if (recyclerViewIndex == 0) {
                                recyclerViewLcLcpProductType.setVisibility(View.GONE);
                                swipeRefreshLayoutLcLcpProductType.setRefreshing(false);
                                relativeLayoutNoInternet.setVisibility(View.GONE);
                                relativeLayoutNoData.setVisibility(View.GONE);
                                relativeLayoutNoProductType.setVisibility(View.VISIBLE);

                            }
                    }else{
                        Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();

                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException errorMessage) {
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(context, null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
            }
        },"productType");
    }

    /**
     * Posts a new type and reads "upload". On "success", the id and status from the reply and an
     * empty product list form the new row, which is inserted at recyclerViewIndex (after the
     * counted rows). Then the counter rises and the dialog closes. For example, with 3 types the
     * new one goes to index 3 and the counter becomes 4.
     */
    private void addProductTypeRequest(final String productTypeName,final Dialog dialog, JSONObject jsonObject) {
        url = Master.getAddNewProductTypeUrl();
        networkCommunicator.data(url, Request.Method.POST, jsonObject, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                try {
                    responseJSONObject = new JSONObject((String) response);
                    String status = responseJSONObject.getString("upload");
                    if (status.equals("success")) {

                            int addedProductTypeId = responseJSONObject.getInt("id");
                            int addedProductTypeStatus = responseJSONObject.getInt("status");
                            Toast.makeText(context, R.string.label_toast_Product_type_added_successfully, Toast.LENGTH_SHORT).show();
                            LcLcpProducts addedProductType = new LcLcpProducts();
                            addedProductType.setProductTypeName(productTypeName);
                            addedProductType.setProductTypeId(addedProductTypeId);
                            addedProductType.setProductTypeStatus(addedProductTypeStatus);
                            addedProductType.setLcLcpProductItems(new ArrayList<>());
                            if (recyclerViewIndex != 0) {
                                productTypesApiUpdateList.add(recyclerViewIndex, addedProductType);
                            } else {
                                recyclerViewLcLcpProductType.setVisibility(View.VISIBLE);
                                relativeLayoutNoInternet.setVisibility(View.GONE);
                                relativeLayoutNoData.setVisibility(View.GONE);
                                relativeLayoutNoProductType.setVisibility(View.GONE);
                                productTypesApiUpdateList.add(recyclerViewIndex, addedProductType);
                            }
                            recyclerViewIndex = recyclerViewIndex + 1;
                            lcLcpProductTypeListAdapter.notifyItemInserted(recyclerViewIndex);
                            // A full data-set refresh follows the insert notice, so every row is
                            // redrawn from the list.
                            lcLcpProductTypeListAdapter.notifyDataSetChanged();


                            Gson gson=new Gson();
                            // Closed only here, after success; on other replies or errors the
                            // dialog stays open with the typed name.
                            dialog.dismiss();


                    } else {
                        Toast.makeText(context, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();

                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException errorMessage) {
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(context, null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
            }
        },"productType");
    }
    /**
     * Posts the new order and reads "response". On "Success", sequenceDone is set to 1 before
     * editInvisible(false), so leaving edit mode keeps the new order instead of undoing it, and
     * the adapter is re-initialised with the current list. Any other text is shown as a toast, and
     * edit mode stays open.
     */
    private void saveSequenceProductTypeRequest(JSONObject jsonObject) {
        url = Master.getSaveProductTypeURL();
        networkCommunicator.data(url, Request.Method.POST, jsonObject, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                try {
                    responseJSONObject = new JSONObject((String) response);
                    String sta = responseJSONObject.getString("response");
                    if (sta.equals("Success")) {
                            sequenceDone=1;
                            Toast.makeText(context, R.string.label_toast_Product_type_sequence_changed, Toast.LENGTH_SHORT).show();
                            Master.fabClickKey = 0;
                            fab.setImageResource(R.drawable.ic_add);
                        lcLcpProductTypeListAdapter.setFlag(false);
                            editInvisible(false);
                            Master.backCheck=0;
                            lcLcpProductTypeListAdapter.LcLcpSwipeRefreshAdapter1(context, productTypesApiUpdateList, LcLcpProductTypeFragment.this,fabButtonCallBack);
                            lcLcpProductTypeListAdapter.notifyDataSetChanged();


                    } else {
                        Toast.makeText(context, sta, Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed marks the order as unsaved again, so leaving
                    // edit mode later moves the row back to startPos.
                    sequenceDone=0;
                    Toast.makeText(context, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();

                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException errorMessage) {
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(context, null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
            }
        },"productType");
    }

    /**
     * Posts the status change and reads "response". On "Success" the local status is flipped from
     * its current value, not from the value sent: 1 becomes 0 and anything else becomes 1. Then
     * the row redraws, the button returns to add mode and edit mode ends. Other text is shown as a
     * toast with no change.
     */
    private void enableDisableProductTypeRequest(final int pos, JSONObject jsonObject) {
        url = Master.getEnableDisableProductTypeURL();
        networkCommunicator.data(url, Request.Method.POST, jsonObject, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                try {
                    responseJSONObject = new JSONObject((String) response);
                    String status = responseJSONObject.getString("response");
                    if (status.equals("Success")) {
                        if (productTypesApiUpdateList.get(pos).getProductTypeStatus() == 1) {
                            productTypesApiUpdateList.get(pos).setProductTypeStatus(0);
                            Toast.makeText(context, R.string.label_toast_product_type_disabled_successfully, Toast.LENGTH_SHORT).show();
                        } else {
                            productTypesApiUpdateList.get(pos).setProductTypeStatus(1);
                            Toast.makeText(context, R.string.label_toast_product_type_enabled_successfully, Toast.LENGTH_SHORT).show();
                        }
                        lcLcpProductTypeListAdapter.notifyItemChanged(pos);
                        lcLcpProductTypeListAdapter.setFlag(false);
                        System.out.println(lcLcpProductTypeListAdapter.getItemCount()+"------enable/disable----------- "+lcLcpProductTypeListAdapter.getCurrentPosition());
                        fab.setImageResource(R.drawable.ic_add);
                        fab.setVisibility(View.VISIBLE);
                        Master.fabClickKey = 0;
                        editInvisible(false);
                        Master.backCheck=0;
                    } else {
                        Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();

                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException errorMessage) {
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(context, null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
            }
        },"productType");
    }

}
