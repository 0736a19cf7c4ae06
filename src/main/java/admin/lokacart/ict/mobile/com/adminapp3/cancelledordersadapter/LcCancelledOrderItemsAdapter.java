/*
 * Binds the line items of one cancelled order into RecyclerView rows built from the
 * item_order_detail layout. onCreateViewHolder inflates a row and caches its four text views in a
 * DataObjectHolder. onBindViewHolder then fills them from the list entry at that position,
 * including a line total computed from rate and quantity.
 */
package admin.lokacart.ict.mobile.com.adminapp3.cancelledordersadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.cancelledordersmodel.LcCancelledOrderItems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LcCancelledOrderItemsAdapter extends
        RecyclerView.Adapter<LcCancelledOrderItemsAdapter.DataObjectHolder> {

    /**
     * Backing list handed in by the caller and stored without copying; its size is the row count.
     */
    private List<LcCancelledOrderItems> lcCancelledOrderItemsArrayList;

    public class DataObjectHolder extends RecyclerView.ViewHolder {

        final TextView textViewProductQuantity;
        final TextView textViewProductPerUnitPrice;
        final TextView textViewProductTotalPrice;
        final TextView textViewProductName;

        /**
         * The four views are looked up once per inflated row, so later binds reuse them instead of
         * searching the view tree again.
         */
        DataObjectHolder(View itemView) {
            super(itemView);
            textViewProductName = (TextView) itemView.findViewById(R.id.text_view_product_name);
            textViewProductPerUnitPrice = (TextView) itemView.findViewById(R.id.text_view_product_per_unit_price);
            textViewProductQuantity = (TextView) itemView.findViewById(R.id.text_view_product_quantity);
            textViewProductTotalPrice = (TextView) itemView.findViewById(R.id.text_view_product_total_price);
        }
    }

    public LcCancelledOrderItemsAdapter(ArrayList<LcCancelledOrderItems> lcOrderItemsArrayList) {
        this.lcCancelledOrderItemsArrayList = lcOrderItemsArrayList;
    }

    @Override
    public LcCancelledOrderItemsAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_detail, parent, false);
        return new LcCancelledOrderItemsAdapter.DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(LcCancelledOrderItemsAdapter.DataObjectHolder holder, int position) {
        // The position must lie inside the list, which holds while getItemCount reports this same
        // list's size.
        LcCancelledOrderItems lcCancelledOrderItems = lcCancelledOrderItemsArrayList.get(position);
        // The quantity is set as its raw string, so the TextView shows the text and does not read
        // it as a resource id.
        holder.textViewProductQuantity.setText(lcCancelledOrderItems.getQuantity());

        holder.textViewProductPerUnitPrice.setText("₹" + lcCancelledOrderItems.getRate());
        holder.textViewProductName.setText(lcCancelledOrderItems.getProductName());

        // Rate and quantity must be numeric strings, and quantity a whole number, or parsing
        // throws NumberFormatException and the bind fails.
        double price = Double.parseDouble(lcCancelledOrderItems.getRate());
        double quantity = Double.parseDouble(String.valueOf(Integer.parseInt(lcCancelledOrderItems.getQuantity())));
        DecimalFormat df = new DecimalFormat("0.00");
        // The product is rounded to whole rupees before formatting, so the decimals always read
        // .00: rate 12.5 and quantity 3 give 37.5, which rounds to 38 and shows Total: ₹38.00.
        long rateLong = Math.round(price * quantity);
        int rate = (int) rateLong;
        holder.textViewProductTotalPrice.setText("Total: ₹" + df.format(rate));
    }

    @Override
    public int getItemCount() {
        return lcCancelledOrderItemsArrayList.size();
    }
}
