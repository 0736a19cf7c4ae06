/*
 * ArrayAdapter that renders each ContactSupportModel as a row with an icon and a phone number.
 */
package admin.lokacart.ict.mobile.com.adminapp3.adapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.model.ContactSupportModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class SupportContactAdapter extends ArrayAdapter<ContactSupportModel> {

    private final List<ContactSupportModel> userList;
    private final Context context;

    public SupportContactAdapter(Context context, int textViewResourceId,
                                 List<ContactSupportModel> userList) {
        super(context, textViewResourceId, userList);
        this.userList = userList;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Inflates a new row on every call instead of reusing convertView.
        View rowView = inflater.inflate(R.layout.iteam_image, parent, false);
        ImageView imageViewFlag = (ImageView) rowView.findViewById(R.id.tEditProdilePhoto);
        TextView textViewCountry = (TextView) rowView.findViewById(R.id.tv_number);
        ContactSupportModel user = userList.get(position);
        // getPhoneCall supplies a drawable resource id for the icon, and the text comes from
        // getNumber.
        imageViewFlag.setImageResource(user.getPhoneCall());
        textViewCountry.setText(user.getNumber());

        return rowView;
    }
}
