/*
 * Shows the organisation's product types in a list and lets the admin add, rename, delete, enable
 * or disable and reorder them, each change going to the server as JSON. productTypeDetailsRequest
 * fetches a JSON array with a GET request, parses it into productTypesApiUpdateList, caches the
 * raw text in shared preferences, and hands the list to the adapter and to the LcProductSearch
 * singleton. The adapter calls back into clickListener, onEdit, onDelete and onEnableDisable with
 * a row position; each one confirms in a dialog, posts a request, and on success changes that list
 * entry and notifies the adapter. The Up and Down menu items move the adapter's current row one
 * step at a time, and saveChanges posts the resulting order. The static Master.backCheck and
 * Master.fabClickKey flags, together with sequence, sequenceDone, startPos and lastPos, track
 * whether a reorder is in progress, so the steps that leave that mode can restore or keep the
 * order.
 */
package admin.lokacart.ict.mobile.com.adminapp3.producttypefragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.FabButtonCallBack;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.productmaster.LcProductMasterSubProductActivity;
import admin.lokacart.ict.mobile.com.adminapp3.productmaster.ProductMasterActivity;
import admin.lokacart.ict.mobile.com.adminapp3.productsearch.LcProductSearch;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcProducts;
import admin.lokacart.ict.mobile.com.adminapp3.producttypeadapter.LcProductTypeListAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The attached context is cast to DashboardActivity, AppCompatActivity and FabButtonCallBack, so
 * the host activity must be all three. The menu item fields are set in onCreateOptionsMenu and are
 * then used by the refresh listener and the response handlers.
 */
