/*
 * Displays a plain list of strings, one per search_list_item row, in a list widget. Unlike the
 * adapters over product objects, getItem returns the list element unchanged, so the caller decides
 * what text each string holds. The list is kept by reference, and edits to it need
 * notifyDataSetChanged before they appear.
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

public class LcpLcProductSearchAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList<String> lcpLcProductsArrayList;

    public LcpLcProductSearchAdapter (Context context,ArrayList<String> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.lcpLcProductsArrayList = items;
    }

    @Override
    public int getCount() {
        return lcpLcProductsArrayList.size();
    }

    /**
     * Position maps directly onto the list index: for a list of three names, position 2 returns
     * the third name.
     */
    @Override
    public String getItem(int position) {
        return lcpLcProductsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Only a row's first pass inflates the layout and looks up the TextView; reused views take
        // the cached holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.search_list_item, null);
            holder.textViewProductName = (TextView) convertView.findViewById(R.id.text_view_product_name);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.textViewProductName.setText(getItem(position));

        return convertView;

    }

    class ViewHolder {
        TextView textViewProductName;
    }
}
