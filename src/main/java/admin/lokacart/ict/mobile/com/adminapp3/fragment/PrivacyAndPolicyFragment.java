package admin.lokacart.ict.mobile.com.adminapp3.fragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * Represents a fragment containing the the Privacy and policy information.
 */

public class PrivacyAndPolicyFragment extends Fragment {

    private View fragmentViewTermCondition;
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the cast to DashboardActivity in onCreateView, which throws ClassCastException
        // if the host is another activity.
        this.context=context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called, and that is where the menu is cleared
        // for this page.
        setHasOptionsMenu(true);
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
        // Reuses the terms-and-conditions layout. Its text_view_term_conditions view is the
        // WebView filled in below.
        fragmentViewTermCondition = inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
        ((DashboardActivity) context).setTitle(R.string.title_fragment_privacy_and_policy);
        return fragmentViewTermCondition;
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
        WebView webView = fragmentViewTermCondition.findViewById(R.id.text_view_term_conditions);
        // Colour 0 is fully transparent, so the layout background shows behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Both account groups load the same page with JavaScript enabled. An account value
        // matching neither group leaves the WebView without content.
        if (Master.account == 2 && Master.dualAccount == 0 || Master.account == 0) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("https://storefront.example/privacy-policy.html");
        } else if (Master.account == 2 && Master.dualAccount == 1 || Master.account == 1) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("https://storefront.example/privacy-policy.html");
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

}
