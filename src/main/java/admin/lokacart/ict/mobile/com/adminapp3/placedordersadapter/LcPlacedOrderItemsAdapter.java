/*
 * Shows the items of a placed order as read-only rows of name, unit rate, quantity and line total,
 * taken from the list given to the constructor. The adapter keeps that list by reference: its size
 * sets the row count, and each bind reads the item at the row's position.
 */
package admin.lokacart.ict.mobile.com.adminapp3.placedordersadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.placedordersmodel.LcPlacedOrderItems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LcPlacedOrderItemsAdapter extends RecyclerView.Adapter<LcPlacedOrderItemsAdapter.DataObjectHolder> {

    private List<LcPlacedOrderItems> lcPlacedOrderItemsList;

    public LcPlacedOrderItemsAdapter(ArrayList<LcPlacedOrderItems> lcPlacedOrderItemsList) {
        this.lcPlacedOrderItemsList = lcPlacedOrderItemsList;
    }

    /**
     * Holds the row's four text views, looked up once per inflated row.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder{
        final TextView textViewProductName;
        final TextView textViewProductPerUnitPrice;
        final TextView textViewProductQuantity;
        final TextView textViewProductTotalPrice;

        DataObjectHolder(@NonNull View itemView) {
            super(itemView);

            textViewProductName=itemView.findViewById(R.id.text_view_product_name);
            textViewProductPerUnitPrice=itemView.findViewById(R.id.text_view_product_per_unit_price);
            textViewProductQuantity=itemView.findViewById(R.id.text_view_product_quantity);
            textViewProductTotalPrice=itemView.findViewById(R.id.text_view_product_total_price);
        }
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_detail,parent,false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LcPlacedOrderItemsAdapter.DataObjectHolder holder, int position) {
        final LcPlacedOrderItems lcPlacedOrderItems=lcPlacedOrderItemsList.get(position);
        // The quantity is shown exactly as stored, before it is parsed for the total.
        holder.textViewProductQuantity.setText(lcPlacedOrderItems.getQuantity());
        holder.textViewProductPerUnitPrice.setText("₹"+lcPlacedOrderItems.getRate());
        holder.textViewProductName.setText((lcPlacedOrderItems.getProductName()));
        // Rate and quantity are parsed from strings on every bind, so both must hold plain numbers
        // for the row to bind.
        double rate=Double.parseDouble(lcPlacedOrderItems.getRate());
        double quantity=Integer.parseInt(lcPlacedOrderItems.getQuantity());
        DecimalFormat dfo=new DecimalFormat("0.00");
        // The line total is rounded to whole rupees before two-decimal formatting. For example,
        // rate 12.5 and quantity 3 show Total: ₹38.00.
        int total=(int) Math.round(rate*quantity);
        holder.textViewProductTotalPrice.setText("Total: ₹"+dfo.format(total));
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in, which is held rather than copied, so later changes
        // to it show once the adapter is notified.
        return lcPlacedOrderItemsList.size();
    }

}
