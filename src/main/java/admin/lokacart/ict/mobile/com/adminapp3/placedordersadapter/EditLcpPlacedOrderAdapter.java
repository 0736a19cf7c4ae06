/*
 * Lets an admin change item quantities of a placed order in a list, keeping the shared
 * Master.editLcpPlacedOrderItems list and an order-total view in step with every edit.
 * onCreateViewHolder gives each row holder its own EditProductQuantityListener. onBindViewHolder
 * points that listener at the row's position and views, wires the plus and minus buttons, and sets
 * the quantity text last, which fires the listener. The listener writes the typed quantity back to
 * the shared item, caps it at remaining stock plus the value in Master.changeCheckList at the same
 * position, and recomputes the line and order totals. Both shared lists are read with the same
 * position, so they must line up item for item.
 */
package admin.lokacart.ict.mobile.com.adminapp3.placedordersadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;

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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;

public class EditLcpPlacedOrderAdapter extends RecyclerView.Adapter<EditLcpPlacedOrderAdapter.DataObjectHolder> {

    private final Context context;
    /**
     * Order-total view owned by the hosting screen; every listener rewrites it after each quantity
     * change.
     */
    private final TextView textViewOrderTotal;
    /**
     * Only the exact string "true" turns on stock checks in onBindViewHolder; any other value
     * hides the stock label and leaves the buttons as the earlier part of the bind set them.
     */
    private final String stockEnabledStatus;

    public EditLcpPlacedOrderAdapter(Context context, TextView textViewOrderTotal,String stockEnabledStatus) {
        this.context = context;
        this.textViewOrderTotal=textViewOrderTotal;
        this.stockEnabledStatus=stockEnabledStatus;
    }

