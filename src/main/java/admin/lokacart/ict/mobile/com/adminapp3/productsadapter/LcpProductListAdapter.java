/*
 * Binds a list of product items into RecyclerView cards. Each card shows a shortened name, a price
 * prefixed with a currency string, stock text and an enable/disable icon chosen from the item's
 * status. The hosting context also serves as the click callback: edit and enable/disable taps
 * report the bound position with action code 1 or 2. The activity can push a replaced item back
 * through itemChanged, which swaps it into the shared list and redraws only that row. The last row
 * gets extra bottom spacing.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.CardViewListener;
import admin.lokacart.ict.mobile.com.adminapp3.productsactivity.LcpProductActivity;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcpProductItems;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class LcpProductListAdapter extends RecyclerView.Adapter<LcpProductListAdapter.DataObjectHolder> {
    /**
     * The caller's list is stored by reference, not copied, so itemChanged writes into the same
     * object the caller passed in and getItemCount follows its size.
     */
    private ArrayList<LcpProductItems> lcpProductItemsArrayList;

    private CardViewListener callback;
    private final Context context;

    public LcpProductListAdapter(ArrayList<LcpProductItems> lcpProductItemsArrayList1, Context context) {
        this.lcpProductItemsArrayList = lcpProductItemsArrayList1;
        this.context = context;

        // The context must be an LcpProductActivity that can be used as a CardViewListener; any
        // other context makes this cast throw ClassCastException.
        callback = (LcpProductActivity) context;

    }

    /**
     * position must lie within the list's current range or set throws; only that single row is
     * rebound.
     */
    public void itemChanged(int position,LcpProductItems lcpProductItems) {
        lcpProductItemsArrayList.set(position,lcpProductItems);
        notifyItemChanged(position);
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with attachToRoot false lets RecyclerView attach the card itself while keeping
        // the parent's layout params, which setBottomMargin later depends on.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_product, viewGroup, false);
        return (new DataObjectHolder(view));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {

        // Names of up to 25 characters show in full; a 30-character name shows its first 24
        // characters followed by "...", 27 characters in all.
        if (lcpProductItemsArrayList.get(position).getName().length() <=25) {
            holder.textViewProductName.setText(lcpProductItemsArrayList.get(position).getName());
        }else{
            holder.textViewProductName.setText(lcpProductItemsArrayList.get(position).getName().substring(0,24)+"...");
        }

        holder.textViewProductPrice.setText(context.getString(R.string.Rs) +
                lcpProductItemsArrayList.get(position).getUnitRate());
        //Choose the enable/disable icon according to the product status and Android version
        if (lcpProductItemsArrayList.get(position).getStatus().equals("0")){
            // Status "0" picks the disable icon and every other status the enable one; on API 21
            // and up the drawable is loaded and cast to VectorDrawable, below that it comes from
            // the resource id.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                final VectorDrawable drawable = (VectorDrawable) ResourcesCompat.getDrawable(context.getResources(),
                        R.drawable.ic_disable,null);
                holder.imageButtonEnableDisable.setImageDrawable(drawable);
            } else {
                holder.imageButtonEnableDisable.setImageResource(R.drawable.ic_disable);
            }

        }else{
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                final VectorDrawable drawable = (VectorDrawable) ResourcesCompat.getDrawable(context.getResources(),
                        R.drawable.ic_enable,null);
                holder.imageButtonEnableDisable.setImageDrawable(drawable);
            }else {
                Drawable d = context.getResources().getDrawable(R.drawable.ic_enable);
                holder.imageButtonEnableDisable.setImageDrawable(d);
            }

        }

        // Comparing the string form covers both an integer stock (0 gives "0") and a floating one
        // (0.0 gives "0.0"); either shows the out-of-stock label and blanks the quantity, which
        // must be cleared because cards are recycled from other rows.
        if (String.valueOf(lcpProductItemsArrayList.get(position).getStockQuantity()).equals("0")
                || String.valueOf(lcpProductItemsArrayList.get(position).getStockQuantity()).equals("0.0")) {
            holder.textViewOutOfStock.setText(context.getResources().getString(R.string.label_out_of_stock));
            holder.textViewOutOfStock.setTextColor(ContextCompat.getColor(context,R.color.product_card_subtext_outofstock_textcolor));
            holder.textViewProductQuantity.setText("");
        }else{
            holder.textViewOutOfStock.setText(context.getResources().getString(R.string.label_in_stock));

            // A stock of exactly 1 takes the label_unit string and any other in-stock amount, such
            // as 3, takes label_units.
            if (lcpProductItemsArrayList.get(position).getStockQuantity() == 1) {
                holder.textViewProductQuantity.setText(lcpProductItemsArrayList.get(position).getStockQuantity() + " " +
                        context.getResources().getString(R.string.label_unit));
            }else {
                holder.textViewProductQuantity.setText(lcpProductItemsArrayList.get(position).getStockQuantity() + " " +
                        context.getResources().getString(R.string.label_units));
            }
            // The colour is set in this branch too so a recycled card that last showed
            // out-of-stock does not keep that colour.
            holder.textViewOutOfStock.setTextColor(ContextCompat.getColor(context,R.color.product_card_subtext_textcolor));
        }

        //Edit Product
        holder.imageButtonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action code 1 reports an edit tap for the position captured when this row was
                // bound.
                callback.onCardItemClickListener(position,1);
            }
        });

        //Enable Disable
        holder.imageButtonEnableDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action code 2 reports a tap on the enable/disable button for the same captured
                // position.
                callback.onCardItemClickListener(position,2);
            }
        });

        //Adding margin to last item of list
        if (position + 1 == getItemCount()) {
            // Condition equals true if this is the  last list item
            final float scale = Resources.getSystem().getDisplayMetrics().density;
            // 72 dp is converted with the system display density: density 2.0 gives 144 pixels and
            // 3.0 gives 216.
            int bottomMarginInDp = 72;
            int bottomMarginInPixels = (int) (bottomMarginInDp * scale);
            setBottomMargin(holder.itemView, bottomMarginInPixels);   // set the bottom margin for the last item
        } else {
            setBottomMargin(holder.itemView, 0);   // reset the bottom margin for all other list items
        }

    }
    @Override
    public int getItemCount() {
        return lcpProductItemsArrayList.size();
    }

    /**
     * Holds the six card views found once per inflated layout so each bind reuses them without
     * searching the view tree again.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder{
        final TextView textViewProductName;
        final TextView textViewProductPrice;
        final TextView textViewProductQuantity;
        final TextView textViewOutOfStock;
        final ImageButton imageButtonEdit;
        final ImageButton imageButtonEnableDisable;

        DataObjectHolder(View viewT) {
            super(viewT);
            textViewProductName = viewT.findViewById(R.id.text_view_product_name);
            textViewProductPrice = viewT.findViewById(R.id.text_view_product_per_unit_price);
            textViewProductQuantity = viewT.findViewById(R.id.text_view_product_quantity);
            textViewOutOfStock = viewT.findViewById(R.id.text_view_out_of_stock);
            imageButtonEdit = viewT.findViewById(R.id.image_button_edit_product);
            imageButtonEnableDisable = viewT.findViewById(R.id.image_button_enable_disable_product);
        }
    }

    /**
     * Changes only the bottom margin and keeps the other three; if the view's params are not
     * MarginLayoutParams nothing happens, and requestLayout makes a changed margin take effect.
     */
    private static void setBottomMargin(View view, int bottomMargin) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottomMargin);
            view.requestLayout();
        }
    }

}
