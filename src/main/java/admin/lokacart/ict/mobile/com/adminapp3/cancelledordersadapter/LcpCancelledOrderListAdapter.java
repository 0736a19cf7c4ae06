/*
 * Lists cancelled orders as cards, each showing the order id, user name, an order date rewritten
 * into a readable form and a label for how payment was made. Rows come from the
 * item_cancelled_order layout inflated with the supplied context. Card taps pass the row's adapter
 * position to LcpCancelledOrderFragment.clickListener, leaving the response to the fragment. The
 * timestamp here is parsed as a day/month/year date with no time of day.
 */
package admin.lokacart.ict.mobile.com.adminapp3.cancelledordersadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.cancelledordersfragment.LcpCancelledOrderFragment;
import admin.lokacart.ict.mobile.com.adminapp3.cancelledordersmodel.LcpCancelledOrder;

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

public class LcpCancelledOrderListAdapter extends RecyclerView.Adapter<LcpCancelledOrderListAdapter.DataObjectHolder> {

    /**
     * Backing list stored from the constructor without copying; row count and bound data both come
     * from it.
     */
    private List<LcpCancelledOrder> lcpCancelledOrderArrayList;

    private final Context context;
    /**
     * Target of every card tap; it must be supplied before rows are shown and tapped.
     */
    private LcpCancelledOrderFragment lcpCancelledOrderFragment;

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView textViewOrderId, textViewUserName, textViewOrderDate, textViewDeliveryOption;
        final CardView cardViewCancelledOrder;

        DataObjectHolder(View itemView) {
            super(itemView);
            textViewOrderId = (TextView) itemView.findViewById(R.id.text_view_order_id);
            textViewUserName = (TextView) itemView.findViewById(R.id.text_view_username);
            textViewOrderDate = (TextView) itemView.findViewById(R.id.text_view_order_date);
            textViewDeliveryOption = (TextView) itemView.findViewById(R.id.text_view_delivery_option);
            cardViewCancelledOrder = (CardView)itemView.findViewById(R.id.card_view_cancelled_order);


            // The card gets its own anonymous listener that reads the position at tap time. A
            // recycled row therefore reports its current binding, or RecyclerView.NO_POSITION
            // while a layout change is pending.
            cardViewCancelledOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    lcpCancelledOrderFragment.clickListener(getAdapterPosition());

                }
            });
        }

        /**
         * Passes the holder's current adapter position to the fragment, the same call the card's
         * own listener makes.
         */
        @Override
        public void onClick(View view) {
            lcpCancelledOrderFragment.clickListener(getAdapterPosition());
        }
    }

    public LcpCancelledOrderListAdapter(ArrayList<LcpCancelledOrder> lcpCancelledOrderArrayList,
                                        LcpCancelledOrderFragment lcpCancelledOrderFragment,
                                        Context context) {
        this.lcpCancelledOrderArrayList = lcpCancelledOrderArrayList;
        this.context = context;
        this.lcpCancelledOrderFragment = lcpCancelledOrderFragment;
    }

    @Override
    public LcpCancelledOrderListAdapter.DataObjectHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cancelled_order, parent, false);
        return new LcpCancelledOrderListAdapter.DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(LcpCancelledOrderListAdapter.DataObjectHolder holder, int position) {
        LcpCancelledOrder lcpCancelledOrder = lcpCancelledOrderArrayList.get(position);
        // Concatenating with an empty string gives setText a string, so the id is displayed and
        // not treated as a resource id.
        holder.textViewOrderId.setText(lcpCancelledOrder.getOrderId()+"");
        holder.textViewUserName.setText(lcpCancelledOrder.getUserName());

        Date date = null;
        try {
            // The timestamp must look like 05/03/2016, day before month. A ParseException is
            // printed and leaves date null.
            date = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(lcpCancelledOrder.getTimeStamp());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // For 05/03/2016 this shows Sat, Mar 5, 2016; when parsing failed, the raw timestamp is
        // shown instead.
        String newDateStr = date != null
                ? new SimpleDateFormat("EEE, MMM d, yyyy", Locale.ENGLISH).format(date)
                : lcpCancelledOrder.getTimeStamp();
        holder.textViewOrderDate.setText("Order Date: " + newDateStr);

        String transactionId = lcpCancelledOrder.getTransId();


        // transId must not be null, or the String switch throws NullPointerException. BANK maps to
        // Bank Payment and NA to Cash On Delivery; any other value is printed as a transaction id.
        switch (transactionId) {
            case "BANK":
                holder.textViewDeliveryOption.setText("Bank Payment");
                break;
            case "NA":
                holder.textViewDeliveryOption.setText("Cash On Delivery");
                break;
            default:
                holder.textViewDeliveryOption.setText("Transaction ID: " + transactionId);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return lcpCancelledOrderArrayList.size();
    }
}
