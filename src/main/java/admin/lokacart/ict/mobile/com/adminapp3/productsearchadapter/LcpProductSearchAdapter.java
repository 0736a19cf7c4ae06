/*
 * Shows a list of strings in a list widget, one per search_list_item row, and getItem returns each
 * element itself. The fields are package-private and mutable, so the backing list can be replaced
 * from the same package. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsearchadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class LcpProductSearchAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<String> lcpProductsArrayList;

    public LcpProductSearchAdapter (Context context,ArrayList<String> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.lcpProductsArrayList = items;
    }

    @Override
    public int getCount() {
        return lcpProductsArrayList.size();
    }

    @Override
    public String getItem(int position) {
        return lcpProductsArrayList.get(position);
    }

    /**
     * Ids equal positions, so an id identifies a row only until the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        TextView textViewProductName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            // With a null root the inflater returns the layout's own top view, attached to no
            // parent; the list widget attaches it after getView returns.
            convertView = inflater.inflate(R.layout.search_list_item, null);
            holder.textViewProductName = (TextView) convertView.findViewById(R.id.text_view_product_name);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.textViewProductName.setText(getItem(position));

        return convertView;

    }
}
