/*
 * Fetches the expected-demand data for the admin's abbreviation and shows it in a list. The layout
 * is inflated in onCreateView, and once the activity exists onActivityCreated looks up both
 * RecyclerViews and the shared NetworkCommunicator. It then sends a GET request whose JSON reply
 * Gson parses into ParentExpDemand, which is handed to MultipleTypeImageAdaptern on filterRV. A
 * non-cancelable progress dialog covers each request. Requests start from onActivityCreated when
 * the network is available and again from every onResume, so the first display can send the
 * request twice.
 */
package admin.lokacart.ict.mobile.com.adminapp3.fragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.adapter.MultipleTypeImageAdaptern;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.model.ParentExpDemand;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ExpectedDemandFragment extends Fragment {
    private View fragmentViewAboutUs;
    private Context context;
    private NetworkCommunicator networkCommunicator;
    private RecyclerView filterRV, filterValuesRV;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The stored context is cast to DashboardActivity in onCreateView, so hosting this
        // fragment in any other activity throws a ClassCastException there.
        this.context = context;
    }

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu would not be called, and the host activity's menu
        // items would stay visible.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle saved) {
        super.onCreateView(inflater, container, saved);
        fragmentViewAboutUs = inflater.inflate(R.layout.fragment_expected_demand, container, false);
        ((DashboardActivity) context).setTitle(R.string.title_expected_demand);
        return fragmentViewAboutUs;
    }

    @Override
    public void onActivityCreated(Bundle saved) {
        super.onActivityCreated(saved);
        // onActivityCreated runs after onCreateView, so fragmentViewAboutUs is already inflated
        // for the view lookups below.
        networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());
        filterRV = fragmentViewAboutUs.findViewById(R.id.filterRV);
        filterValuesRV = fragmentViewAboutUs.findViewById(R.id.filterValuesRV);

        // When offline the first fetch is skipped, but onResume calls expatedtDemand without this
        // check.
        if (Master.isNetworkAvailable(context))
            expatedtDemand();
    }
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }
    private void expatedtDemand() {
        // The dialog cannot be cancelled by the user. It is closed only by the success or error
        // listener, so a request that never answers leaves it on screen.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading…");
        progressDialog.setCancelable(false);
        progressDialog.show();
        String URL = Master.getExpdemand(AdminDetails.getAbbr());

        networkCommunicator.data(URL, Request.Method.GET,
                null, true, new NetworkResponse.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // This closes a dialog held by Master, and the local dialog is dismissed
                        // separately after the parsing block.
                        Master.dismissProgressDialog();
                        try {
                            Gson gson = new GsonBuilder().create();
                            ParentExpDemand parentExpDemand =
                                    gson.fromJson((String) response, ParentExpDemand.class);
                                // fails fast when the response carries no demand list
                                parentExpDemand.getExpecteddemand().size();
                                // The adapter also receives filterValuesRV, which this fragment
                                // never configures itself.
                                MultipleTypeImageAdaptern adapter = new MultipleTypeImageAdaptern(getActivity(), parentExpDemand.getExpecteddemand(), filterValuesRV);

                                // Only filterRV gets a layout manager and adapter here, and both
                                // are replaced on every successful response.
                                filterRV.setHasFixedSize(true);
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                filterRV.setLayoutManager(layoutManager);
                                filterRV.setAdapter(adapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                }, new NetworkResponse.ErrorListener() {
                    @Override
                    public void onError(NetworkException error) {
                        // Both dialogs are closed on error, and nothing is shown to the user.
                        Master.dismissProgressDialog();
                        progressDialog.dismiss();
                    }
                }, "wallet");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (networkCommunicator == null)
            networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());
        // This request runs on every resume whether or not the network is available, and it runs
        // right after the one in onActivityCreated on first display.
        expatedtDemand();
    }
}
