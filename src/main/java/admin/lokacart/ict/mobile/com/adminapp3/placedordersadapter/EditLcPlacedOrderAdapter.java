/*
 * Shows each item of an already placed order as an editable row and keeps the shared item list and
 * the order total in step with what the user types. Rows read from and write back to the static
 * Master.editLcPlacedOrderItems list, and Master.changeCheckList supplies a per-position upper
 * bound used when a row shows the out-of-stock label. Each view holder owns one
 * EditProductQuantityListener. onBindViewHolder re-aims that listener at the current position and
 * views, wires the plus and minus buttons, and finally sets the quantity text, which fires the
 * listener. The listener stores the new quantity, then recomputes the row total and the
 * whole-order total into the shared TextView.
 */
package admin.lokacart.ict.mobile.com.adminapp3.placedordersadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;

public class EditLcPlacedOrderAdapter extends RecyclerView.Adapter<EditLcPlacedOrderAdapter.DataObjectHolder> {
    private final Context context;
    /**
     * One TextView for the whole order, shared by every row's listener; each quantity change
     * rewrites it from the sum over all items.
     */
    private final TextView textViewOrderTotal;
    /**
     * Compared with the literal "true" in onBindViewHolder; any other value, including a different
     * case, skips the stock checks.
     */
    private final String stockEnabledStatus;

    public EditLcPlacedOrderAdapter(Context context,TextView textViewOrderTotal,String stockEnabledStatus) {
        this.context=context;
        this.textViewOrderTotal=textViewOrderTotal;
        this.stockEnabledStatus=stockEnabledStatus;
    }

