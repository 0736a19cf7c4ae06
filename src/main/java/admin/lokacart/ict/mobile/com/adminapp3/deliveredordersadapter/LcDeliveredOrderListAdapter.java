/*
 * Shows delivered orders as cards in a RecyclerView and turns each order's fields into display
 * text. The adapter keeps the list and the fragment it is given. onBindViewHolder reads the order
 * at a position and writes its id, user name and payment status. It also rewrites the order and
 * delivery time stamps as weekday, month, day and year, and shows the raw stamp when parsing
 * fails. Each holder wires its card so that a tap sends the card's current position to the
 * fragment's clickListener.
 */
package admin.lokacart.ict.mobile.com.adminapp3.deliveredordersadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.deliveredordersfragment.LcDeliveredOrderFragment;
import admin.lokacart.ict.mobile.com.adminapp3.deliveredordersmodel.LcDeliveredOrder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LcDeliveredOrderListAdapter extends RecyclerView.Adapter<LcDeliveredOrderListAdapter.DataObjectHolder>{
    private final Context context;
    /**
     * Only the reference is stored, not a copy, so the item count and binding reflect whatever the
     * caller's list holds when RecyclerView asks.
     */
    private List<LcDeliveredOrder> lcDeliveredOrderArrayList;
    private LcDeliveredOrderFragment lcDeliveredOrderFragment;

    public LcDeliveredOrderListAdapter(ArrayList<LcDeliveredOrder> lcDeliveredOrderArrayList, LcDeliveredOrderFragment lcDeliveredOrderFragment, Context context) {
        this.lcDeliveredOrderArrayList = lcDeliveredOrderArrayList;
        this.context = context;
        this.lcDeliveredOrderFragment = lcDeliveredOrderFragment;
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // is still used to resolve the row's layout parameters.
        View view = layoutInflater.inflate(R.layout.item_delivered_order, parent, false);
        return new DataObjectHolder(view, context);

    }

    @Override
    public void onBindViewHolder(@NonNull final DataObjectHolder holder, int position) {
        LcDeliveredOrder lcDeliveredOrder = lcDeliveredOrderArrayList.get(position);
        // Concatenating with an empty string makes the argument a String whatever type the id has,
        // so setText uses the text overload instead of treating an int as a string resource id.
        holder.textViewOrderId.setText(""+lcDeliveredOrder.getOrderId());
        holder.textViewUserName.setText(lcDeliveredOrder.getUserName());

        // Only the exact string "true" counts as paid; any other value, such as "false" or "True",
        // shows as unpaid.
        if(lcDeliveredOrder.getPayment().equals("true")){
            // set paid if paid
            holder.textViewPaymentStatus.setText(R.string.textview_paid);
            // The typeface is set in both branches because holders are reused; a row that once
            // showed a bold unpaid label would otherwise stay bold after being rebound to a paid
            // order.
            holder.textViewPaymentStatus.setTypeface(Typeface.DEFAULT);
        }
        else {
            // set unpaid if unpaid
            holder.textViewPaymentStatus.setText(R.string.textview_unpaid);
            holder.textViewPaymentStatus.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // order date from time stamp
        Date date = null;
        try {
            // The pattern needs a millisecond part after the seconds, so a stamp without it throws
            // ParseException and date stays null.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).parse(lcDeliveredOrder.getTimeStamp());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Locale.ENGLISH keeps the weekday and month names in English whatever the device language
        // is.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.ENGLISH);
        // fall back to the raw time stamp if it could not be parsed
        String orderDate = date != null ? formatter.format(date) : lcDeliveredOrder.getTimeStamp();
        holder.textViewOrderDate.setText("Order Date: "+orderDate);

        // delivery date
        String timestamp = lcDeliveredOrder.getDelDate();

        try {
            // The literal "Not Applicable" skips parsing and is shown unchanged after the label.
            if(!timestamp.equals("Not Applicable")){
                Date date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(timestamp);
                formatter = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.ENGLISH);
                timestamp = formatter.format(date2);
            }
        } catch (Exception e) {
            // Any failure to parse the delivery stamp, which must be a dash-separated date with
            // time to whole seconds, leaves the received text in timestamp, and that text is
            // displayed.
            e.printStackTrace();
        }
        holder.textViewDeliveryDate.setText("Delivery Date: "+timestamp);

    }

    @Override
    public int getItemCount() {
        return lcDeliveredOrderArrayList.size();
    }

    /**
     * Holds a row's views, looked up once when the holder is created so that each bind does not
     * search the layout again.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder{
        final TextView textViewOrderId;
        final TextView textViewUserName;
        final TextView textViewOrderDate;
        final TextView textViewPaymentStatus;
        final TextView textViewDeliveryDate;
        final CardView cardViewDeliveredOrder;

        DataObjectHolder(View itemView, final Context context) {
            super(itemView);
            textViewOrderId = itemView.findViewById(R.id.text_view_order_id);
            textViewUserName = itemView.findViewById(R.id.text_view_username);
            textViewOrderDate = itemView.findViewById(R.id.text_view_order_date);
            textViewPaymentStatus = itemView.findViewById(R.id.text_view_payment_status);
            textViewDeliveryDate = itemView.findViewById(R.id.text_view_delivery_date);
            cardViewDeliveredOrder = itemView.findViewById(R.id.card_view_delivered_order);

            // The listener is attached once per holder, so it reads getAdapterPosition at click
            // time instead of capturing a bound position; while an update is pending that value
            // can be RecyclerView.NO_POSITION, and it is passed to the fragment as is.
            cardViewDeliveredOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // call delivered order click listener
                    lcDeliveredOrderFragment.clickListener(getAdapterPosition());
                }
            });
        }
    }
}