    /**
     * Caches the row's views and keeps one quantity listener for the holder's lifetime, so a
     * recycled holder reuses it rather than gaining another.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder{
        final TextView textViewProductName;
        final TextView textViewProductPerUnitPrice;
        final TextView textViewPoductTotalPrice;
        final TextView textViewProductStockStatus;
        final ImageButton imageButtonPlus;
        final ImageButton imageButtonMinus;
        final EditText editTextProductQuantity;
        final EditProductQuantityListener editProductQuantityListener;

        DataObjectHolder(@NonNull View itemView, EditProductQuantityListener editProductQuantityListener) {
            super(itemView);
            textViewProductName=itemView.findViewById(R.id.text_view_edit_order_prodcut_name);
            textViewProductPerUnitPrice=itemView.findViewById(R.id.text_view_edit_order_product_per_unit_price);
            textViewPoductTotalPrice=itemView.findViewById(R.id.text_view_edit_order_product_total_price);
            textViewProductStockStatus=itemView.findViewById(R.id.text_view_edit_order_product_stock_status);
            imageButtonPlus=itemView.findViewById(R.id.image_button_plus);
            imageButtonMinus=itemView.findViewById(R.id.image_button_minus);
            editTextProductQuantity=itemView.findViewById(R.id.edit_text_edit_order_product_quantity);

            this.editProductQuantityListener = editProductQuantityListener;
        }
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_order,parent,false);
        // A fresh listener per holder; it is pointed at a position on every bind.
        return new DataObjectHolder(view,new EditProductQuantityListener());
    }

    @Override
    public void onBindViewHolder(@NonNull final DataObjectHolder holder, final int position) {
        // Removing before adding keeps a single registration of this holder's listener on the
        // EditText when the holder is rebound; a second registration would run every recalculation
        // twice.
        holder.editTextProductQuantity.removeTextChangedListener(holder.editProductQuantityListener);
        holder.editTextProductQuantity.addTextChangedListener(holder.editProductQuantityListener);
        // Must run before the setText at the end of this method, because that setText fires the
        // listener, which reads the position and views given here.
        holder.editProductQuantityListener.updatePosition(position,textViewOrderTotal,holder.textViewPoductTotalPrice,holder.editTextProductQuantity,holder.imageButtonPlus,holder.imageButtonMinus,holder.textViewProductStockStatus);
        holder.textViewProductName.setText(""+ Master.editLcpPlacedOrderItems.get(position).getProductName());
        holder.textViewProductPerUnitPrice.setText("₹"+ Master.editLcpPlacedOrderItems.get(position).getRate());
        holder.imageButtonPlus.setImageResource(R.drawable.ic_plus);
        holder.imageButtonMinus.setImageResource(R.drawable.ic_minus);
        final DecimalFormat dfo=new DecimalFormat("0.00");
        double rate=Double.parseDouble(Master.editLcpPlacedOrderItems.get(position).getRate());
        double quantity=Integer.parseInt(Master.editLcpPlacedOrderItems.get(position).getQuantity());
        // The line total is rounded to whole rupees before formatting. For example, rate 12.5 and
        // quantity 3 give 37.5, which rounds to 38 and shows as ₹38.00.
        int total= (int) Math.round(rate*quantity);
        holder.textViewPoductTotalPrice.setText("₹"+dfo.format(total));
        int quantityPhp=Integer.parseInt(Master.editLcpPlacedOrderItems.get(position).getQuantity()),minimumOrderQuantityPhp=Integer.parseInt(Master.editLcpPlacedOrderItems.get(position).getMinimumOrderQuantity());
        // A quantity below the item's minimum order quantity starts with minus disabled; in stock
        // mode the check further down replaces this state.
        if(quantityPhp<minimumOrderQuantityPhp){
            holder.imageButtonMinus.setEnabled(false);
            holder.imageButtonMinus.setColorFilter(ContextCompat.getColor(context, R.color.gray), android.graphics.PorterDuff.Mode.SRC_IN);
        }
        holder.imageButtonPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value=holder.editTextProductQuantity.getText().toString().trim();
                int i;
                // An empty box jumps straight to the minimum order quantity; otherwise the
                // quantity goes up by one.
                if(value.equals("")){
                    i=Integer.parseInt(Master.editLcpPlacedOrderItems.get(position).getMinimumOrderQuantity());
                }else {
                    i=Integer.parseInt(value)+1;
                }
                // The cap is remaining stock plus the quantity the order already held. For
                // example, stock 4 and held 3 allow up to 7: from 6, i becomes 7, the box is set
                // to 7 and plus is greyed out.
                int stockQuantity=Integer.parseInt(Master.editLcpPlacedOrderItems.get(position).getStockQuantity());
                int previousQuantity=Master.changeCheckList.get(position);
                if(i>=stockQuantity+previousQuantity){
                    holder.editTextProductQuantity.setText(""+(stockQuantity+previousQuantity));
                    holder.imageButtonPlus.setEnabled(false);
                    holder.imageButtonPlus.setColorFilter(ContextCompat.getColor(context, R.color.gray), android.graphics.PorterDuff.Mode.SRC_IN);
                }else if(i>=Master.changeCheckList.get(position) && holder.textViewProductStockStatus !=null && holder.textViewProductStockStatus.getVisibility()==View.VISIBLE && holder.textViewProductStockStatus.getText().toString().equals(context.getResources().getString(R.string.label_out_of_stock))){
                    holder.imageButtonPlus.setEnabled(false);
                    holder.imageButtonPlus.setColorFilter(ContextCompat.getColor(context, R.color.gray), android.graphics.PorterDuff.Mode.SRC_IN);
                    holder.editTextProductQuantity.setText(""+ Master.changeCheckList.get(position));
                }else {
                    holder.imageButtonPlus.setEnabled(true);
                    holder.imageButtonPlus.setColorFilter(ContextCompat.getColor(context, R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
                    holder.editTextProductQuantity.setText(""+i);
                }
                // After any plus press there is room to go down, so minus is re-enabled.
                holder.imageButtonMinus.setEnabled(true);
                holder.imageButtonMinus.setColorFilter(ContextCompat.getColor(context, R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
            }
        });
        holder.imageButtonMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counting down stops at the minimum order quantity. From the minimum, the box is
                // cleared, which the listener turns into quantity 0, and minus is disabled. Below
                // the minimum, nothing changes.
                int i=Integer.parseInt(holder.editTextProductQuantity.getText().toString().trim());
               if(i>Integer.parseInt(Master.editLcpPlacedOrderItems.get(position).getMinimumOrderQuantity())){
                    holder.editTextProductQuantity.setText(""+(i-1));
               }else if(i==Integer.parseInt(Master.editLcpPlacedOrderItems.get(position).getMinimumOrderQuantity())){
                   holder.editTextProductQuantity.setText("");
                   holder.imageButtonMinus.setColorFilter(ContextCompat.getColor(context, R.color.gray), android.graphics.PorterDuff.Mode.SRC_IN);
                   holder.imageButtonMinus.setEnabled(false);
               }
            }
        });
        // In stock mode, plus depends on whether any stock remains, and minus depends on whether
        // the quantity already sits at the minimum.
        if(this.stockEnabledStatus.equals("true")){
            holder.editTextProductQuantity.setEnabled(true);
            // With stock left, both buttons start enabled. With none, the out-of-stock label is
            // shown; the plus handler and the listener both detect this state by comparing the
            // label's text.
            if(Integer.parseInt(Master.editLcpPlacedOrderItems.get(position).getStockQuantity())!=0){
                holder.textViewProductStockStatus.setVisibility(View.GONE);
                holder.imageButtonPlus.setEnabled(true);
                holder.imageButtonPlus.setColorFilter(ContextCompat.getColor(context, R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
                holder.imageButtonMinus.setEnabled(true);
                holder.imageButtonMinus.setColorFilter(ContextCompat.getColor(context, R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
            }else {
                holder.textViewProductStockStatus.setVisibility(View.VISIBLE);
                holder.textViewProductStockStatus.setText(context.getResources().getString(R.string.label_out_of_stock));
                holder.imageButtonPlus.setEnabled(false);
                holder.imageButtonPlus.setColorFilter(ContextCompat.getColor(context, R.color.gray), android.graphics.PorterDuff.Mode.SRC_IN);
            }
            int quantity1=Integer.parseInt(Master.editLcpPlacedOrderItems.get(position).getQuantity()),minimumOrderQuantityPhp1=Integer.parseInt(Master.editLcpPlacedOrderItems.get(position).getMinimumOrderQuantity());
            // A quantity equal to the minimum disables minus, since one more press would clear the
            // row.
            if(quantity1==minimumOrderQuantityPhp1){
                holder.imageButtonMinus.setEnabled(false);
                holder.imageButtonMinus.setColorFilter(ContextCompat.getColor(context, R.color.gray), android.graphics.PorterDuff.Mode.SRC_IN);
            }else {
                holder.imageButtonMinus.setEnabled(true);
                holder.imageButtonMinus.setColorFilter(ContextCompat.getColor(context, R.color.gray), android.graphics.PorterDuff.Mode.SRC_IN);
            }
        }else {
            // Without stock checks, the label is hidden and the button states are left as set
            // above.
            holder.textViewProductStockStatus.setVisibility(View.GONE);
            holder.editTextProductQuantity.setEnabled(true);
        }
        // Setting the text last fires the listener for this position, which stores the quantity
        // back, refreshes the line total and recomputes the order total. Passing the value through
        // parseInt drops leading zeros.
        holder.editTextProductQuantity.setText(""+Integer.parseInt(Master.editLcpPlacedOrderItems.get(position).getQuantity()));
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so callers must notify the adapter after changing
        // it.
        return Master.editLcpPlacedOrderItems.size();
    }

    /**
     * One instance per holder; its fields are set only through updatePosition, so it acts on
     * whichever row the holder was last bound to.
     */
    private class EditProductQuantityListener implements TextWatcher {
        private int position;
        private EditText editTextProductQuantity;
        private TextView textViewProductTotalPrice;
        private TextView textViewOrderTotal;
        private ImageButton imageButtonPlus,imageButtonMinus;
        private TextView textViewProductStockStatus;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Text that is not a whole number or overflows int, such as 99999999999, throws from
            // parseInt and is swallowed, so the stored quantity and both totals keep their
            // previous values.
            try {
                // An emptied box counts as quantity 0, and the line total is shown as a raw
                // double, ₹0.0, unlike the rounded format used at bind time.
                if (editable.toString().equals("")) {
                    Master.editLcpPlacedOrderItems.get(position).setQuantity("" + 0);
                    double rate = Double.parseDouble(Master.editLcpPlacedOrderItems.get(position).getRate());
                    int quantity = Integer.parseInt(Master.editLcpPlacedOrderItems.get(position).getQuantity());
                    textViewProductTotalPrice.setText("₹" + (rate * quantity));
                } else {
                    // Any non-empty entry first re-enables minus; the zero branch below disables
                    // it again.
                    imageButtonMinus.setEnabled(true);
                    imageButtonMinus.setColorFilter(ContextCompat.getColor(context, R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
                    // The ceiling is remaining stock plus the quantity this order held when the
                    // screen opened, the same one the plus button uses.
                    if (Integer.parseInt(editable.toString()) > Integer.parseInt(Master.editLcpPlacedOrderItems.get(position).getStockQuantity()) + Master.changeCheckList.get(position)) {
                        // Rewriting the text re-enters this method with the cap value, which then
                        // falls to a later branch. The cap is also stored here so the totals below
                        // use it.
                        editTextProductQuantity.setText("" + (Integer.parseInt(Master.editLcpPlacedOrderItems.get(position).getStockQuantity()) + Master.changeCheckList.get(position)));
                        imageButtonPlus.setEnabled(false);
                        imageButtonPlus.setColorFilter(ContextCompat.getColor(context, R.color.gray), android.graphics.PorterDuff.Mode.SRC_IN);
                        Master.editLcpPlacedOrderItems.get(position).setQuantity(""+(Integer.parseInt(Master.editLcpPlacedOrderItems.get(position).getStockQuantity()) + Master.changeCheckList.get(position)));
                    }else if(Integer.parseInt(editable.toString()) == 0){
                        imageButtonMinus.setEnabled(false);
                        imageButtonMinus.setColorFilter(ContextCompat.getColor(context, R.color.gray), android.graphics.PorterDuff.Mode.SRC_IN);
                        imageButtonPlus.setEnabled(true);
                        imageButtonPlus.setColorFilter(ContextCompat.getColor(context, R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
                        Master.editLcpPlacedOrderItems.get(position).setQuantity("" + 0);
                    }else if(Integer.parseInt(editable.toString())==Master.changeCheckList.get(position) && textViewProductStockStatus !=null && textViewProductStockStatus.getVisibility()==View.VISIBLE && textViewProductStockStatus.getText().toString().equals(context.getResources().getString(R.string.label_out_of_stock))){
                        imageButtonPlus.setEnabled(false);
                        imageButtonPlus.setColorFilter(ContextCompat.getColor(context, R.color.gray), android.graphics.PorterDuff.Mode.SRC_IN);
                        Master.editLcpPlacedOrderItems.get(position).setQuantity(""+ Master.changeCheckList.get(position));
                    }else if(Integer.parseInt(editable.toString())>Master.changeCheckList.get(position) && textViewProductStockStatus !=null && textViewProductStockStatus.getVisibility()==View.VISIBLE && textViewProductStockStatus.getText().toString().equals(context.getResources().getString(R.string.label_out_of_stock))){
                        imageButtonPlus.setEnabled(false);
                        imageButtonPlus.setColorFilter(ContextCompat.getColor(context, R.color.gray), android.graphics.PorterDuff.Mode.SRC_IN);
                        editTextProductQuantity.setText(""+ Master.changeCheckList.get(position));
                        Master.editLcpPlacedOrderItems.get(position).setQuantity(""+ Master.changeCheckList.get(position));
                    } else {
                        // Any other value is stored as typed, normalised through parseInt, and
                        // plus is re-enabled.
                        Master.editLcpPlacedOrderItems.get(position).setQuantity(""+Integer.parseInt(editable.toString()));
                        imageButtonPlus.setEnabled(true);
                        imageButtonPlus.setColorFilter(ContextCompat.getColor(context, R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
                    }
                    double rate = Double.parseDouble(Master.editLcpPlacedOrderItems.get(position).getRate());
                    int quantity = Integer.parseInt(Master.editLcpPlacedOrderItems.get(position).getQuantity());
                    // The line total here is the raw product, so 12.5 times 3 shows ₹37.5.
                    textViewProductTotalPrice.setText("₹" + (rate * quantity));
                }
                // Recompute the order total over all items
                double total = 0;
                for (int i = 0; i < Master.editLcpPlacedOrderItems.size(); i++) {
                    double rate1 = Double.parseDouble(Master.editLcpPlacedOrderItems.get(i).getRate());
                    int quantity1 = Integer.parseInt(Master.editLcpPlacedOrderItems.get(i).getQuantity());
                    total += rate1 * quantity1;
                }
                final DecimalFormat dfo = new DecimalFormat("0.00");
                // The order total is rounded to whole rupees before two-decimal formatting. For
                // example, 37.5 plus 20 gives 57.5, which shows as ₹58.00.
                int total1= (int) Math.round(total);
                textViewOrderTotal.setText("₹" + dfo.format(total1));
                // An empty box leaves only plus usable, matching the quantity of 0 stored above.
                if (editable.toString().equals("")) {
                    imageButtonMinus.setEnabled(false);
                    imageButtonMinus.setColorFilter(ContextCompat.getColor(context, R.color.gray), android.graphics.PorterDuff.Mode.SRC_IN);
                    imageButtonPlus.setEnabled(true);
                    imageButtonPlus.setColorFilter(ContextCompat.getColor(context, R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
                }
            }catch (NumberFormatException ignored) {

            }
            catch(Exception ignored){
            }
        }
        /**
         * Called on every bind before the text is set; it points this listener at the row's
         * position and views and hands over the shared order-total view.
         */
        void updatePosition(int position,TextView textViewOrderTotal,TextView textViewProductTotalPrice,EditText editTextProductQuantity,ImageButton imageButtonPlus,ImageButton imageButtonMinus,TextView textViewProductStockStatus){
            this.position=position;
            this.textViewProductTotalPrice=textViewProductTotalPrice;
            this.editTextProductQuantity=editTextProductQuantity;
            this.imageButtonPlus=imageButtonPlus;
            this.imageButtonMinus=imageButtonMinus;
            this.textViewOrderTotal=textViewOrderTotal;
            this.textViewProductStockStatus=textViewProductStockStatus;
        }
    }
}
