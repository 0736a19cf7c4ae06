/*
 * Binds placed orders to the same card layout as the other order list, showing id, user name, a
 * reformatted date and a payment label from the transaction id. Dates are read as day/month/year
 * and the date text is centred. The list is kept by reference, and a tap on a card passes the
 * card's current adapter position to the fragment's clickListener.
 */
package admin.lokacart.ict.mobile.com.adminapp3.placedordersadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.placedordersfragment.LcpPlacedOrderFragment;
import admin.lokacart.ict.mobile.com.adminapp3.placedordersmodel.LcpPlacedOrder;

import android.content.Context;
import android.view.Gravity;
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

public class LcpPlacedOrderListAdapter extends RecyclerView.Adapter<LcpPlacedOrderListAdapter.DataObjectHolder> {
	private List<LcpPlacedOrder> lcpPlacedOrderList;
	private LcpPlacedOrderFragment lcpPlacedOrderFragment;
	private final Context context;
	
	public LcpPlacedOrderListAdapter(ArrayList<LcpPlacedOrder> mLcpPlacedOrderList, LcpPlacedOrderFragment placedOrderFragment, Context mContext) {
		this.lcpPlacedOrderList = mLcpPlacedOrderList;
		this.context = mContext;
		this.lcpPlacedOrderFragment = placedOrderFragment;
	}
	
	@Override
	public DataObjectHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		// The int argument is unused; all rows share one layout, inflated with attachToRoot false
		// so RecyclerView does the attaching.
		View view = LayoutInflater.from(context).inflate(R.layout.item_placed_order, viewGroup, false);
		return new DataObjectHolder(view);
	}
	
	
	@Override
	public void onBindViewHolder(DataObjectHolder holder, int position) {
		LcpPlacedOrder currentPlacedOrder = lcpPlacedOrderList.get(position);
		holder.textViewOrderId.setText(currentPlacedOrder.getOrderId() + "");
		holder.textViewUserName.setText(currentPlacedOrder.getUserName() + "");
		
		Date date = null;
		// Parsing is lenient by default and reads only from the start of the string, so trailing
		// text such as a time is ignored; text that does not start with a date leaves date null
		// and the raw timestamp is shown.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		try {
			date = formatter.parse(currentPlacedOrder.getTimeStamp());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.ENGLISH);
		String orderDate = date != null ? dateFormat.format(date) : currentPlacedOrder.getTimeStamp();
		
		
		holder.textViewOrderDate.setText("Order Date: " + orderDate);
		// The shared item_placed_order layout is adjusted here, so only this list centres its date
		// text.
		holder.textViewOrderDate.setGravity(Gravity.CENTER);
		
		// Only the exact strings "NA" and "BANK" get fixed labels; anything else is shown as a
		// transaction id, and a null id throws NullPointerException from the switch.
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
		return lcpPlacedOrderList.size();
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
					// getAdapterPosition can be RecyclerView.NO_POSITION while a layout is
					// pending; the value is forwarded unchecked.
					lcpPlacedOrderFragment.clickListener(getAdapterPosition());
				}
			});
		}
	}
}
