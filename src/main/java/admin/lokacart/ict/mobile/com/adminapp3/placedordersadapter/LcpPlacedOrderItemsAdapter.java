/*
 * Shows the line items of one placed order, each row giving product name, quantity, unit price
 * with a currency sign and a line total computed from the rate and quantity strings. Rows come
 * only from the list given to the constructor, which is held by reference, not copied.
 */
package admin.lokacart.ict.mobile.com.adminapp3.placedordersadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.placedordersmodel.LcpPlacedOrderItems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LcpPlacedOrderItemsAdapter extends RecyclerView.Adapter<LcpPlacedOrderItemsAdapter.DataObjectHolder> {
	private List<LcpPlacedOrderItems> lcpPlacedOrderItemsList;
	
	public LcpPlacedOrderItemsAdapter(ArrayList orderItems) {
		lcpPlacedOrderItemsList = orderItems;
	}
	
	@Override
	public DataObjectHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_detail, viewGroup, false);
		
		return new DataObjectHolder(view);
	}
	
	
	@Override
	public void onBindViewHolder(DataObjectHolder holder, int position) {
		LcpPlacedOrderItems currentPlacedOrderItems = lcpPlacedOrderItemsList.get(position);
		holder.textViewProductQuantity.setText(currentPlacedOrderItems.getQuantity());
		// The rate string is shown exactly as received, not reformatted to two decimals like the
		// total.
		holder.textViewProductPerUnitPrice.setText("\u20B9" + currentPlacedOrderItems.getRate());
		holder.textViewProductName.setText(currentPlacedOrderItems.getProductName());
		// Rate and quantity arrive as strings; a value that is not a number, or a quantity with a
		// decimal point, makes parseDouble or parseInt throw NumberFormatException out of the
		// bind.
		double rate = Double.parseDouble(currentPlacedOrderItems.getRate());
		int quantity = Integer.parseInt(currentPlacedOrderItems.getQuantity());
		DecimalFormat df2 = new DecimalFormat("0.00");
		// The product is rounded to a whole number before formatting, so rate 12.5 and quantity 3
		// give 37.5, rounded to 38 and shown as 38.00.
		int total = (int) Math.round(rate*quantity);
		String tot = df2.format(total);
		holder.textViewProductTotalPrice.setText("Total: \u20B9" + tot);
	}
	
	@Override
	public int getItemCount() {
		return lcpPlacedOrderItemsList.size();
	}
	
	public class DataObjectHolder extends RecyclerView.ViewHolder {
		
		final TextView textViewProductName;
		final TextView textViewProductPerUnitPrice;
		final TextView textViewProductQuantity;
		final TextView textViewProductTotalPrice;
		
		
		DataObjectHolder(View itemView) {
			super(itemView);
			textViewProductName = itemView.findViewById(R.id.text_view_product_name);
			textViewProductPerUnitPrice = itemView.findViewById(R.id.text_view_product_per_unit_price);
			textViewProductQuantity = itemView.findViewById(R.id.text_view_product_quantity);
			textViewProductTotalPrice = itemView.findViewById(R.id.text_view_product_total_price);
		}
	}
}
