/*
 * A button starts Multimedia's logo flow with the host's context, and a hook passes any activity
 * result delivered to this fragment on to Multimedia.
 */
package admin.lokacart.ict.mobile.com.adminapp3.fragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.Multimedia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

/**
 * Third tab of the settings screen: uploads the organisation's logo. The picker and the preview
 * are Multimedia's and UploadImageActivity's ("generalSetting" selects the logo address there).
 */
public class GeneralSettingsFragment extends Fragment {

    /**
     * Set in onAttach and used by the button, so Multimedia receives the host activity rather than
     * the fragment.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentViewGeneralSettings = inflater.inflate(R.layout.fragment_general_settings, container, false);

        Button buttonUploadLogo = (Button) fragmentViewGeneralSettings.findViewById(R.id.button_upload_logo);
        buttonUploadLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Master.FACEBOOK is reset to 0 before each start of the logo flow. The tag passed
                // here is the same "generalSetting" value that DashboardActivity compares with
                // Master.TAG when it routes results to Multimedia.
                Master.FACEBOOK = 0;
                Multimedia.getInstance().manageOrgLogoImage(context, "generalSetting");
            }
        });

        return fragmentViewGeneralSettings;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result that reaches this fragment goes to Multimedia, whatever its request or
        // result code.
        Multimedia.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