public class LcProductTypeFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; onActivityCreated looks up every child view from it.
     */
    private View fragmentViewLcProductType;
    /**
     * Set in onAttach and used for toasts, dialogs, network checks and the activity casts; several
     * dialog callbacks check it for null before sending.
     */
    private Context context;
    private RecyclerView recyclerViewLcProductType;
    /**
     * Backing list for the rows; a row position from the adapter indexes straight into it. Its
     * order is the order saveChanges sends, where index i becomes seq i. Each fetch replaces it
     * with a new ArrayList.
     */
    private ArrayList<LcProducts> productTypesApiUpdateList;
    /**
     * Endpoint of the request being made; each request method overwrites it just before it calls
     * networkCommunicator.
     */
    private String url;
    private LcProductTypeListAdapter lcProductTypeListAdapter;
    private RelativeLayout relativeLayoutNoProductType;
    private RelativeLayout relativeLayoutNoInternet;
    private RelativeLayout relativeLayoutNoData;
    private MenuItem menuItemUp;
    private MenuItem menuItemDown;
    private MenuItem menuItemSearch;
    /**
     * Parsed body of the most recent POST response, kept between the parse and the switch on its
     * status field.
     */
    private JSONObject responseObject;
    /**
     * Count of product types treated as loaded: set to the list size after a fetch, raised by one
     * on each add and lowered on each delete. The uniqueness checks scan only the first
     * recyclerViewIndex entries, and new types are inserted at this index.
     */
    private int recyclerViewIndex=0;
    /**
     * Number of successful fetches. The first one creates the adapter; later ones refill the
     * existing adapter and swap it in.
     */
    private int count=0;
    /**
     * 0 while a move made with Up or Down has not been saved; 1 after a successful save or once an
     * edit, delete or enable/disable is started. editInvisible(false) undoes the move only when
     * this is 0 and sequence is 1.
     */
    private int sequenceDone=0;
    /**
     * Set to 1 by the first Up or Down press and cleared when editInvisible(false) undoes a
     * pending move.
     */
    private int sequence=0;
    /**
     * True until the first Up or Down press of a reorder session records startPos;
     * editInvisible(false) sets it back to true so the next session records a fresh start.
     */
    private boolean sequenceFlag=true;
    private NetworkCommunicator networkCommunicator;
    private MenuItem menuItemSelectMembers;
    private FabButtonCallBack fabButtonCallBack;
    /**
     * Number of parsed product types from the latest fetch; 0 shows the no-product-type layout.
     */
    private int size;
    private FloatingActionButton fab;
    private SwipeRefreshLayout swipeRefreshLayoutLcProductType;
    /**
     * Row index the moved item sits at after the latest Up or Down press; it is updated even when
     * the press could not move the item.
     */
    private int lastPos;
    /**
     * Row index of the moved item before the first Up or Down press of the session;
     * editInvisible(false) moves the item from lastPos back here.
     */
    private int startPos;
    private MenuItem item_product_type;
    /**
     * Trimmed name from the add dialog, also passed to addProductTypeRequest for the new list
     * entry.
     */
    private String newProductTypeName;
    private LcProductSearch lcProductSearch;


    /**
     * Keeps the host activity as context for the rest of the fragment's life.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    /**
     * Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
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

    /**
     * The adapter stays null until the first fetch succeeds, so the guard skips clearing when the
     * screen is left before any data arrived. lcProductSearch is set in onActivityCreated, which
     * runs before any response, so it is set whenever the adapter is.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (lcProductTypeListAdapter != null) {
            lcProductSearch.clearList();
            lcProductTypeListAdapter.clearItems();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Records this screen's key in the shared Master.TAG; the same "productType" string names
        // the search mode, the preference key and every request tag here.
        Master.TAG="productType";
        fragmentViewLcProductType =inflater.inflate(R.layout.fragment_product_type, container, false);
        ((DashboardActivity)context).setTitle(R.string.title_product_types);
        return fragmentViewLcProductType;
    }


    /**
     * Finds the views, installs the swipe-to-refresh handler, takes the activity's shared fab,
     * resets the static flags and starts the first fetch, or shows the no-internet layout when
     * offline.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts empty so the uniqueness loops and the index lookups have a list before the first
        // response arrives.
        productTypesApiUpdateList = new ArrayList<>();
        lcProductSearch = LcProductSearch.getInstance();
        networkCommunicator=NetworkCommunicator.getInstance(context.getApplicationContext());
        // The activity is handed on to every adapter built here as its FAB callback.
        fabButtonCallBack = (FabButtonCallBack) context;
        recyclerViewLcProductType = (RecyclerView)fragmentViewLcProductType.findViewById(R.id.recycler_view_product_type);

        // Row changes don't resize the RecyclerView itself, so layout passes for the list can be
        // skipped.
        recyclerViewLcProductType.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(context);
        recyclerViewLcProductType.setLayoutManager(linearLayoutManager);

        relativeLayoutNoProductType = fragmentViewLcProductType.findViewById(R.id.relative_layout_no_product_type);
        relativeLayoutNoData = fragmentViewLcProductType.findViewById(R.id.relative_layout_no_data);
        relativeLayoutNoInternet = fragmentViewLcProductType.findViewById(R.id.relative_layout_no_internet);

        // Only the no-data and no-internet layouts are hidden here; the no-product-type layout is
        // hidden in each branch below.
        relativeLayoutNoData.setVisibility(View.GONE);
        relativeLayoutNoInternet.setVisibility(View.GONE);

        swipeRefreshLayoutLcProductType = (SwipeRefreshLayout) fragmentViewLcProductType.findViewById(R.id.swipe_refresh_layout_product_type);
        // A refresh is refused while Master.backCheck is 1 (the state the snackbar calls the long
        // press action), so the list and any pending move stay as they are. Otherwise it behaves
        // like the first load but with no progress dialog, because the swipe spinner is stopped by
        // the response handler or by errorUI.
        swipeRefreshLayoutLcProductType.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (Master.isNetworkAvailable(context)){
                    if(Master.backCheck==1)
                    {
                        swipeRefreshLayoutLcProductType.setRefreshing(false);
                        Snackbar.make(((CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout)),                               "Please deactivate the long press action and do refresh.", Snackbar.LENGTH_SHORT).show();
                    }
                    else {
                        // Every content layout and the search item are hidden until the response
                        // decides between the list and the empty layout.
                        recyclerViewLcProductType.setVisibility(View.GONE);
                        relativeLayoutNoInternet.setVisibility(View.GONE);
                        relativeLayoutNoData.setVisibility(View.GONE);
                        relativeLayoutNoProductType.setVisibility(View.GONE);
                        menuItemSearch.setVisible(false);
                        // The GET address is the Master base URL with the organisation
                        // abbreviation from AdminDetails appended.
                        url = Master.getAdminDetailsAndProductTypeURL1() + AdminDetails.getAbbr();
                        productTypeDetailsRequest();
                    }
                }else {
                    // Offline: the spinner is stopped at once, since no request will end it, and
                    // the fab and search are hidden along with the list.
                    recyclerViewLcProductType.setVisibility(View.GONE);
                    swipeRefreshLayoutLcProductType.setRefreshing(false);
                    relativeLayoutNoInternet.setVisibility(View.VISIBLE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoProductType.setVisibility(View.GONE);
                    menuItemSearch.setVisible(false);
                    fab.setVisibility(View.GONE);
                    Toast.makeText(context,R.string.label_toast_Please_check_internet_connection,Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The swipe spinner cycles through these four platform colours.
        swipeRefreshLayoutLcProductType.setColorSchemeResources
                ( android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright);

        // The fab belongs to the activity layout, so this fragment sets its icon and visibility
        // itself: ic_add while fabClickKey is 0 and ic_double_tick while a reorder is in progress.
        fab = ((DashboardActivity) context).findViewById(R.id.fab);
        // Both flags start at 0 on this screen: no reorder is in progress and no long press state
        // is active.
        Master.fabClickKey =0;
        Master.backCheck=0;

        // The progress dialog opened here is dismissed by both the success and the error listener
        // of productTypeDetailsRequest.
        if (context !=null && Master.isNetworkAvailable(context)) {
            recyclerViewLcProductType.setVisibility(View.GONE);
            relativeLayoutNoInternet.setVisibility(View.GONE);
            relativeLayoutNoData.setVisibility(View.GONE);
            relativeLayoutNoProductType.setVisibility(View.GONE);
            url = Master.getAdminDetailsAndProductTypeURL1() + AdminDetails.getAbbr();
            Master.showProgressDialog(context, getString(R.string.label_please_wait), false);

            productTypeDetailsRequest();

        } else {
            recyclerViewLcProductType.setVisibility(View.GONE);
            relativeLayoutNoInternet.setVisibility(View.VISIBLE);
            relativeLayoutNoData.setVisibility(View.GONE);
            relativeLayoutNoProductType.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by the adapter on a row tap. It opens the sub-product screen for that type, passing
     * the id, name and status as strings. The request code 1 has an empty case in
     * onActivityResult, so nothing reloads on return.
     */
    public void clickListener(int pos)
    {
        // Row actions are blocked while Master.backCheck is 1; the user has to leave the long
        // press state first.
        if(Master.backCheck==1){
            Snackbar.make((CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout),                    "Please deactivate the long press action", Snackbar.LENGTH_SHORT).show();

        }
        else{
            Master.backCheck=0;
            Intent intent= new Intent(context, LcProductMasterSubProductActivity.class);
            intent.putExtra("producttypeid", String.valueOf(productTypesApiUpdateList.get(pos).getProductTypeId()));
            intent.putExtra("producttypeName",productTypesApiUpdateList.get(pos).getProductTypeName());
            intent.putExtra("status",String.valueOf(productTypesApiUpdateList.get(pos).getProductTypeStatus()));
            startActivityForResult(intent,1);}
    }

    /**
     * Request 2002 matches the code used when the menu opens ProductMasterActivity. It reloads the
     * list with the same GET as the first load, without a progress dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 1:

                break;
            case 2002:
                //call product type api
                url = Master.getAdminDetailsAndProductTypeURL1() + AdminDetails.getAbbr();
                productTypeDetailsRequest();
                break;



        }
    }

    /**
     * Opens the add dialog. A name is sent only if, after trimming, it is non-blank, the network
     * is up and no loaded type has exactly the same name. The check is case-sensitive: with
     * "Fruits" loaded, " Fruits " is rejected but "fruits" is sent. The dialog stays open after a
     * rejection and is dismissed by addProductTypeRequest on success.
     */
    public void addNewProductType() {
        final AlertDialog dialog = Master.showViewDialog(context, R.layout.dialog_add_edit_product_type, null, null, null, true, 4);
        final TextView textViewTitle = dialog.findViewById(R.id.text_view_title);
        final TextInputEditText textInputEditTextProductTypeName = dialog.findViewById(R.id.text_input_edit_text_product_type_name);
        textViewTitle.setText(R.string.dialog_title_add_product_type);

        //AlertDialog Positive button's click listener
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's listener is replaced instead of relying on the dialog's default
                // handling, so a failed check leaves the dialog on screen for correction.
                if (textInputEditTextProductTypeName.getText().toString().trim().equals("")) {

                    Toast.makeText(context, R.string.label_toast_please_enter_a_product_type, Toast.LENGTH_SHORT).show();

                } else {
                    if (Master.isNetworkAvailable(context)) {
                        // The trimmed name is stored in the field and used both for the uniqueness
                        // check and as the name of the list entry added on success.
                        newProductTypeName = textInputEditTextProductTypeName.getText().toString().trim();
                        boolean uniqueProductType = true;
                        LcProducts productTypeModel;
                        // Only indexes below recyclerViewIndex are compared; this matches the list
                        // size after a fetch and tracks adds and deletes.
                        for (int i = 0; i < recyclerViewIndex; i++) {
                            productTypeModel = productTypesApiUpdateList.get(i);
                            if (productTypeModel.getProductTypeName().equals(newProductTypeName)) {
                                uniqueProductType = false;
                                break;
                            }
                        }
                        if (uniqueProductType) {

                            // Request body: the organisation abbreviation and the new name. The
                            // server's reply supplies the id and status.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("orgabbr", AdminDetails.getAbbr());
                                jsonObject.put("name", newProductTypeName);
                                Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                                addProductTypeRequest(newProductTypeName, dialog,jsonObject);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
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

        //AlertDialog Negative button's click listener
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the current row order as the new sequence. Each entry carries the name, the id and its
     * index as a string. For example, if [Veg, Fruit] became [Fruit, Veg], it sends Fruit with seq
     * "0" and Veg with seq "1". The loop runs to the adapter's item count and reads each entry
     * from productTypesApiUpdateList.
     */
    public void saveChanges() {
        JSONArray sequenceJsonArray = new JSONArray();
        for (int i = 0; i < lcProductTypeListAdapter.getItemCount(); i++) {

            JSONObject singleObj = null;
            try {
                singleObj = new JSONObject();
                singleObj.put("productType", productTypesApiUpdateList.get(i).getProductTypeName());
                singleObj.put("id", productTypesApiUpdateList.get(i).getProductTypeId());
                // The "" + i concatenation sends seq as a JSON string, not a number.
                singleObj.put("seq", "" + i);
                sequenceJsonArray.put(singleObj);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Wrapper body: organisation abbreviation plus the sequence array. Any JSONException here
        // is ignored, and the object is still sent with whatever was put before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orgabbr", AdminDetails.getAbbr());
            jsonObject.put("sequence", sequenceJsonArray);
        } catch (JSONException e) {
        }


        // The progress dialog is dismissed by either listener of saveSequenceProductTypeRequest.
        if (context !=null && Master.isNetworkAvailable(context)) {
            Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
            saveSequenceProductTypeRequest(jsonObject);
        } else {
            Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gets the NetworkCommunicator singleton again if the field is null at resume time.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (networkCommunicator==null){
            networkCommunicator=NetworkCommunicator.getInstance(context.getApplicationContext());
        }

    }



    /**
     * false leaves reorder mode: it fades the bars back to the normal colours, hides Up and Down,
     * shows search, restores the add icon and clears sequenceFlag. true enters reorder mode: it
     * starts the colour fade, shows Up and Down, and hides search and select-members.
     */
    public void editInvisible(boolean flag) {
        if (!flag) {
            unClickChangeColor();
            menuItemUp.setVisible(false);
            menuItemDown.setVisible(false);
            menuItemSelectMembers.setVisible(false);
            menuItemSearch.setVisible(true);
            Master.fabClickKey =0;
            fab.setImageResource(R.drawable.ic_add);
            sequenceFlag=true;
            // An unsaved move is undone here. For example, an item at row 3 moved up twice has
            // startPos 3 and lastPos 1; itemMove(1, 3) puts it back at 3. sequenceDone is then set
            // to 1 so a second call does not move it again.
            if(sequence==1 && sequenceDone==0) {
                itemMove(lastPos, startPos);
                // The adapter's current position follows the item back to where it started, so the
                // scroll and the row refresh below land on it.
                lcProductTypeListAdapter. setCurrentPosition(startPos);
                sequenceDone=1;
                sequence=0;
                recyclerViewLcProductType.scrollToPosition(lcProductTypeListAdapter.getCurrentPosition());
                lcProductTypeListAdapter.notifyItemChanged(lcProductTypeListAdapter.getCurrentPosition());

            }else {
                recyclerViewLcProductType.scrollToPosition(lcProductTypeListAdapter.getCurrentPosition());
                lcProductTypeListAdapter.notifyItemChanged(lcProductTypeListAdapter.getCurrentPosition());}
        } else {
            onClickChangeColor();
            menuItemUp.setVisible(true);
            menuItemDown.setVisible(true);
            menuItemSelectMembers.setVisible(false);
            menuItemSearch.setVisible(false);

        }
    }

    /**
     * Leaves the long press state from the back action: it clears the adapter flag, shows the add
     * fab, runs the exit path of editInvisible and clears Master.backCheck.
     */
    public void onBackClick() {
        lcProductTypeListAdapter.setFlag(false);
        fab.setImageResource(R.drawable.ic_add);
        fab.setVisibility(View.VISIBLE);
        Master.fabClickKey =0;
        editInvisible(false);
        Master.backCheck=0;
    }

    /**
     * Caches the menu items this screen toggles. At first only the product-type item is visible;
     * search is shown once a fetch succeeds and Up/Down once reorder mode starts.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menuItemSearch = menu.findItem(R.id.item_search);
        menuItemUp = menu.findItem(R.id.item_product_type_upward);
        menuItemDown = menu.findItem(R.id.item_product_type_downward);
        MenuItem langMenu = menu.findItem(R.id.item_language);
        menuItemSelectMembers = menu.findItem(R.id.item_select_members);
        item_product_type = menu.findItem(R.id.item_product_type);

        menuItemUp.setVisible(false);
        menuItemDown.setVisible(false);
        menuItemSearch.setVisible(false);

        langMenu.setVisible(false);
        menuItemSelectMembers.setVisible(false);
        item_product_type.setVisible(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu action requires the network; when offline the selection is consumed with a
        // toast and nothing else happens.
        if (Master.isNetworkAvailable(context)) {
            switch (item.getItemId()) {
                case R.id.item_product_type:

                    Intent intent = new Intent(getActivity(), ProductMasterActivity.class);
                    // Started through the activity with request code 2002, the same code
                    // onActivityResult handles with a reload.
                    getActivity().startActivityForResult(intent, 2002);


                    return true;

                case R.id.item_search:
                    // Search is delegated to the LcProductSearch singleton with the "productType"
                    // mode, the shared fab and the menu item; it searches the list given to it in
                    // productTypeDetailsRequest.
                    lcProductSearch.setUpSearch(context,"productType",fab,item);

                    return true;

                // Up and Down move the current row one step and leave the fab visible, so the
                // double-tick icon set in productTypeFunctions can be used to confirm.
                case R.id.item_product_type_upward:
                    productTypeFunctions("Up");
                    fab.setVisibility(View.VISIBLE);
                    return true;

                case R.id.item_product_type_downward:
                    productTypeFunctions("Down");
                    fab.setVisibility(View.VISIBLE);
                    return true;


                default:
                    return super.onOptionsItemSelected(item);
            }
        }
        else
        {
            Toast.makeText(context,R.string.label_toast_Please_check_internet_connection ,Toast.LENGTH_SHORT).show();
            return  true;
        }
    }

    /**
     * Handles one Up or Down press. Both cases mark a move as pending (sequence 1, sequenceDone
     * 0), set fabClickKey to 1 and show a white double-tick fab. The first press of a session
     * records startPos, and every press records the resulting row in lastPos, so editInvisible can
     * restore the order.
     */
    private void productTypeFunctions(String sequence)
    {
        switch (sequence){
            // Shadows the field name: the parameter is the direction string, while this.sequence
            // is the pending-move flag.
            case "Up":
                this.sequence=1;
                sequenceDone=0;
                Master.fabClickKey =1;
                fab.setImageResource(R.drawable.ic_double_tick);
                fab.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                fab.setEnabled(true);
                if (sequenceFlag) {
                    startPos = lcProductTypeListAdapter.getCurrentPosition();
                    sequenceFlag = false;
                }
                // Up needs a row above it: nothing moves at row 0. For example, with the current
                // row at 2, the item moves to row 1 and the current position becomes 1.
                if (lcProductTypeListAdapter.getCurrentPosition() != 0 && lcProductTypeListAdapter.getCurrentPosition() < lcProductTypeListAdapter.getItemCount()) {
                    itemMove(lcProductTypeListAdapter.getCurrentPosition(), lcProductTypeListAdapter.getCurrentPosition() - 1);
                    lcProductTypeListAdapter.setCurrentPosition(lcProductTypeListAdapter.getCurrentPosition() - 1);
                    recyclerViewLcProductType.scrollToPosition(lcProductTypeListAdapter.getCurrentPosition());
                }
                // Recorded even when no move happened, so lastPos still equals the current row.
                lastPos = lcProductTypeListAdapter.getCurrentPosition();
                break;
            case "Down":
                this.sequence=1;
                sequenceDone=0;
                Master.fabClickKey =1;
                fab.setImageResource(R.drawable.ic_double_tick);
                fab.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                fab.setEnabled(true);
                if (sequenceFlag) {
                    startPos = lcProductTypeListAdapter.getCurrentPosition();
                    sequenceFlag = false;
                }
                // Down needs a row below it. With 5 items and the current row at 4, 4 < 4 is
                // false, so nothing moves and lastPos stays 4.
                if (lcProductTypeListAdapter.getCurrentPosition() < lcProductTypeListAdapter.getItemCount() - 1) {
                    itemMove(lcProductTypeListAdapter.getCurrentPosition(), lcProductTypeListAdapter.getCurrentPosition() + 1);
                    lcProductTypeListAdapter.setCurrentPosition(lcProductTypeListAdapter.getCurrentPosition() + 1);
                    recyclerViewLcProductType.scrollToPosition(lcProductTypeListAdapter.getCurrentPosition());
                }
                lastPos = lcProductTypeListAdapter.getCurrentPosition();
                break;

        }
    }


    /**
     * Called by the adapter to toggle a row's status. Status 0 asks to enable and sends status 1;
     * any other status asks to disable and sends 0. The confirm dialog is dismissed only when the
     * request is sent; when offline it stays open with a toast.
     */
    public void onEnableDisable(final int pos) {

        if(Master.backCheck==1){
            Snackbar.make((CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout),                    "Please deactivate the long press action", Snackbar.LENGTH_SHORT).show();

        }
        else{
            String productTypeName = productTypesApiUpdateList.get(pos).getProductTypeName();
            // Marks any pending move as settled, so a later editInvisible(false) keeps the current
            // order instead of moving the item back.
            sequenceDone=1;
            if (productTypesApiUpdateList.get(pos).getProductTypeStatus() ==0) {
            {

                // Message-only confirmation dialog: no custom layout, and the title is the enable
                // label followed by the type name and a question mark.
                final AlertDialog myDialogEnable = Master.showViewDialog(context, 0, null, getString(R.string.builder_title_enable) + " " + productTypeName + " ?", null, false, 4);

                myDialogEnable.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (context !=null && Master.isNetworkAvailable(context)) {

                            JSONObject jsonObjectRequest = new JSONObject();
                            try {
                                jsonObjectRequest.put("id", productTypesApiUpdateList.get(pos).getProductTypeId());
                                // Body has only the id and the target status, without the
                                // organisation abbreviation.
                                jsonObjectRequest.put("status", 1);
                                Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                                enableDisableProductTypeRequest(pos, jsonObjectRequest);
                            } catch (JSONException e) {
                            }
                            myDialogEnable.dismiss();

                        } else {
                            Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                //AlertDialog Negative button's click listener
                myDialogEnable.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialogEnable.dismiss();
                    }
                });
            }
        }
        else{


            // Same confirmation flow as the enable branch, with the disable label and target
            // status 0.
            final AlertDialog myDialogDisable = Master.showViewDialog(context, 0, null, getString(R.string.builder_title_disable) + " " + productTypeName + " ?", null, false, 4);

            myDialogDisable.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context !=null && Master.isNetworkAvailable(context)){

                        JSONObject jsonObjectRequest = new JSONObject();
                        try {
                            jsonObjectRequest.put("id", productTypesApiUpdateList.get(pos).getProductTypeId());
                            jsonObjectRequest.put("status", 0);
                            Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                            enableDisableProductTypeRequest(pos, jsonObjectRequest);
                        } catch (JSONException e) {
                        }
                        myDialogDisable.dismiss();

                    } else {
                        Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            //AlertDialog Negative button's click listener
            myDialogDisable.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    myDialogDisable.dismiss();
                }
            });
        }

        }
    }
    /**
     * Called by the adapter to delete a row after a confirmation naming the type. The name is read
     * when the dialog opens, but the id is read from the list when the request is sent.
     */
    public void onDelete(final int pos) {
        if(Master.backCheck==1){
            Snackbar.make((CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout),                    "Please deactivate the long press action", Snackbar.LENGTH_SHORT).show();
        }
        else {
            final String selectedProductType = productTypesApiUpdateList.get(pos).getProductTypeName();
            // Settles any pending move the same way the other row actions do.
            sequenceDone = 1;
            final AlertDialog myDialogDelete = Master.showViewDialog(context, 0, null, getString(R.string.builder_title_delete) + " " + selectedProductType + " ?", null, false, 4);

            myDialogDelete.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (context != null && Master.isNetworkAvailable(context)) {
                        final JSONObject jsonObjectRequest = new JSONObject();

                        try {
                            // Body: organisation abbreviation, the type's name and its id.
                            jsonObjectRequest.put("orgabbr", AdminDetails.getAbbr());
                            jsonObjectRequest.put("name", selectedProductType);
                            jsonObjectRequest.put("id", productTypesApiUpdateList.get(pos).getProductTypeId());
                            Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                            deleteProductTypeRequest(pos, jsonObjectRequest);
                        } catch (JSONException e) {
                        }
                        myDialogDelete.dismiss();

                    } else {
                        Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            //AlertDialog Negative button's click listener
            myDialogDelete.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialogDelete.dismiss();
                }
            });

        }
    }

    /**
     * Called by the adapter to rename a row. The dialog is prefilled with the current name. Saving
     * the same trimmed name only shows a "no changes" toast. A different name must be non-blank
     * and must not exactly match any loaded type before oldname, newname and id are posted.
     */
    public void onEdit(final int pos){
        if(Master.backCheck==1){
            Snackbar.make((CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout),                    "Please deactivate the long press action", Snackbar.LENGTH_SHORT).show();

        }
        else {
            final String selectedProductType = productTypesApiUpdateList.get(pos).getProductTypeName();
            // Settles any pending move, as in onDelete and onEnableDisable.
            sequenceDone=1;
            final AlertDialog dialog = Master.showViewDialog(context, R.layout.dialog_add_edit_product_type, null, null, null, false, 4);
            final TextView textViewTitle = dialog.findViewById(R.id.text_view_title);
            textViewTitle.setText(getString(R.string.dialog_title_modify) + " " + selectedProductType);

            final TextInputEditText textInputEditTextProductTypeName = dialog.findViewById(R.id.text_input_edit_text_product_type_name);
            textInputEditTextProductTypeName.setText(selectedProductType);

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank input keeps the dialog open with a toast; the checks below run only on
                    // the trimmed text.
                    if (textInputEditTextProductTypeName.getText().toString().trim().equals("")) {
                        Toast.makeText(context, R.string.label_toast_please_enter_a_product_type, Toast.LENGTH_SHORT).show();

                    } else {
                        if (!textInputEditTextProductTypeName.getText().toString().trim().equals(selectedProductType)) {
                            final String newProductType = textInputEditTextProductTypeName.getText().toString().trim();

                            boolean uniqueProductType = true;

                            LcProducts productTypeModel;
                            // The same case-sensitive scan over the first recyclerViewIndex
                            // entries as in addNewProductType. The entry being edited has the old
                            // name, so it never matches here.
                            for (int i = 0; i < recyclerViewIndex; i++) {
                                productTypeModel = productTypesApiUpdateList.get(i);
                                if (productTypeModel.getProductTypeName().equals(newProductType)) {
                                    uniqueProductType = false;
                                    break;
                                }
                            }
                            if (uniqueProductType) {
                                if (context != null && Master.isNetworkAvailable(context)) {
                                    final JSONObject jsonObjectRequest = new JSONObject();
                                    try {
                                        jsonObjectRequest.put("orgabbr", AdminDetails.getAbbr());
                                        jsonObjectRequest.put("oldname", selectedProductType);
                                        // A JSONException while building the body is ignored, and
                                        // the request is still sent with whatever fields were put.
                                        jsonObjectRequest.put("newname", newProductType);
                                        jsonObjectRequest.put("id", productTypesApiUpdateList.get(pos).getProductTypeId());
                                    } catch (JSONException e) {
                                    }
                                    Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                                    editProductTypeRequest(newProductType, pos, jsonObjectRequest);
                                    // The edit dialog closes as soon as the request is sent, so a
                                    // server failure is reported through a separate alert or
                                    // toast.
                                    dialog.dismiss();

                                } else {
                                    Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(context, R.string.label_toast_please_enter_unique_product_type, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(context, R.string.label_toast_no_changes_made, Toast.LENGTH_SHORT).show();
                            // Outside reorder mode (fabClickKey 0), a new adapter is built over
                            // the same list and installed, and the reorder UI is reset. During a
                            // reorder the adapter is left as it is.
                            if (Master.fabClickKey ==0) {

                                lcProductTypeListAdapter = new LcProductTypeListAdapter(context, productTypesApiUpdateList, LcProductTypeFragment.this, fabButtonCallBack);
                                recyclerViewLcProductType.setAdapter(lcProductTypeListAdapter);
                                fab.setImageResource(R.drawable.ic_add);
                                editInvisible(false);
                            }
                            dialog.dismiss();

                        }
                    }
                }
            });

            //AlertDialog Negative button's click listener
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


        }

    }

    //To move items in the ArrayList and adapter while reordering
    private void itemMove(int drag_pos, int hover_pos) {
        // Does nothing when either index is at or beyond the adapter's item count. Negative
        // indexes are not checked; the callers only pass positions inside the list.
        if (drag_pos < lcProductTypeListAdapter.getItemCount() && hover_pos < lcProductTypeListAdapter.getItemCount()) {
            // Adjacent swaps carry the item to its target and shift the items in between by one.
            // For example, with [A,B,C,D] and 1→3, swap(1,2) gives [A,C,B,D] and swap(2,3) gives
            // [A,C,D,B].
            if (drag_pos < hover_pos) {
                for (int i = drag_pos; i < hover_pos; i++) {
                    Collections.swap(productTypesApiUpdateList, i, i + 1);
                }
            } else {
                for (int i = drag_pos; i > hover_pos; i--) {
                    Collections.swap(productTypesApiUpdateList, i, i - 1);
                }
            }
            // Sets the shared Master.sequence flag to 1 after each move, and tells the adapter
            // about the move so it can animate the row.
            Master.sequence = 1;
            lcProductTypeListAdapter.notifyItemMoved(drag_pos, hover_pos);

        }

    }

    /**
     * Enter-mode colour fade: over 150 ms the status bar blends from colorPrimary to
     * toColorPrimary and the action bar from colorPrimaryDark to toColorPrimaryDark.
     * unClickChangeColor runs the same blends in reverse.
     */
    private void onClickChangeColor() {
        final int colorPrimary = getResources().getColor(R.color.colorPrimary);
        final int colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
        final int toColor = getResources().getColor(R.color.toColorPrimary);
        final int toColorDark = getResources().getColor(R.color.toColorPrimaryDark);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = animation.getAnimatedFraction();
                int blendColor = blendColors(colorPrimary, toColor, percent);
                // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices
                // animate just the action bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (context !=null) {
                        ((DashboardActivity) context).getWindow().setStatusBarColor(blendColor);
                    }
                }

                int blendToolBar = blendColors(colorPrimaryDark, toColorDark, percent);
                ColorDrawable colorDrawable = new ColorDrawable(blendToolBar);
                if (context !=null) {
                    ((AppCompatActivity) context).getSupportActionBar().setBackgroundDrawable(colorDrawable);
                }
            }
        });
        // The animator runs from 0 to 1 over 150 ms, and each frame's fraction is the blend ratio.
        valueAnimator.setDuration(150).start();
    }

    /**
     * Exit-mode colour fade, the mirror of onClickChangeColor: from the "to" colours back to the
     * primary colours over 150 ms.
     */
    private void unClickChangeColor() {
        final int fromColor = getResources().getColor(R.color.toColorPrimary);
        final int fromColorDark = getResources().getColor(R.color.toColorPrimaryDark);
        final int toColor = getResources().getColor(R.color.colorPrimary);
        final int toColorDark = getResources().getColor(R.color.colorPrimaryDark);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = animation.getAnimatedFraction();
                int blendColor = blendColors(fromColor, toColor, percent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    if (context !=null) {
                        ((DashboardActivity) context).getWindow().setStatusBarColor(blendColor);
                    }
                }
                int blendToolBar = blendColors(fromColorDark, toColorDark, percent);
                ColorDrawable colorDrawable = new ColorDrawable(blendToolBar);

                if (context !=null) {
                    ((AppCompatActivity) context).getSupportActionBar().setBackgroundDrawable(colorDrawable);
                }
            }
        });

        valueAnimator.setDuration(150).start();

    }

    /**
     * Linear interpolation of each RGB channel. A ratio of 0 gives from and 1 gives to. For
     * example, a red of 200 blending to 100 at ratio 0.25 gives 100*0.25 + 200*0.75 = 175.
     */
    private int blendColors(int from, int to, float ratio) {
        final float inverseRatio = 1f - ratio;

        final float r = Color.red(to) * ratio + Color.red(from) * inverseRatio;
        final float g = Color.green(to) * ratio + Color.green(from) * inverseRatio;
        final float b = Color.blue(to) * ratio + Color.blue(from) * inverseRatio;

        // Casting truncates each channel toward zero, and Color.rgb returns an opaque colour, so
        // any alpha in the inputs is dropped.
        return Color.rgb((int) r, (int) g, (int) b);
    }
    /**
     * GET of the organisation's product types. Both listeners dismiss the progress dialog; any
     * other failure in the success path and any network error end in errorUI. The trailing
     * "productType" is passed to NetworkCommunicator in the same way by every request in this
     * class.
     */
    private void productTypeDetailsRequest() {
        networkCommunicator.data(url, Request.Method.GET, null, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object object) {
                // Safe to call after a swipe refresh, which showed no dialog; on the first load it
                // closes the dialog opened in onActivityCreated.
                Master.dismissProgressDialog();
                try {

                    String responseData = "";
                    JSONObject productTypesJsonObject;

                    // A fresh list object on every response, so entries from an earlier load are
                    // not kept.
                    productTypesApiUpdateList = new ArrayList<LcProducts>();

                    try {
                        // A body that is not a JSON array raises JSONException here. It is caught
                        // just below, and processing carries on with the empty or partly filled
                        // list.
                        JSONArray productTypesJsonArray = new JSONArray(object.toString());
                        responseData=object.toString();
                        for (int i = 0; i < productTypesJsonArray.length(); i++) {
                            productTypesJsonObject = productTypesJsonArray.getJSONObject(i);
                            // Values are read with optString, so a missing id or status becomes ""
                            // and Integer.parseInt throws NumberFormatException. That escapes the
                            // inner catch and reaches the outer one, which shows errorUI.
                            String id = productTypesJsonObject.optString("productTypeId");
                            String status = productTypesJsonObject.optString("status");
                            productTypesJsonObject.optString("sequence");
                            String producttypename = productTypesJsonObject.optString("name");


                            LcProducts productTypeModel = new LcProducts();
                            // The server's sequence value is read and discarded; the row order is
                            // the order of the array.
                            productTypeModel.setProductTypeId(Integer.parseInt(id));
                            productTypeModel.setProductTypeStatus(Integer.parseInt(status));
                            productTypeModel.setProductTypeName(producttypename);

                            productTypesApiUpdateList.add(productTypeModel);
                        }
                    }catch(JSONException e){
                        e.printStackTrace();
                    }

                    // The raw response text is stored under the "productType" preference key.
                    SharedPreferenceConnector.writeString(context, "productType", object.toString());

                    // Reset before the size check, so an empty response leaves it at 0 and the
                    // next add goes to index 0.
                    recyclerViewIndex=0;
                    menuItemSearch.setVisible(true);

                    // The list is handed to the search singleton before the empty check, as the
                    // existing note says.
                    size = productTypesApiUpdateList.size();
                    // Fed even when empty: searching and leaving the screen use this list.
                    lcProductSearch.updateLcProductSearchList1(productTypesApiUpdateList);

                    // A non-empty list becomes visible and sets recyclerViewIndex to its size. An
                    // empty one shows the no-product-type layout and stops the spinner at once.
                    if (size > 0) {
                        recyclerViewLcProductType.setVisibility(View.VISIBLE);
                        recyclerViewIndex=size;
                    } else {
                        recyclerViewLcProductType.setVisibility(View.GONE);
                        relativeLayoutNoInternet.setVisibility(View.GONE);
                        relativeLayoutNoData.setVisibility(View.GONE);
                        relativeLayoutNoProductType.setVisibility(View.VISIBLE);
                        swipeRefreshLayoutLcProductType.setRefreshing(false);
                    }

                    // The fab is shown with the add icon after any parsed response, even an empty
                    // one, so a first type can be added.
                    fab.setVisibility(View.VISIBLE);
                    fab.setImageResource(R.drawable.ic_add);
                    // Counts successful responses; it is compared with 2 just below.
                    count++;

                    // First response: a new adapter is built over the list and installed. Every
                    // later response refills the existing adapter instead.
                    if(count<2) {
                        lcProductTypeListAdapter = new LcProductTypeListAdapter(context, productTypesApiUpdateList, LcProductTypeFragment.this,fabButtonCallBack);
                        recyclerViewLcProductType.setAdapter(lcProductTypeListAdapter);
                    }
                    else{
                        // Later responses empty the existing adapter first, then parse the saved
                        // response text again into a new list.
                        lcProductTypeListAdapter.clearItems();

                        try {

                            // The list is parsed again from responseData, the copy of the text
                            // saved above. If the first parse failed, responseData is still "" and
                            // this parse throws a JSONException, caught below.
                            productTypesApiUpdateList = new ArrayList<LcProducts>();

                            JSONArray productTypesJsonArray1 = new JSONArray(responseData);

                            for (int i = 0; i < productTypesJsonArray1.length(); i++) {
                                productTypesJsonObject = productTypesJsonArray1.getJSONObject(i);
                                String id = productTypesJsonObject.optString("productTypeId");
                                String status = productTypesJsonObject.optString("status");
                                productTypesJsonObject.optString("sequence");
                                String producttypename = productTypesJsonObject.optString("name");


                                LcProducts productTypeModel = new LcProducts();
                                productTypeModel.setProductTypeId(Integer.parseInt(id));
                                productTypeModel.setProductTypeStatus(Integer.parseInt(status));
                                productTypeModel.setProductTypeName(producttypename);

                                productTypesApiUpdateList.add(productTypeModel);
                            }

                        }catch(JSONException e){
                            e.printStackTrace();
                        }


                        // The existing adapter is given the new list through
                        // LcSwipeRefreshAdapter1, and swapAdapter with true replaces it while
                        // removing existing views.
                        lcProductTypeListAdapter.LcSwipeRefreshAdapter1(context, productTypesApiUpdateList,LcProductTypeFragment.this, fabButtonCallBack);
                        recyclerViewLcProductType.swapAdapter(lcProductTypeListAdapter, true);
                    }


                    // Runs on both paths, and the spinner from a swipe refresh is stopped
                    // afterwards.
                    lcProductTypeListAdapter.notifyDataSetChanged();
                    swipeRefreshLayoutLcProductType.setRefreshing(false);

                } catch (Exception e) {
                    // Any other exception, such as a bad number or a missing view, switches to the
                    // no-data layout through errorUI.
                    e.printStackTrace();

                    errorUI();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException e) {
                Master.dismissProgressDialog();
                errorUI();
            }
        }, "productType");

    }
    /**
     * Failure layout for the GET only: it shows the no-data layout, hides the list and the fab,
     * and stops the swipe spinner. The POST requests report failures through toasts and alerts
     * instead.
     */
    private void errorUI(){
        recyclerViewLcProductType.setVisibility(View.GONE);
        swipeRefreshLayoutLcProductType.setRefreshing(false);
        relativeLayoutNoInternet.setVisibility(View.GONE);
        relativeLayoutNoData.setVisibility(View.VISIBLE);
        relativeLayoutNoProductType.setVisibility(View.GONE);
        fab.setVisibility(View.GONE);
    }

    /**
     * POSTs the rename. Only "success" in the "edit" field changes the list: the name at pos is
     * replaced in place. Any other value falls through the switch with no message.
     */
    private void editProductTypeRequest(final String newProductType, final int pos, JSONObject jsonObjectRequest )
    {
        // url is overwritten here, so a refresh started later rebuilds the GET address itself
        // instead of reusing this value.
        url = Master.getEditProductTypeURL();
        networkCommunicator.data(url, Request.Method.POST, jsonObjectRequest,true,new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object object) {
                Master.dismissProgressDialog();
                try {

                    // The response object is treated as a String holding JSON; a body that cannot
                    // be parsed or lacks "edit" ends in the JSONException toast.
                    responseObject = new JSONObject((String) object);
                    String response=responseObject.getString("edit");
                    switch (response){
                        case "success":
                            Toast.makeText(context, R.string.label_toast_Product_type_updated_successfully, Toast.LENGTH_SHORT).show();
                            LcProducts productTypeModel = productTypesApiUpdateList.get(pos);
                            productTypeModel.setProductTypeName(newProductType);
                            productTypesApiUpdateList.set(pos, productTypeModel);
                            // Outside reorder mode, a new adapter is built over the renamed list
                            // and the reorder state and long press state are cleared. During a
                            // reorder only the row refresh below runs.
                            if (Master.fabClickKey ==0) {
                                lcProductTypeListAdapter = new LcProductTypeListAdapter(context, productTypesApiUpdateList, LcProductTypeFragment.this, fabButtonCallBack);
                                fab.setImageResource(R.drawable.ic_add);
                                fab.setVisibility(View.VISIBLE);
                                recyclerViewLcProductType.setAdapter(lcProductTypeListAdapter);
                                editInvisible(false);
                                Master.backCheck =0;
                            }
                            // Runs on both paths, so the renamed row is refreshed in whichever
                            // adapter is current.
                            lcProductTypeListAdapter.notifyItemChanged(pos);
                            break;

                    }


                }catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context,R.string.label_we_are_facing_some_technical_problems,Toast.LENGTH_SHORT).show();
                }

            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException e) {
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(context,null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));

            }
        }, "productType");
    }

    /**
     * POSTs the delete. Success is recognised only by the exact message "Successfully deleted
     * Product Type"; any other message text is shown in a toast and the list is left unchanged.
     */
    private void deleteProductTypeRequest( final int pos,JSONObject jsonObjectRequest) {
        url = Master.getDeleteProductTypeURL();
        networkCommunicator.data(url, Request.Method.POST, jsonObjectRequest, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object object) {
                Master.dismissProgressDialog();
                try {

                    responseObject = new JSONObject((String) object);
                    // The server's message is both the success test and, in the default case, the
                    // toast text.
                    String responseArray = responseObject.getString("message");

                    switch (responseArray) {
                        case "Successfully deleted Product Type":

                            Toast.makeText(context, R.string.label_toast_product_type_deleted_successfully, Toast.LENGTH_SHORT).show();

                            // Removes the entry at the position captured when onDelete was called,
                            // and tells the adapter which row left.
                            productTypesApiUpdateList.remove(pos);
                            lcProductTypeListAdapter.notifyItemRemoved(pos);

                            // After a delete the adapter's flag is cleared, the current position
                            // goes back to row 0, and reorder mode and the long press state are
                            // both ended.
                            lcProductTypeListAdapter.setFlag(false);
                            lcProductTypeListAdapter.setCurrentPosition(0);
                            editInvisible(false);
                            Master.fabClickKey =0;
                            fab.setImageResource(R.drawable.ic_add);
                            fab.setVisibility(View.VISIBLE);
                            Master.backCheck=0;

                            // The count drops by one. When the last loaded type goes
                            // (recyclerViewIndex 1 or 0), it is set to 0 and the no-product-type
                            // layout replaces the list.
                            if (recyclerViewIndex > 1) {
                                recyclerViewIndex--;
                            } else {
                                recyclerViewIndex = 0;
                                recyclerViewLcProductType.setVisibility(View.GONE);
                                swipeRefreshLayoutLcProductType.setRefreshing(false);
                                relativeLayoutNoInternet.setVisibility(View.GONE);
                                relativeLayoutNoData.setVisibility(View.GONE);
                                relativeLayoutNoProductType.setVisibility(View.VISIBLE);

                            }
                            lcProductTypeListAdapter.notifyItemChanged(pos);

                            break;

                        // Unexpected server messages are shown verbatim.
                        default:
                            Toast.makeText(context, responseArray, Toast.LENGTH_SHORT).show();
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException e) {
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(context,null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
            }
        }, "productType");
    }
    /**
     * POSTs a new type. Only "success" in the "upload" field adds it, using the id and status
     * returned by the server. Any other value, or a missing field, shows the technical-problem
     * toast and leaves the add dialog open.
     */
    private void addProductTypeRequest(final String newProductTypeName, final Dialog dialog,JSONObject jsonObject) {

        url = Master.getAddNewProductTypeUrl();
        networkCommunicator.data(url, Request.Method.POST, jsonObject,true,new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object object) {
                Master.dismissProgressDialog();
                try {
                    responseObject = new JSONObject((String) object);

                    // getString and the getInt calls below throw JSONException when a field is
                    // missing; the catch turns that into the same toast.
                    String result = responseObject.getString("upload");
                    switch (result) {
                        case "success":
                            // id and status come from the server's reply, not from the request
                            // body.
                            int id=responseObject.getInt("id");
                            int status=responseObject.getInt("status");
                            Toast.makeText(context, R.string.label_toast_Product_type_added_successfully, Toast.LENGTH_SHORT).show();
                            LcProducts productTypeModel = new LcProducts();
                            productTypeModel.setProductTypeName(newProductTypeName);
                            productTypeModel.setProductTypeId(id);
                            productTypeModel.setProductTypeStatus(status);
                            productTypeModel.setLcProductItems(new ArrayList<>());

                            // The new entry goes in at recyclerViewIndex, just after the loaded
                            // types. When that is 0 (the list was empty), the list is made visible
                            // first and the empty layouts are hidden.
                            if (recyclerViewIndex != 0) {
                                productTypesApiUpdateList.add(recyclerViewIndex, productTypeModel);
                            } else {
                                recyclerViewLcProductType.setVisibility(View.VISIBLE);
                                relativeLayoutNoInternet.setVisibility(View.GONE);
                                relativeLayoutNoData.setVisibility(View.GONE);
                                relativeLayoutNoProductType.setVisibility(View.GONE);
                                productTypesApiUpdateList.add(recyclerViewIndex, productTypeModel);
                            }

                            // The count rises before the insert notice, and notifyDataSetChanged
                            // then redraws every row.
                            recyclerViewIndex++;
                            lcProductTypeListAdapter.notifyItemInserted(recyclerViewIndex);
                            lcProductTypeListAdapter.notifyDataSetChanged();
                            // The dialog passed in from addNewProductType closes only on a
                            // successful add.
                            dialog.dismiss();
                            break;
                        default:
                            Toast.makeText(context, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException e) {
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(context, null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
            }
        }, "productType");
    }
    /**
     * POSTs the order built by saveChanges. Only "Success" (capitalised) in the "response" field
     * commits it: the pending move is marked done, reorder mode and the long press state are
     * ended, and the adapter is given the reordered list.
     */
    private void saveSequenceProductTypeRequest(JSONObject jsonRequestObject ) {
        url = Master.getSaveProductTypeURL();
        networkCommunicator.data(url,Request.Method.POST, jsonRequestObject,true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object object) {
                Master.dismissProgressDialog();
                try {
                    responseObject = new JSONObject((String) object);
                    String response = responseObject.getString("response");
                    switch (response) {
                        case "Success":
                            // Set before editInvisible(false), so that call keeps the new order
                            // instead of moving the item back to startPos.
                            sequenceDone=1;
                            Toast.makeText(context,R.string.label_toast_Product_type_sequence_changed,Toast.LENGTH_SHORT).show();
                            Master.fabClickKey =0;
                            fab.setImageResource(R.drawable.ic_add);
                            lcProductTypeListAdapter.setFlag(false);
                            editInvisible(false);
                            Master.backCheck=0;
                            lcProductTypeListAdapter.LcSwipeRefreshAdapter1(context, productTypesApiUpdateList, LcProductTypeFragment.this,fabButtonCallBack);
                            lcProductTypeListAdapter.notifyDataSetChanged();
                            break;
                        // Any other reply is shown verbatim, and reorder mode stays on so the user
                        // can retry or back out.
                        default:
                            Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // On an unreadable reply the move is kept pending, so leaving reorder mode
                    // afterwards moves the item back.
                    sequenceDone=0;
                    Toast.makeText(context, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException e) {
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(context, null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
            }
        }, "productType");
    }
    /**
     * POSTs a status change. On "Success" the local status at pos is flipped from its current
     * value: 1 becomes 0, and anything else becomes 1. The row is then refreshed and reorder mode
     * and the long press state are ended.
     */
    private void enableDisableProductTypeRequest(final int pos, JSONObject jsonRequestObject ) {
        url = Master.getEnableDisableProductTypeURL();
        networkCommunicator.data(url,Request.Method.POST, jsonRequestObject,true,  new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object object) {
                Master.dismissProgressDialog();
                try {
                    responseObject = new JSONObject((String) object);
                    String result = responseObject.getString("response");
                    switch (result) {
                        case "Success":
                            // The toast is chosen by the status held before the flip: a 1 reports
                            // disabled and anything else reports enabled.
                            if (productTypesApiUpdateList.get(pos).getProductTypeStatus() ==1) {
                                productTypesApiUpdateList.get(pos).setProductTypeStatus(0);
                                Toast.makeText(context, R.string.label_toast_product_type_disabled_successfully, Toast.LENGTH_SHORT).show();

                            } else {
                                productTypesApiUpdateList.get(pos).setProductTypeStatus(1);
                                Toast.makeText(context, R.string.label_toast_product_type_enabled_successfully, Toast.LENGTH_SHORT).show();
                            }

                            // Only the changed row is redrawn before the adapter's flag is cleared
                            // and the fab is reset to add.
                            lcProductTypeListAdapter.notifyItemChanged(pos);
                            lcProductTypeListAdapter.setFlag(false);
                            fab.setImageResource(R.drawable.ic_add);
                            fab.setVisibility(View.VISIBLE);
                            Master.fabClickKey =0;
                            editInvisible(false);
                            Master.backCheck=0;

                            break;

                        default:
                            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException e) {
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(context, null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
            }
        }, "productType");
    }
}
