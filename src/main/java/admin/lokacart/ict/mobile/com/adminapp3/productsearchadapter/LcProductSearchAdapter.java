/*
 * Does the same row rendering as the other search adapters, for a list of LcProducts: each
 * search_list_item row shows one product's getProductTypeName value. The fields are
 * package-private and not final, so code in the same package can replace the list or inflater
 * after construction.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsearchadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcProducts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class LcProductSearchAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<LcProducts> productsList;

    public LcProductSearchAdapter (Context context,ArrayList<LcProducts> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.productsList = items;
    }

    @Override
    public int getCount() {
        return productsList.size();
    }

    /**
     * Returns the displayed string rather than the LcProducts element, and ids are plain
     * positions, so an id changes when the list is reordered.
     */
    @Override
    public String getItem(int position) {
        return productsList.get(position).getProductTypeName();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // The cast in the else branch relies on every recycled row having been built here with a
        // ViewHolder tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.search_list_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.text_view_product_name);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(getItem(position));

        return convertView;

    }
}
