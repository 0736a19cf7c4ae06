/*
 * Binds placed orders to RecyclerView cards, showing id, user name with group, a reformatted order
 * date and a payment label taken from the transaction id. The constructor's list is kept by
 * reference, and a tap on a card passes the card's current adapter position to the fragment's
 * clickListener.
 */
package admin.lokacart.ict.mobile.com.adminapp3.placedordersadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.placedordersfragment.LcPlacedOrderFragment;
import admin.lokacart.ict.mobile.com.adminapp3.placedordersmodel.LcPlacedOrder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LcPlacedOrderListAdapter extends RecyclerView.Adapter<LcPlacedOrderListAdapter.DataObjectHolder> {
	private List<LcPlacedOrder> lcPlacedOrderList;
	private LcPlacedOrderFragment lcPlacedOrderFragment;
	private Context context;
	
	public LcPlacedOrderListAdapter(ArrayList<LcPlacedOrder> mLcPlacedOrderList, LcPlacedOrderFragment placedOrderFragment, Context mContext) {
		this.lcPlacedOrderList = mLcPlacedOrderList;
		this.context = mContext;
		this.lcPlacedOrderFragment = placedOrderFragment;
	}
	
	@Override
	public DataObjectHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		// The int argument is unused, so all rows share one layout; attachToRoot is false because
		// RecyclerView attaches rows itself.
		View view = LayoutInflater.from(context).inflate(R.layout.item_placed_order, viewGroup, false);
		return new DataObjectHolder(view);
	}
	
	
	@Override
	public void onBindViewHolder(DataObjectHolder holder, int position) {
		LcPlacedOrder currentPlacedOrder = lcPlacedOrderList.get(position);
		// Appending "" turns the id into text, so setText gets a CharSequence rather than an int
		// it would read as a resource id.
		holder.textViewOrderId.setText(currentPlacedOrder.getOrderId() + "");
		// User name and group are joined with no separator, and a null part shows as the word
		// null.
		holder.textViewUserName.setText(currentPlacedOrder.getUserName() + currentPlacedOrder.getGroup() + "");
		
		Date date = null;
		// The timestamp is expected to match this pattern, milliseconds included, and is shown
		// unformatted when it does not. Locale.ENGLISH keeps
		// parsing and the output day and month names independent of the device locale. A new
		// formatter per bind means no SimpleDateFormat instance is shared.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
		try {
			date = formatter.parse(currentPlacedOrder.getTimeStamp());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The output pattern uses d, so single-digit days are not zero-padded, and EEE and MMM
		// give English three-letter day and month names.
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.ENGLISH);
		String orderDate = date != null ? dateFormat.format(date) : currentPlacedOrder.getTimeStamp();
		
		
		holder.textViewOrderDate.setText("Order Date: " + orderDate);
		
		// Matching is exact and case-sensitive: only "NA" and "BANK" get fixed labels, any other
		// value is shown as a transaction id, and a null id makes the switch throw
		// NullPointerException.
		switch (currentPlacedOrder.getTransId()) {
			case "NA":
				holder.textViewDeliveryOption.setText("Cash On Delivery");
				break;
			case "BANK":
				holder.textViewDeliveryOption.setText("Bank Payment");
				break;
			default:
				holder.textViewDeliveryOption.setText("Transaction ID: " + currentPlacedOrder.getTransId());
				break;
		}
		
		
	}
	
	@Override
	public int getItemCount() {
		return lcPlacedOrderList.size();
	}
	
	public class DataObjectHolder extends RecyclerView.ViewHolder {
		final TextView textViewOrderId;
		final TextView textViewUserName;
		final TextView textViewOrderDate;
		final TextView textViewDeliveryOption;
		final CardView cardViewPlacedOrder;
		
		DataObjectHolder(View itemView) {
			super(itemView);
			textViewOrderId = itemView.findViewById(R.id.text_view_order_id);
			textViewUserName = itemView.findViewById(R.id.text_view_username);
			textViewOrderDate = itemView.findViewById(R.id.text_view_order_date);
			textViewDeliveryOption = itemView.findViewById(R.id.text_view_delivery_option);
			cardViewPlacedOrder = itemView.findViewById(R.id.card_view_placed_order);
			
			cardViewPlacedOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at click time, so it can be RecyclerView.NO_POSITION
					// while a layout is pending; the value is forwarded unchecked.
					lcPlacedOrderFragment.clickListener(getAdapterPosition());
				}
			});
		}
	}
}
