/*
 * Shows cancelled orders as clickable cards, one per list entry, each with the order id, user
 * name, a reformatted order date and a payment label. Rows are inflated from item_cancelled_order
 * using the context passed in. A tap on a card sends that row's adapter position back to the
 * owning LcCancelledOrderFragment through clickListener, and the fragment decides what to open.
 * The list and the fragment are both taken at construction and used directly by binding and
 * clicks.
 */
package admin.lokacart.ict.mobile.com.adminapp3.cancelledordersadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.cancelledordersfragment.LcCancelledOrderFragment;
import admin.lokacart.ict.mobile.com.adminapp3.cancelledordersmodel.LcCancelledOrder;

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

public class LcCancelledOrderListAdapter extends RecyclerView.Adapter<LcCancelledOrderListAdapter.DataObjectHolder> {

    /**
     * Stored by reference from the constructor; its size is the row count and its entries feed
     * each bind.
     */
    private List<LcCancelledOrder> lcCancelledOrderArrayList;

    private final Context context;
    /**
     * Receives every card click, so it must be set before any row can be tapped.
     */
    private LcCancelledOrderFragment lcCancelledOrderFragment;

    public class DataObjectHolder extends RecyclerView.ViewHolder {

        final TextView textViewOrderId;
        final TextView textViewUserName;
        final TextView textViewOrderDate;
        final TextView textViewDeliveryOption;
        final CardView cardViewCancelledOrder;

        DataObjectHolder(View itemView) {
            super(itemView);
            textViewOrderId = (TextView) itemView.findViewById(R.id.text_view_order_id);
            textViewUserName = (TextView) itemView.findViewById(R.id.text_view_username);
            textViewOrderDate = (TextView) itemView.findViewById(R.id.text_view_order_date);
            textViewDeliveryOption = (TextView) itemView.findViewById(R.id.text_view_delivery_option);
            cardViewCancelledOrder = (CardView)itemView.findViewById(R.id.card_view_cancelled_order);

            // The listener is set once per holder, so a recycled row reports the position it is
            // currently bound to. During a pending layout change getAdapterPosition can return
            // RecyclerView.NO_POSITION, and that value is passed on unchanged.
            cardViewCancelledOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    lcCancelledOrderFragment.clickListener(getAdapterPosition());

                }
            });
        }
    }

    public LcCancelledOrderListAdapter(ArrayList<LcCancelledOrder> lcCancelledOrderArrayList,
                                       LcCancelledOrderFragment lcCancelledOrderFragment,
                                       Context context) {
        this.lcCancelledOrderArrayList = lcCancelledOrderArrayList;
        this.context = context;
        this.lcCancelledOrderFragment = lcCancelledOrderFragment;
    }

    @Override
    public LcCancelledOrderListAdapter.DataObjectHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cancelled_order, parent, false);
        return new LcCancelledOrderListAdapter.DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(LcCancelledOrderListAdapter.DataObjectHolder holder, int position) {
        LcCancelledOrder lcCancelledOrder = lcCancelledOrderArrayList.get(position);
        // Appending an empty string turns the id into text, so setText receives a string and not a
        // number it could read as a resource id.
        holder.textViewOrderId.setText(lcCancelledOrder.getOrderId()+"");
        holder.textViewUserName.setText(lcCancelledOrder.getUserName());

        Date date = null;
        try {
            // The timestamp is expected in a form like 2016-03-05 14:20:00.000. On a
            // ParseException the stack trace is printed and date stays null.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).parse(lcCancelledOrder.getTimeStamp());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A parsed date reads like Sat, Mar 5, 2016; an unparseable timestamp is shown exactly as
        // received, so the row still gets a date line.
        String newDateStr = date != null
                ? new SimpleDateFormat("EEE, MMM d, yyyy", Locale.ENGLISH).format(date)
                : lcCancelledOrder.getTimeStamp();
        holder.textViewOrderDate.setText("Order Date: " + newDateStr);

        String transactionId = lcCancelledOrder.getTransId();


        // A switch on a String throws NullPointerException when the value is null, so every order
        // needs a transId. BANK and NA are fixed markers; any other value is shown as a
        // transaction id after the prefix.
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
        return lcCancelledOrderArrayList.size();
    }
}
