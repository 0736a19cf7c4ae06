/*
 * Feeds a list widget from a list of LcLcpProducts, showing each entry's product type name in one
 * row of the search_list_item layout. The constructor keeps the caller's list by reference, so
 * edits to it appear once the adapter is notified. getView reuses rows through a ViewHolder stored
 * in each view's tag, and takes its text from getItem.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsearchadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcLcpProducts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class LcLcpProductSearchAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList<LcLcpProducts> lcLcpProductsArrayList;

    public LcLcpProductSearchAdapter (Context context,ArrayList<LcLcpProducts> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.lcLcpProductsArrayList = items;
    }

    @Override
    public int getCount() {
        return lcLcpProductsArrayList.size();
    }

    /**
     * Returns the text shown for the row, not the LcLcpProducts object itself; position must lie
     * in 0 to getCount()-1, or ArrayList throws IndexOutOfBoundsException.
     */
    @Override
    public String getItem(int position) {
        return lcLcpProductsArrayList.get(position).getProductTypeName();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            // A row is inflated only when the list has no view to recycle, and its holder is
            // stored as the tag so that later calls skip findViewById.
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