    @Override
    public EditLcPlacedOrderAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_order,parent,false);
        // A fresh listener per holder, not per binding; onBindViewHolder later points it at
        // whichever position the holder shows.
        return new  EditLcPlacedOrderAdapter.DataObjectHolder(view,new  EditLcPlacedOrderAdapter.EditProductQuantityListener());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(EditLcPlacedOrderAdapter.DataObjectHolder holder, final int position) {

        // Removing before adding keeps exactly one registration of this holder's watcher.
        // Otherwise a recycled holder that was bound before would get the same watcher twice and
        // run afterTextChanged twice per edit.
        holder.editTextProductQuantity.removeTextChangedListener(holder.editProductQuantityListener);
        holder.editTextProductQuantity.addTextChangedListener(holder.editProductQuantityListener);
        // Must come before the setText at the end of this method, because that setText fires the
        // watcher, which writes to the list at the stored position.
        holder.editProductQuantityListener.updatePosition(position,textViewOrderTotal,holder.textViewPoductTotalPrice,
                holder.editTextProductQuantity,holder.imageButtonPlus,holder.imageButtonMinus,holder.textViewProductStockStatus);
        holder.textViewProductName.setText(Master.editLcPlacedOrderItems.get(position).getProductName()+"");
        holder.textViewProductPerUnitPrice.setText("\u20B9"+ Master.editLcPlacedOrderItems.get(position).getRate());
        holder.imageButtonPlus.setImageResource(R.drawable.ic_plus);
        holder.imageButtonMinus.setImageResource(R.drawable.ic_minus);

        double editProductRate = Double.parseDouble(Master.editLcPlacedOrderItems.get(position).getRate());
        double editProductQuantity  = Integer.parseInt(Master.editLcPlacedOrderItems.get(position).getQuantity())+0.0;

        DecimalFormat precision = new DecimalFormat("0.00");
        double productTotal = editProductRate*editProductQuantity;
        // Rounds to a whole amount before formatting, e.g. rate 12.5 × quantity 3 = 37.5 → 38 →
        // "38.00".
        int productTotalRounded = (int) Math.round(productTotal);
        String totalPriceProduct = precision.format(productTotalRounded);
        holder.textViewPoductTotalPrice.setText("\u20B9" + totalPriceProduct);

        // A stored quantity of 0 leaves minus disabled and grey.
        if (Integer.parseInt(Master.editLcPlacedOrderItems.get(position).getQuantity()) < 1) {
            holder.imageButtonMinus.setEnabled(false);
            holder.imageButtonMinus.setColorFilter(ContextCompat.getColor(context,R.color.gray), PorterDuff.Mode.SRC_IN);
        }

        // An empty field counts as 0, so the first press gives 1. The value is capped at 999, or
        // at the changeCheckList value for this position when the row's out-of-stock label is
        // visible. Each setText here fires the watcher, which stores the value and recomputes the
        // totals.
        holder.imageButtonPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int check;

                if (holder.editTextProductQuantity.getText().toString().trim().equals("")) {
                    check = 1;
                } else {
                    check = Integer.parseInt(holder.editTextProductQuantity.getText().toString().trim());
                    check = check + 1;
                }

                // Using >= both caps the value and greys plus as soon as 999 is reached, e.g.
                // pressing at 998 gives 999 with plus disabled.
                if (check >= 999) {

                    holder.editTextProductQuantity.setText("999");
                    holder.imageButtonPlus.setEnabled(false);
                    holder.imageButtonPlus.setColorFilter(ContextCompat.getColor(context, R.color.gray), PorterDuff.Mode.SRC_IN);

                }else if ((check >=Master.changeCheckList.get(position)) &&
                        holder.textViewProductStockStatus != null &&
                        holder.textViewProductStockStatus.getVisibility() == View.VISIBLE &&
                        holder.textViewProductStockStatus.getText().toString().equals(context.getResources().getString(R.string.label_out_of_stock))) {

                        // Reached only when the label reads out-of-stock: the quantity snaps to
                        // the changeCheckList bound, e.g. with bound 4 and field 4, check becomes
                        // 5 and is reset to 4.
                        holder.imageButtonPlus.setEnabled(false);
                        holder.imageButtonPlus.setColorFilter(ContextCompat.getColor(context,R.color.gray), PorterDuff.Mode.SRC_IN);
                        holder.editTextProductQuantity.setText(Master.changeCheckList.get(position)+"");

                } else {
                    holder.imageButtonPlus.setEnabled(true);
                    holder.imageButtonPlus.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.SRC_IN);
                    holder.editTextProductQuantity.setText(check + "");
                }
                // After any plus press the quantity is at least 1, so minus becomes usable.
                holder.imageButtonMinus.setEnabled(true);
                holder.imageButtonMinus.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.SRC_IN);
            }
        });

        // Decrements down to 1. Pressing at 1 empties the field, which the watcher stores as "0",
        // and greys minus. At 0 nothing changes.
        holder.imageButtonMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int check = Integer.parseInt(holder.editTextProductQuantity.getText().toString().trim());
                if (check>1) {
                    check = check - 1;
                    holder.editTextProductQuantity.setText(check+"");
                }else if (check==1){
                    holder.editTextProductQuantity.setText("");
                    holder.imageButtonMinus.setColorFilter(ContextCompat.getColor(context,R.color.gray), PorterDuff.Mode.SRC_IN);
                    holder.imageButtonMinus.setEnabled(false);
                }
            }
        });

        // Stock checks run only when stock handling is enabled. A stock quantity of exactly 0
        // shows the out-of-stock label, which is the text the plus handler and the watcher test
        // before applying the changeCheckList bound.
        if (stockEnabledStatus.equals("true")) {
            holder.editTextProductQuantity.setEnabled(true);
            if (Integer.parseInt(Master.editLcPlacedOrderItems.get(position).getStockQuantity()) != 0) {
                holder.imageButtonPlus.setEnabled(true);
                holder.imageButtonPlus.setColorFilter(ContextCompat.getColor(context,R.color.black), PorterDuff.Mode.SRC_IN);
                holder.imageButtonMinus.setEnabled(true);
                holder.imageButtonMinus.setColorFilter(ContextCompat.getColor(context,R.color.black), PorterDuff.Mode.SRC_IN);
                holder.textViewProductStockStatus.setVisibility(View.GONE);
            } else {
                holder.textViewProductStockStatus.setVisibility(View.VISIBLE);
                holder.textViewProductStockStatus.setText(context.getResources().getString(R.string.label_out_of_stock));
                holder.imageButtonPlus.setEnabled(false);
                holder.imageButtonPlus.setColorFilter(ContextCompat.getColor(context,R.color.gray), PorterDuff.Mode.SRC_IN);
            }

            // A quantity of exactly 1 disables minus.
            if (Integer.parseInt(Master.editLcPlacedOrderItems.get(position).getQuantity())==1){
                holder.imageButtonMinus.setEnabled(false);
                holder.imageButtonMinus.setColorFilter(ContextCompat.getColor(context,R.color.gray), PorterDuff.Mode.SRC_IN);
            }else {
                holder.imageButtonMinus.setEnabled(true);
                holder.imageButtonMinus.setColorFilter(ContextCompat.getColor(context,R.color.gray), PorterDuff.Mode.SRC_IN);
            }
        }else {
            // Without stock handling the label is hidden, so the changeCheckList bound never
            // applies to this row.
            holder.textViewProductStockStatus.setVisibility(View.GONE);
            holder.editTextProductQuantity.setEnabled(true);
        }

        // Runs last: setting the text fires afterTextChanged, which stores the value back,
        // recomputes both totals and may reset the plus and minus states chosen above.
        holder.editTextProductQuantity.setText(Master.editLcPlacedOrderItems.get(position).getQuantity()+"");
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared static list, so rows follow that list rather
        // than any copy held here.
        return Master.editLcPlacedOrderItems.size();
    }

    /**
     * Caches the row's views once per inflation, together with the single watcher attached to its
     * quantity field.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {
       final TextView textViewProductName;
       final TextView textViewProductPerUnitPrice;
       final TextView textViewPoductTotalPrice;
       final TextView textViewProductStockStatus;
       final ImageButton imageButtonPlus;
       final ImageButton imageButtonMinus;
       final EditText editTextProductQuantity;
       final EditProductQuantityListener editProductQuantityListener;

        DataObjectHolder(View itemView, EditProductQuantityListener editProductQuantityListener) {
            super(itemView);

            textViewProductName = itemView.findViewById(R.id.text_view_edit_order_prodcut_name);
            textViewProductPerUnitPrice = itemView.findViewById(R.id.text_view_edit_order_product_per_unit_price);
            textViewPoductTotalPrice = itemView.findViewById(R.id.text_view_edit_order_product_total_price);
            textViewProductStockStatus = itemView.findViewById(R.id.text_view_edit_order_product_stock_status);
            imageButtonPlus = itemView.findViewById(R.id.image_button_plus);
            imageButtonMinus = itemView.findViewById(R.id.image_button_minus);
            editTextProductQuantity = itemView.findViewById(R.id.edit_text_edit_order_product_quantity);

            this.editProductQuantityListener = editProductQuantityListener;
        }
    }

    /**
     * Inner rather than static so it can use the adapter's context for colours and strings. It
     * holds only the view references and position set by updatePosition, so it must be re-aimed
     * each time its holder is bound.
     */
    private class EditProductQuantityListener implements TextWatcher {
        private TextView textViewProductTotalPrice;
        private EditText editTextProductQuantity;
        private ImageButton imageButtonPlus;
        private ImageButton imageButtonMinus;
        private TextView textViewOrderTotal;
        private TextView textViewProductStockStatus;
        private int position;

        EditProductQuantityListener() {

        }

        /**
         * Called on every bind. The textViewOrderTotal argument is the adapter's shared view, so
         * every watcher writes the same order total.
         */
        void updatePosition(int position,TextView textViewOrderTotal,TextView textViewPoductTotalPrice,
                            EditText editTextProductQuantity,ImageButton imageButtonPlus,
                            ImageButton imageButtonMinus,TextView textViewProductStockStatus) {
            this.position = position;
            this.textViewProductTotalPrice = textViewPoductTotalPrice;
            this.editTextProductQuantity=editTextProductQuantity;
            this.imageButtonPlus=imageButtonPlus;
            this.imageButtonMinus=imageButtonMinus;
            this.textViewOrderTotal=textViewOrderTotal;
            this.textViewProductStockStatus=textViewProductStockStatus;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void afterTextChanged(Editable editable) {

            try {
                if (editable.toString().equals("")){
                    Master.editLcPlacedOrderItems.get(position).setQuantity("0");

                    double productRate = Double.parseDouble(Master.editLcPlacedOrderItems.get(position).getRate());
                    double productQuantity = Integer.parseInt(Master.editLcPlacedOrderItems.get(position).getQuantity()) + 0.0;
                    try {
                        // The row total here is the raw double, e.g. 12.5 × 0 shows "₹0.0", unlike
                        // the rounded "0.00" form set in onBindViewHolder.
                        textViewProductTotalPrice.setText("\u20B9" + productRate * productQuantity);

                        double sum = 0;
                        // The order total sums rate × quantity over every item, not just this row.
                        // One unparsable rate or quantity returns before the order total is
                        // updated, after the row total was already set.
                        for (int i = 0; i < Master.editLcPlacedOrderItems.size(); i++) {
                            double moreRate = Double.parseDouble(Master.editLcPlacedOrderItems.get(i).getRate());
                            double moreQuantity = Integer.parseInt(Master.editLcPlacedOrderItems.get(i).getQuantity()) + 0.0;
                            sum = sum + (moreRate * moreQuantity);
                        }

                        DecimalFormat precision = new DecimalFormat("0.00");
                        // Rounded to a whole amount, then shown with two decimals, e.g. 37.5 +
                        // 20.25 = 57.75 → 58 → "58.00".
                        int sumRounded = (int) Math.round(sum);
                        String orderTotalForProduct = precision.format(sumRounded);
                        textViewOrderTotal.setText("\u20B9" + orderTotalForProduct);

                        imageButtonMinus.setEnabled(false);
                        imageButtonMinus.setColorFilter(ContextCompat.getColor(context, R.color.gray), PorterDuff.Mode.SRC_IN);
                        imageButtonPlus.setEnabled(true);
                        imageButtonPlus.setColorFilter(ContextCompat.getColor(context,R.color.black), PorterDuff.Mode.SRC_IN);
                    } catch (final NumberFormatException e) {
                        return;
                    } catch (Exception error) {
                        return;
                    }

                }else {

                    imageButtonMinus.setEnabled(true);
                    imageButtonMinus.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.SRC_IN);

                    // Above 999 the field is rewritten to "999". That setText re-enters this
                    // method with "999" before the lines below run, and this call then stores
                    // "999" again.
                    if (Integer.parseInt(editable.toString())>999){
                        editTextProductQuantity.setText("999");
                        imageButtonPlus.setEnabled(false);
                        imageButtonPlus.setColorFilter(ContextCompat.getColor(context,R.color.gray), PorterDuff.Mode.SRC_IN);
                        Master.editLcPlacedOrderItems.get(position).setQuantity("999");

                    }else if (Integer.parseInt(editable.toString())==0){
                        // A typed 0 disables minus; plus stays usable.
                        imageButtonMinus.setEnabled(false);
                        imageButtonMinus.setColorFilter(ContextCompat.getColor(context, R.color.gray), PorterDuff.Mode.SRC_IN);
                        imageButtonPlus.setEnabled(true);
                        imageButtonPlus.setColorFilter(ContextCompat.getColor(context,R.color.black), PorterDuff.Mode.SRC_IN);
                        Master.editLcPlacedOrderItems.get(position).setQuantity("0");

                    }else  {

                        // At exactly the changeCheckList bound on an out-of-stock row, the value
                        // is kept but plus is greyed.
                        if ((Integer.parseInt(editable.toString())== Master.changeCheckList.get(position)) &&
                                textViewProductStockStatus != null &&
                                textViewProductStockStatus.getVisibility() == View.VISIBLE &&
                                textViewProductStockStatus.getText().toString().equals(context.getResources().getString(R.string.label_out_of_stock))) {
                            imageButtonPlus.setEnabled(false);
                            imageButtonPlus.setColorFilter(ContextCompat.getColor(context,R.color.gray), PorterDuff.Mode.SRC_IN);
                            Master.editLcPlacedOrderItems.get(position).setQuantity(Master.changeCheckList.get(position)+"");

                        }else if ((Integer.parseInt(editable.toString())> Master.changeCheckList.get(position)) &&
                                textViewProductStockStatus != null &&
                                textViewProductStockStatus.getVisibility() == View.VISIBLE &&
                                textViewProductStockStatus.getText().toString().equals(context.getResources().getString(R.string.label_out_of_stock))) {

                            // Above the bound the field is rewritten to the bound, e.g. typing 9
                            // with bound 4 shows and stores 4. The setText re-enters this method
                            // through the equal-to-bound branch.
                            imageButtonPlus.setEnabled(false);
                            imageButtonPlus.setColorFilter(ContextCompat.getColor(context,R.color.gray), PorterDuff.Mode.SRC_IN);
                            editTextProductQuantity.setText(Master.changeCheckList.get(position)+"");
                            Master.editLcPlacedOrderItems.get(position).setQuantity(Master.changeCheckList.get(position)+"");

                        }else{

                            // Passing the value through parseInt stores "7" for a typed "007",
                            // while the field keeps the typed text.
                            Master.editLcPlacedOrderItems.get(position).setQuantity(Integer.parseInt(editable.toString())+"");

                            imageButtonPlus.setEnabled(true);
                            imageButtonPlus.setColorFilter(ContextCompat.getColor(context,R.color.black), PorterDuff.Mode.SRC_IN);

                        }

                    }

                    // Reads the quantity just stored, so clamped values such as 999 or the bound
                    // are what feed the totals.
                    double productRate = Double.parseDouble(Master.editLcPlacedOrderItems.get(position).getRate());
                    double productQuantity  = Integer.parseInt(Master.editLcPlacedOrderItems.get(position).getQuantity())+0.0;

                    try {

                        // Like the empty-text branch, the row total is shown unrounded, e.g. 12.5
                        // × 3 gives "₹37.5".
                        textViewProductTotalPrice.setText("\u20B9" + productRate*productQuantity);

                        double sum = 0;
                        for (int i = 0; i < Master.editLcPlacedOrderItems.size(); i++){
                            double moreRate =  Double.parseDouble(Master.editLcPlacedOrderItems.get(i).getRate());
                            double moreQuantity  = Integer.parseInt(Master.editLcPlacedOrderItems.get(i).getQuantity())+0.0;
                            sum = sum+(moreRate*moreQuantity);
                        }

                        DecimalFormat precision = new DecimalFormat("0.00");
                        int sumRounded = (int) Math.round(sum);
                        String orderTotalForProduct = precision.format(sumRounded);
                        textViewOrderTotal.setText("\u20B9" + orderTotalForProduct);

                    } catch (final NumberFormatException e) {
                        return;
                    } catch (Exception error) {
                        return;
                    }
                }


            } catch (NumberFormatException exception) {
                return;
            } catch (Exception exception) {
                return;
            }
        }
    }
}
