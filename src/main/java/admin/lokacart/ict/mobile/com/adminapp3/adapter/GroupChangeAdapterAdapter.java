/*
 * ArrayAdapter that renders each GroupsModel as a row showing its group name, optionally followed
 * by its count.
 */
package admin.lokacart.ict.mobile.com.adminapp3.adapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.model.GroupsModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class GroupChangeAdapterAdapter extends ArrayAdapter<GroupsModel> {

    private final List<GroupsModel> userList;
    private final Context context;
    /**
     * When true, rows read as the name followed by the count in brackets, for example "Group A
     * (3)"; when false, only the name is shown.
     */
    private boolean isOrder = false;

    public GroupChangeAdapterAdapter(Context context, int textViewResourceId,
                                     List<GroupsModel> userList, boolean isOrder) {
        super(context, textViewResourceId, userList);
        this.userList = userList;
        this.context = context;
        this.isOrder = isOrder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call, so a passed convertView is not used. The image view
        // is looked up, but its content is left as the layout defines it.
        View rowView = inflater.inflate(R.layout.iteam_group, parent, false);
        ImageView imageViewFlag = (ImageView) rowView.findViewById(R.id.tEditProdilePhoto);
        TextView textViewCountry = (TextView) rowView.findViewById(R.id.tv_group_name);
        GroupsModel user = userList.get(position);
        if (isOrder)
            textViewCountry.setText(user.getGroupName() + " (" + user.getCount() + ")");
        else
            textViewCountry.setText(user.getGroupName());

        return rowView;
    }
}
