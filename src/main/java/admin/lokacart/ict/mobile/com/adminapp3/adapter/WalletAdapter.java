/*
 * RecyclerView adapter for wallet transaction history, binding each WalletTransactionsModel into
 * one item_wallet row. A row shows the transaction id, the added and removed amounts, a signed and
 * coloured net amount, and the transaction timestamp split into date and time. The amount strings
 * are parsed as numbers to pick the sign, and the timestamp string is reparsed for display on
 * every bind.
 */
package admin.lokacart.ict.mobile.com.adminapp3.adapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.model.WalletTransactionsModel;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context activity;
    private List<WalletTransactionsModel> walletTransactionsModelList;
    /**
     * Always two decimals with at least one integer digit; for example, 12.5 becomes "12.50" and
     * 0.456 becomes "0.46".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    public WalletAdapter(Context activity, List<WalletTransactionsModel> walletTransactionsModelList) {
        this.walletTransactionsModelList = walletTransactionsModelList;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wallet, parent, false);
        return new VContentInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WalletTransactionsModel wtm = walletTransactionsModelList.get(position);
        ((VContentInfoHolder) holder).tv_tranc_id.setText("" + wtm.getTransactionid());
        // Currency text from resources, prefixed to every amount shown. Both amount strings must
        // parse as numbers, because a non-numeric value throws out of this method.
        String rs = activity.getResources().getString(R.string.Rs);
        ((VContentInfoHolder) holder).tv_add_amount.setText(""+rs+wtm.getAdd_amount());
        ((VContentInfoHolder) holder).tv_remove_amount.setText(""+rs+wtm.getRemove_amount());
        ((VContentInfoHolder) holder).tv_amount.setText(""+rs+wtm.getRemove_amount());
        // Compares the value, so any zero such as "0" or "0.00" counts as no removal and shows the add
        // amount in green.
        if (java.lang.Double.parseDouble(wtm.getRemove_amount()) == 0) {
            // For example, add "150" with remove "0" shows "+", the currency text and "150.00" in
            // green. Remove "20.5" shows "-", the currency text and "20.50" in red, and the add
            // amount is not shown in this view.
            java.lang.Double amountTotal = java.lang.Double.valueOf(wtm.getAdd_amount());
            ((VContentInfoHolder) holder).tv_amount.setText("+" + rs + df.format(amountTotal));
            ((VContentInfoHolder) holder).tv_amount.setTextColor(Color.GREEN);
        } else {
            java.lang.Double amountTotal = java.lang.Double.valueOf(wtm.getRemove_amount());
            ((VContentInfoHolder) holder).tv_amount.setText("-" + rs + df.format(amountTotal));
            ((VContentInfoHolder) holder).tv_amount.setTextColor(Color.RED);
        }
        // The transaction date must start with this pattern (the fraction of a second after it is
        // not read). If parsing fails, the date and time views keep whatever text the recycled
        // holder last showed.
        DateFormat dbFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date date = null;
        try {
            date = dbFormater.parse(wtm.getTransaction_date());
            // A time of 14:05:09 gives "14:05" in tv_time, and tv_date_time joins the date and
            // time with one space.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            String strDate = dateFormat.format(date);
            String strTime = timeFormat.format(date);
            ((VContentInfoHolder) holder).tv_date.setText(strDate);
            ((VContentInfoHolder) holder).tv_time.setText(strTime);
            ((VContentInfoHolder) holder).tv_date_time.setText(strDate + " " + strTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return walletTransactionsModelList.size();
    }

    /**
     * onCreateViewHolder creates only this type, so the casts in onBindViewHolder always match.
     * All seven views are looked up once here and reused across binds.
     */
    private class VContentInfoHolder extends RecyclerView.ViewHolder {
        TextView tv_tranc_id, tv_add_amount, tv_remove_amount, tv_date, tv_time, tv_date_time, tv_amount;

        public VContentInfoHolder(View itemView) {
            super(itemView);
            tv_tranc_id = (TextView) itemView.findViewById(R.id.tv_tranc_id);
            tv_add_amount = (TextView) itemView.findViewById(R.id.tv_add_amount);
            tv_remove_amount = (TextView) itemView.findViewById(R.id.tv_remove_amount);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_date_time = (TextView) itemView.findViewById(R.id.tv_date_time);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
        }
    }
}
