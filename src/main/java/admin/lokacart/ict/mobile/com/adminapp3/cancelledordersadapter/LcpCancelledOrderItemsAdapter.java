/*
 * Binds the products of one cancelled order into RecyclerView rows using the shared
 * item_order_detail layout. Each DataObjectHolder keeps references to a row's name, unit price,
 * quantity and total views. onBindViewHolder fills them from the list entry at the requested
 * position and derives a rounded line total.
 */
package admin.lokacart.ict.mobile.com.adminapp3.cancelledordersadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.cancelledordersmodel.LcpCancelledOrderItems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LcpCancelledOrderItemsAdapter extends
        RecyclerView.Adapter<LcpCancelledOrderItemsAdapter.DataObjectHolder> {

    /**
     * Kept as the caller's own list, not a copy; getItemCount and onBindViewHolder both read it.
     */
    private List<LcpCancelledOrderItems> lcpCancelledOrderItemsArrayList;

    public class DataObjectHolder extends RecyclerView.ViewHolder {

        final TextView textViewProductQuantity;
        final TextView textViewProductPerUnitPrice;
        final TextView textViewProductTotalPrice;
        final TextView textViewProductName;

        /**
         * Caches the row's text views once, so recycled rows can be rebound without more lookups.
         */
        DataObjectHolder(View itemView) {
            super(itemView);
            textViewProductName = (TextView) itemView.findViewById(R.id.text_view_product_name);
            textViewProductPerUnitPrice = (TextView) itemView.findViewById(R.id.text_view_product_per_unit_price);
            textViewProductQuantity = (TextView) itemView.findViewById(R.id.text_view_product_quantity);
            textViewProductTotalPrice = (TextView) itemView.findViewById(R.id.text_view_product_total_price);
        }
    }

    public LcpCancelledOrderItemsAdapter(ArrayList<LcpCancelledOrderItems> lcp_orderItemsArrayList) {
        this.lcpCancelledOrderItemsArrayList = lcp_orderItemsArrayList;
    }

    @Override
    public LcpCancelledOrderItemsAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_detail, parent, false);
        return new LcpCancelledOrderItemsAdapter.DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(LcpCancelledOrderItemsAdapter.DataObjectHolder holder, int position) {
        // Valid only for positions below the list size, which RecyclerView keeps to through
        // getItemCount.
        LcpCancelledOrderItems lcpCancelledOrderItems = lcpCancelledOrderItemsArrayList.get(position);
        // The quantity string goes straight to the view, so it is shown as text and not taken as a
        // resource id.
        holder.textViewProductQuantity.setText(lcpCancelledOrderItems.getQuantity());
        holder.textViewProductPerUnitPrice.setText("₹" + lcpCancelledOrderItems.getRate());
        holder.textViewProductName.setText(lcpCancelledOrderItems.getProductName());

        // Parsing needs a numeric rate and a whole-number quantity; a value like 2.5 for quantity
        // makes Integer.parseInt throw NumberFormatException.
        double price = Double.parseDouble(lcpCancelledOrderItems.getRate());
        double quantity = Double.parseDouble(String.valueOf(Integer.parseInt(lcpCancelledOrderItems.getQuantity())));
        DecimalFormat df = new DecimalFormat("0.00");
        // The total is rounded to a whole rupee before the two-decimal format, so the cents are
        // always zero: rate 19.99 times quantity 2 is 39.98, which rounds to 40 and shows Total:
        // ₹40.00.
        long rateLong = Math.round(price * quantity);
        int rate = (int) rateLong;
        holder.textViewProductTotalPrice.setText("Total: ₹" + df.format(rate));
    }

    @Override
    public int getItemCount() {
        return lcpCancelledOrderItemsArrayList.size();
    }
}
