/*
 * Shows processed orders in a RecyclerView, one card per order with id, user name, order date and
 * delivery date, using the same card layout as LcProcessedOrderListAdapter. Here the order
 * timestamp is a day-first date with no time. onCreateViewHolder inflates the card,
 * onBindViewHolder fills it from the list entry at that position, and a card tap hands the row's
 * position to the fragment's clickListener. The constructor keeps the caller's list itself, so
 * getItemCount follows later changes to it.
 */
package admin.lokacart.ict.mobile.com.adminapp3.processedordersadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.processedordersfragment.LcpProcessedOrderFragment;
import admin.lokacart.ict.mobile.com.adminapp3.processedordersmodel.LcpProcessedOrder;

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

public class LcpProcessedOrderListAdapter extends RecyclerView.Adapter<LcpProcessedOrderListAdapter.DataObjectHolder> {

    private final Context context;
    private List<LcpProcessedOrder> lcpProcessedOrderArrayList;

    private LcpProcessedOrderFragment lcpProcessedOrderFragment;


    public LcpProcessedOrderListAdapter(ArrayList<LcpProcessedOrder> lcpProcessedOrderArrayList, LcpProcessedOrderFragment lcpProcessedOrderFragment, Context context) {

        this.lcpProcessedOrderArrayList = lcpProcessedOrderArrayList;
        this.context = context;
        this.lcpProcessedOrderFragment = lcpProcessedOrderFragment;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_processed_order, parent, false);
        return new LcpProcessedOrderListAdapter.DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final LcpProcessedOrderListAdapter.DataObjectHolder holder, int position) {

        final LcpProcessedOrder lcpProcessedOrder = lcpProcessedOrderArrayList.get(position);

        // The empty-string join makes text of the numeric id, since setText with an int would look
        // up a string resource.
        holder.textViewOrderId.setText("" + lcpProcessedOrder.getOrderId());
        holder.textViewUserName.setText(lcpProcessedOrder.getUserName());

        String string = lcpProcessedOrder.getTimeStamp();
        // E.g. 05/03/2017 becomes Sun, Mar 5, 2017; the parser is lenient by default, so
        // 31/02/2017 rolls over to Mar 3, 2017 instead of failing.
        SimpleDateFormat inFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            date = inFormat.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat outFormat = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.ENGLISH);
        // Only ParseException is caught above; when it happens, date stays null and the text is
        // shown as received.
        String goal = date != null ? outFormat.format(date) : string;
        holder.textViewOrderDate.setText("Order Date: " + goal);

        string = lcpProcessedOrder.getDelDate();
        try {
            // Not Applicable is a marker value kept as it is; a null delivery date fails at equals
            // and is handled by the catch below.
            if (!string.equals("Not Applicable")) {
                // Delivery dates use a different pattern from order dates here; extra text after
                // the seconds, such as .000, is ignored by parse.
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
        return lcpProcessedOrderArrayList.size();
    }

    /**
     * A non-static inner class, so the click listener can reach the adapter's fragment field.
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
                    // The position can be RecyclerView.NO_POSITION (-1) while adapter updates are
                    // pending, and it is passed on as is.
                    lcpProcessedOrderFragment.clickListener(getAdapterPosition());
                }
            });

        }
    }
}
