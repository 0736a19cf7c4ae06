/*
 * Shows processed orders in a RecyclerView, one card per order with its id, user name, and order
 * and delivery dates rewritten in a readable form. onCreateViewHolder inflates the card and builds
 * a DataObjectHolder, onBindViewHolder fills it from the list entry at that position, and a tap on
 * the card sends the row's position to the fragment's clickListener. The constructor keeps the
 * caller's list itself, so getItemCount follows later changes to it.
 */
package admin.lokacart.ict.mobile.com.adminapp3.processedordersadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.processedordersfragment.LcProcessedOrderFragment;
import admin.lokacart.ict.mobile.com.adminapp3.processedordersmodel.LcProcessedOrder;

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

public class LcProcessedOrderListAdapter extends RecyclerView.Adapter<LcProcessedOrderListAdapter.DataObjectHolder> {

    private final Context context;
    private List<LcProcessedOrder> lcProcessedOrderArrayList;

    private LcProcessedOrderFragment lcProcessedOrderFragment;


    public LcProcessedOrderListAdapter(ArrayList<LcProcessedOrder> lcProcessedOrderArrayList, LcProcessedOrderFragment lcProcessedOrderFragment, Context context) {

        this.lcProcessedOrderArrayList = lcProcessedOrderArrayList;
        this.context = context;
        this.lcProcessedOrderFragment = lcProcessedOrderFragment;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_processed_order, parent, false);
        return new LcProcessedOrderListAdapter.DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final LcProcessedOrderListAdapter.DataObjectHolder holder, int position) {

        final LcProcessedOrder lcProcessedOrder = lcProcessedOrderArrayList.get(position);

        // Joining with an empty string turns the numeric id into text; an int passed straight to
        // setText would be taken as a string resource id.
        holder.textViewOrderId.setText("" + lcProcessedOrder.getOrderId());
        holder.textViewUserName.setText(lcProcessedOrder.getUserName());

        String string = lcProcessedOrder.getTimeStamp();
        // The timestamp must begin with this pattern, e.g. 2017-03-05 14:20:01.000 becomes Sun,
        // Mar 5, 2017; parse stops where the pattern ends, so any trailing text is ignored.
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
        Date date = null;
        SimpleDateFormat outFormat = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.ENGLISH);
        String goal;
        try {
            date = inFormat.parse(string);
            goal = outFormat.format(date);
        } catch (Exception e) {
            // Catching Exception rather than only ParseException also covers a null timestamp,
            // which fails inside parse.
            e.printStackTrace();
            // Unparseable order dates are shown as received
            goal = string;
        }
        holder.textViewOrderDate.setText("Order Date: " + goal);

        string = lcProcessedOrder.getDelDate();
        try {
            // Not Applicable is a marker value shown unchanged, so it is tested before any
            // parsing; a null delivery date fails at equals and ends up in the catch below.
            if (!string.equals("Not Applicable")) {
                // This pattern has no milliseconds, yet 2017-03-06 09:00:00.000 still parses,
                // because the trailing .000 is left unread.
                inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                date = inFormat.parse(string);

                outFormat = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.ENGLISH);
                goal = outFormat.format(date);

            } else {
                goal = "Not Applicable";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unparseable delivery dates are shown as received
            goal = string;
        }

        holder.textViewDeliveryDate.setText("Delivery Date: " + goal);
    }

    @Override
    public int getItemCount() {
        return lcProcessedOrderArrayList.size();
    }

    /**
     * A non-static inner class, so its click listener can reach the adapter's fragment field.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {

        final TextView textViewOrderId;
        final TextView textViewUserName;
        final TextView textViewOrderDate;
        final TextView textViewDeliveryDate;

        final CardView cardViewProcessedOrder;


        DataObjectHolder(View itemView) {
            super(itemView);

            textViewOrderId = (TextView) itemView.findViewById(R.id.text_view_order_id);
            textViewUserName = (TextView) itemView.findViewById(R.id.text_view_username);
            textViewOrderDate = (TextView) itemView.findViewById(R.id.text_view_order_date);
            textViewDeliveryDate = (TextView) itemView.findViewById(R.id.text_view_delivery_date);

            cardViewProcessedOrder = (CardView) itemView.findViewById(R.id.card_view_processed_order);
            cardViewProcessedOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current place in the adapter and can be
                    // RecyclerView.NO_POSITION (-1) while updates are pending; the value is passed
                    // on as is.
                    lcProcessedOrderFragment.clickListener(getAdapterPosition());
                }
            });

        }
    }
}
