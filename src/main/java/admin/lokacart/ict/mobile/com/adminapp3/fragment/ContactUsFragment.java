/*
 * Shows a no-title contact dialog whose icons open a social page, a list of support numbers, a
 * website and a mail composer, and whose text opens the FAQ screen. onAttach keeps the context,
 * onActivityCreated finds the views, sets their images and click handlers, and turns the part of
 * the FAQ text after the hyphen into a link. All icon, text and close-button clicks go to one
 * onClick switch, and FAQ and close also report to the host through NavigationItemListener before
 * dismissing the dialog.
 */
package admin.lokacart.ict.mobile.com.adminapp3.fragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.adapter.SupportContactAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.NavigationItemListener;
import admin.lokacart.ict.mobile.com.adminapp3.model.ContactSupportModel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every view it wires, so onClick must have a case for each view id
 * passed to setOnClickListener.
 */
public class ContactUsFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onActivityCreated by casting the attached context, so it is null before then and the
     * host activity must implement NavigationItemListener.
     */
    private NavigationItemListener navigationItemListenerCallback;
    /**
     * Kept from onAttach and used only for the listener cast.
     */
    private Context context;
    /**
     * Root view inflated in onCreateView, used later to find the child views.
     */
    private View fragmentViewContactUs;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and can clear the host's menu while this dialog
        // is shown.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentViewContactUs = inflater.inflate(R.layout.fragment_contact_us, container, false);
        // Android requires window features to be requested before content is added, and
        // DialogFragment sets the dialog's content only after onCreateView returns, so this call
        // has to stay here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return fragmentViewContactUs;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Code for initializing views within the fragment.
        TextView textViewFaq = (TextView) fragmentViewContactUs.findViewById(R.id.text_view_contact_us_faq_text);
        ImageView imageViewFb = (ImageView) fragmentViewContactUs.findViewById(R.id.image_view_contact_us_fb);
        ImageView imageViewCall = (ImageView) fragmentViewContactUs.findViewById(R.id.image_view_contact_us_call);
        ImageView imageViewWeb = (ImageView) fragmentViewContactUs.findViewById(R.id.image_view_contact_us_website);
        ImageView imageViewMail = (ImageView) fragmentViewContactUs.findViewById(R.id.image_view_contact_us_mail);

        // code for loading images on views.
        imageViewFb.setImageResource(R.drawable.ic_contact_us_facebook);
        imageViewCall.setImageResource(R.drawable.ic_contact_us_call);
        imageViewWeb.setImageResource(R.drawable.ic_contact_us_website);
        imageViewMail.setImageResource(R.drawable.ic_contact_us_mail);

        // code for adding click listeners to views.
        imageViewFb.setOnClickListener(this);
        imageViewCall.setOnClickListener(this);
        imageViewWeb.setOnClickListener(this);
        imageViewMail.setOnClickListener(this);
        textViewFaq.setOnClickListener(this);
        // A host activity that does not implement NavigationItemListener throws ClassCastException
        // here.
        navigationItemListenerCallback = (NavigationItemListener) context;

        String faqContactUs = getString(R.string.fragment_contact_us_label_textview_faq_section);
        SpannableString spannableStringFaq = new SpannableString(faqContactUs);
        // Gives the start of the link, for example text "Need help? - Read FAQ" has its hyphen at
        // 11, so the span runs from 12 to the end; with no hyphen indexOf gives -1 and the span
        // covers the whole string.
        int hyphenIndex = faqContactUs.indexOf("-");

        // The text after the hyphen opens the FAQ screen.
        ClickableSpan faqSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Replaces the host's content_frame with a new FAQFragment tagged "Faq", then
                // closes this dialog.
                getActivity().getSupportFragmentManager().beginTransaction().
                        replace(R.id.content_frame, new FAQFragment(), "Faq").commit();
                getDialog().dismiss();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(ContextCompat.getColor(getActivity(), R.color.contact_us_faq_section_textcolor2));
            }
        };

        // EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted at either edge.
        spannableStringFaq.setSpan(faqSpan, hyphenIndex + 1, faqContactUs.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewFaq.setText(spannableStringFaq);

        // code for setting listeners to views.
        Button buttonClose = (Button) fragmentViewContactUs.findViewById(R.id.button_close);
        buttonClose.setOnClickListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears every item, so no host menu action is shown or reachable over the dialog.
        menu.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_view_contact_us_faq_text:
                // Lets the host switch to the FAQ item through the callback instead of replacing
                // the fragment here.
                navigationItemListenerCallback.itemSelected("Faq");
                getDialog().dismiss();
                break;
            case R.id.image_view_contact_us_fb:
                Intent intentfb = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example.page/"));
                startActivity(intentfb);
                break;
            case R.id.image_view_contact_us_call:
                avetardailog();
                break;
            case R.id.image_view_contact_us_website:
                Intent intentwebsite = new Intent(Intent.ACTION_VIEW);
                intentwebsite.setData(Uri.parse("https://shop.example/"));
                startActivity(intentwebsite);
                break;
            case R.id.image_view_contact_us_mail:
                // ACTION_SENDTO with a mailto Uri targets mail apps only, and createChooser lets
                // the user pick one.
                Intent intentmai = new Intent(android.content.Intent.ACTION_SENDTO);
                Uri data = Uri.fromParts("mailto", "support@shop.example", null);
                intentmai.setData(data);
                startActivity(Intent.createChooser(intentmai, "Send email..."));
                break;
            case R.id.button_close:
                // Tells the host to refresh its navigation selection before the dialog goes away.
                navigationItemListenerCallback.updateNavItem();
                getDialog().dismiss();
                break;
        }
    }

    // Shows the support numbers in a list; tapping one opens the dialer.
    private void avetardailog() {
        // Raw list so it can be handed to the adapter and read back by position; final so the
        // click listener can capture it.
        final List allUsersList = new ArrayList<>();
        ContactSupportModel members = new ContactSupportModel();
        members.setPhoneCall(R.drawable.ic_contact_us_call);
        members.setNumber("5550000001");

        ContactSupportModel members1 = new ContactSupportModel();
        members1.setPhoneCall(R.drawable.ic_contact_us_call);
        members1.setNumber("5550000002");

        allUsersList.add(members);
        allUsersList.add(members1);
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.assignment_dialog_list_view);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ListView listView = (ListView) dialog.findViewById(R.id.lv_assignment_users);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_popup_title);

        SupportContactAdapter customListViewAdapter = new SupportContactAdapter(getActivity(),
                R.layout.iteam_image, allUsersList);
        listView.setAdapter(customListViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("Hello!", "Y u no see me?");
                // The tapped position indexes allUsersList in the same order the adapter shows it;
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                Intent intentcall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+91" + ((ContactSupportModel) allUsersList.get(position)).getNumber()));
                startActivity(intentcall);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
