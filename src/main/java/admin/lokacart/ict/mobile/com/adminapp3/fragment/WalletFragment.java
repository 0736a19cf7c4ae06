/*
 * Shows the admin's wallet. When the activity is created (and the network is available), and on
 * every resume, it fetches the last 30 days of transactions into a RecyclerView. Each transaction
 * fetch then chains a balance request, which fills the amount label and keeps the balance for the
 * add-money screen. Pull-to-refresh repeats the 30-day load, and the calendar icon opens a date
 * range picker whose chosen dates drive a filtered fetch. All requests go through the
 * NetworkCommunicator instance under the same "walletSummaries" tag.
 */
package admin.lokacart.ict.mobile.com.adminapp3.fragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.adapter.WalletAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.model.WalletTransactionsMainModel;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.payu.PayuMoneyActivity;
import admin.lokacart.ict.mobile.com.adminapp3.util.DateRangePicker;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class WalletFragment extends Fragment {
    /**
     * url is overwritten by whichever of the three fetch methods ran last.
     */
    private String url, response;
    private RecyclerView rv_wallet;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Assigned in onActivityCreated and again lazily in onResume; every request in this class goes
     * through it.
     */
    private NetworkCommunicator networkCommunicator;
    private NetworkCommunicator communicator;
    private View fragmentViewWallet;
    private FloatingActionButton fab_clam;
    /**
     * Captured in onAttach and used for toasts, adapters, the network check and the cast to
     * DashboardActivity.
     */
    private Context context;
    private ImageView iv_cal;
    private TextView tv_amount_add;
    /**
     * Raw balance string from the latest successful balance response; it stays null until one
     * arrives.
     */
    private String amount;

    public WalletFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreateView casts this to DashboardActivity to set the title, so hosting the fragment
        // in another activity throws ClassCastException there.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, where the menu is cleared.
        setHasOptionsMenu(true);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        fragmentViewWallet = inflater.inflate(R.layout.fragment_wallet, container, false);
        ((DashboardActivity) context).setTitle(R.string.title_wallet);
        return fragmentViewWallet;
    }

    @Override
    public void onResume() {
        super.onResume();
        // walletTrancation dereferences networkCommunicator, so it is set here if
        // onActivityCreated has not already done it.
        if (networkCommunicator == null) {
            networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());
        }
        // Reloads on every resume, for example after returning from PayuMoneyActivity, and skips
        // the network check that the refresh and creation paths make.
        walletTrancation();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreateView, so the fetch callbacks rely on
        // this having run first.
        swipeRefreshLayout = fragmentViewWallet.findViewById(R.id.swipe_refresh_layout_product_type);
        networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());
        rv_wallet = fragmentViewWallet.findViewById(R.id.rv_wallet);
        iv_cal = fragmentViewWallet.findViewById(R.id.iv_cal);
        fab_clam = fragmentViewWallet.findViewById(R.id.fab_clam);
        tv_amount_add = fragmentViewWallet.findViewById(R.id.tv_amount_add);
        tv_amount_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PayuMoneyActivity.class);
                // amount is null if no balance response has been parsed yet.
                intent.putExtra("walletAmount", amount);

                getActivity().startActivity(intent);
            }
        });
        fab_clam.setVisibility(View.GONE);
        iv_cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDateRangePicker();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Master.isNetworkAvailable(context)) {
                    walletTrancation();
                } else {
                    // No request is made on this path, so the spinner must be stopped here or it
                    // would keep spinning.
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright);
        if (Master.isNetworkAvailable(context)) {
            walletTrancation();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing removes items that the hosting activity added, so this screen shows no option
        // items.
        menu.clear();
    }

    /**
     * Loads the wallet transactions of the last 30 days.
     */

    private void walletTrancation() {
        // The dialog is local to this call and cannot be cancelled; both the response path and the
        // error path dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading…");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Both ends of the range are sent as yyyy-MM-dd. Calendar.add with -30 rolls back across
        // month and year boundaries, so a date early in a month gives a start date in the previous
        // month.
        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");

        String currentdate = dff.format(new Date());

        Calendar c = Calendar.getInstance();
        // Go back 30 days from the current date
        c.add(Calendar.DATE, -30);

        // Print date
        System.out.println("Date = " + c.getTime());
        String dateToStr = dff.format(c.getTime());


        // Range is 30 days back to today, passed as start then end along with the admin ID.
        url = Master.getwallettransactions(AdminDetails.getID(), dateToStr, currentdate);
        networkCommunicator.data(url, Request.Method.GET, null, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();

                try {
                    String walletdata = (String) response;
                    Gson gson = new GsonBuilder().create();
                    // If the response is not a String, or the parsed list is null, the exception
                    // is printed and swallowed, and the list keeps its previous rows.
                    WalletTransactionsMainModel walletTransaction = gson.fromJson(walletdata, WalletTransactionsMainModel.class);
                    // With an empty result the old adapter is kept, unlike the filtered path,
                    // which clears it.
                    if (walletTransaction.getWallet_transactions().size() > 0) {
                        WalletAdapter walletAdapter = new WalletAdapter(context, walletTransaction.getWallet_transactions());
                        rv_wallet.setAdapter(walletAdapter);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        // A new adapter and layout manager are attached on each non-empty
                        // response.
                        rv_wallet.setLayoutManager(mLayoutManager);
                    } else {
                        Toast.makeText(getActivity(), "No Transactions Available ", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The refresh spinner is stopped and the balance is requested only on a response.
                // An error leaves the balance label unchanged.
                swipeRefreshLayout.setRefreshing(false);
                walletBlance();
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                // Both the shared dialog held by Master and this call's local dialog are
                // dismissed.
                Master.dismissProgressDialog();
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }
        }, "walletSummaries");
    }

    /**
     * Parses the same way as walletTrancation but shows no progress dialog of its own and leaves
     * the swipe spinner alone. The picker's strings are used as the range unchanged.
     */
    private void walletTrancationFilter(final String stratDate, final String endDate) {

        url = Master.getwallettransactions(AdminDetails.getID(), stratDate, endDate);
        networkCommunicator.data(url, Request.Method.GET, null, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();

                try {
                    String walletdata = (String) response;
                    Gson gson = new GsonBuilder().create();
                    WalletTransactionsMainModel walletTransaction = gson.fromJson(walletdata, WalletTransactionsMainModel.class);
                    if (walletTransaction.getWallet_transactions().size() > 0) {
                        WalletAdapter walletAdapter = new WalletAdapter(context, walletTransaction.getWallet_transactions());
                        rv_wallet.setAdapter(walletAdapter);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        rv_wallet.setLayoutManager(mLayoutManager);
                    } else {
                        // Detaching the adapter makes an empty range show an empty list rather
                        // than the rows of an earlier range.
                        rv_wallet.setAdapter(null);
                        Toast.makeText(getActivity(), "No Transactions Available ", Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                walletBlance();
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                Master.dismissProgressDialog();
            }
        }, "walletSummaries");
    }

    /**
     * Reads the "wallet_balance" field as a string. A missing field or a non-JSON body throws
     * inside the try, and the label keeps its old text.
     */
    private void walletBlance() {
        url = Master.getwalletBlance(AdminDetails.getID());
        networkCommunicator.data(url, Request.Method.GET, null, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();

                try {
                    JSONObject jsonObject = new JSONObject((String) response);
                    String Amount = jsonObject.getString("wallet_balance");
                    // Kept so the add-money click can pass it to PayuMoneyActivity.
                    amount = jsonObject.getString("wallet_balance");
                    String Rs = getActivity().getResources().getString(R.string.Rs);
                    TextView tv_amount = fragmentViewWallet.findViewById(R.id.tv_amount);
                    // Displayed as the currency string followed by the balance text exactly as the
                    // server sent it.
                    tv_amount.setText("" + Rs + Amount);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                Master.dismissProgressDialog();
            }
        }, "walletSummaries");
    }

    /**
     * Each call builds a new picker; confirming a range starts one filtered fetch.
     */
    private void initDateRangePicker() {
        final DateRangePicker datePickerPopup = new DateRangePicker(getActivity()
                , new DateRangePicker.OnCalenderClickListener() {
            @Override
            public void onDateSelected(String startDate, String endDate) {
                // Parse failures are only printed and do not block the fetch, because the original
                // strings are what get passed on.
                SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = sdfSource.parse(startDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    date = sdfSource.parse(endDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                walletTrancationFilter(startDate, endDate);
            }

        });

        // The button labels are set after show(), on the picker that is already displayed.
        datePickerPopup.show();

        // set positiveButton text
        datePickerPopup.setBtnPositiveText("Ok");
        //set negativeButton text
        datePickerPopup.setBtnNegativeText("Cancel");
    }
}
