/*
 * Binds a plain list of member names to search result rows, one name per row, with no selection
 * marks. getItem returns the string at a position and getItemId returns the position itself, so
 * ids change whenever the list is filtered or reordered. Rows are recycled through a holder kept
 * in each view's tag.
 */
package admin.lokacart.ict.mobile.com.adminapp3.membersearchadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MemberSearchAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> membersArrayList;

    public MemberSearchAdapter(Context context, ArrayList<String> membersArrayList) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.membersArrayList = membersArrayList;
    }

    @Override
    public int getCount() {
        return membersArrayList.size();
    }

    @Override
    public String getItem(int position) {
        return membersArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The name view is inflated and looked up only for a new row; a recycled row supplies its
        // holder from the tag, and the text is reset on every call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.search_list_item, null);
            holder.textViewMemberName = (TextView) convertView.findViewById(R.id.text_view_product_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textViewMemberName.setText(getItem(position));
        return convertView;
    }

    class ViewHolder {
        TextView textViewMemberName;
    }
}
