package admin.lokacart.ict.mobile.com.adminapp3.productsadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.CardViewListener;
import admin.lokacart.ict.mobile.com.adminapp3.productsactivity.LcpLcProductActivity;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcpLcProductItems;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * LcpLcProductListAdapter to show the LCP-LC Product list
 */
public class LcpLcProductListAdapter
        extends RecyclerView.Adapter<LcpLcProductListAdapter.DataObjectHolder> {
    //constructor variables
    private ArrayList<LcpLcProductItems> lcpLcProductItemsArrayList;
    private final Context context;
    private CardViewListener callback;

    /**
     * LcpLcProductListAdapter contstructor
     *
     * @param myDataset list to attach with the adapter
     * @param thisContext adapter context
     */
    public LcpLcProductListAdapter(ArrayList<LcpLcProductItems> myDataset, Context thisContext) {
        // The list is kept by reference, not copied, so the caller's later edits appear only after
        // a matching notify call.
        lcpLcProductItemsArrayList = myDataset;
        context = thisContext;
        // Throws ClassCastException unless the context is an LcpLcProductActivity, which receives
        // the button clicks.
        callback = (LcpLcProductActivity) thisContext;
    }

    /**
     * This method is used to replace a product in the list
     *
     * @param index index to update
     * @param item list updated item
     */
    public void itemChanged(int index, LcpLcProductItems item){
        // index must lie in 0 to size-1, or ArrayList.set throws before the row is redrawn.
        lcpLcProductItemsArrayList.set(index, item);
        notifyItemChanged(index);
    }

    /**
     * Create new views (invoked by the layout manager)
     */
    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The parent supplies RecyclerView layout params, which setBottomMargin needs;
        // attachToRoot is false because the RecyclerView adds rows itself.
        View itemView = layoutInflater.inflate(R.layout.item_product, parent, false);
        return new DataObjectHolder(itemView);
    }

    /**
     * Model implementation to view holder
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        final TextView textViewProductName;
        final TextView textViewProductPrice;
        final TextView textViewProductQuantity;
        final TextView textViewOutOfStock;
        final ImageButton imageButtonEdit;
        final ImageButton imageButtonEnableDisable;

        //constructor
        DataObjectHolder(View view){
            super(view);
            // Views are found once per holder, not on every bind; each id must exist in
            // item_product or binding hits a null field.
            textViewProductName = view.findViewById(R.id.text_view_product_name);
            textViewProductPrice = view.findViewById(R.id.text_view_product_per_unit_price);
            textViewProductQuantity = view.findViewById(R.id.text_view_product_quantity);
            textViewOutOfStock = view.findViewById(R.id.text_view_out_of_stock);
            imageButtonEdit = view.findViewById(R.id.image_button_edit_product);
            imageButtonEnableDisable = view.findViewById(R.id.image_button_enable_disable_product);
        }
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     *
     * @param holder view holder
     * @param position items list position
     */
    @SuppressLint({"NewApi", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull final DataObjectHolder holder,
                                 final int position) {

        /**
         * set title text into the text view
         */
        if (lcpLcProductItemsArrayList.get(position).getName().length() <= 25) {
            // Names of up to 25 characters show whole; longer ones keep 24 characters plus "...",
            // so a 30-character name becomes 27.
            holder.textViewProductName
                    .setText(lcpLcProductItemsArrayList.get(position).getName());
        } else {
            holder.textViewProductName
                    .setText((lcpLcProductItemsArrayList.get(position).getName()
                            .substring(0, 24)) + "...");
        }

        /**
         * set product unit price into the text view
         */
        holder.textViewProductPrice.setText(context.getString(R.string.Rs)
                + lcpLcProductItemsArrayList.get(position).getUnitRate());

        /**
         * If the product status is "0", it means the product is disabled
         */
        if (lcpLcProductItemsArrayList.get(position).getStatus().equals("0")) {

            /**
             * If the version is 21 or above, set disable button drawable
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // VectorDrawable exists only from API 21, and the cast throws unless ic_disable
                // loads as a vector drawable.
                VectorDrawable vectorDrawable = (VectorDrawable)
                        ResourcesCompat.getDrawable(context.getResources(),
                                R.drawable.ic_disable,
                                null);
                holder.imageButtonEnableDisable.setImageDrawable(vectorDrawable);
            } else {

                /*
                    If the version is less than 21, set disable button drawable
                 */
                holder.imageButtonEnableDisable.setImageResource(R.drawable.ic_disable);
            }
        } else {

            /**
             * If the version is 21 or above, set enable button drawable
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Any status other than exactly "0", such as "1", shows as enabled; ic_enable must
                // also load as a vector drawable.
                VectorDrawable vectorDrawable = (VectorDrawable)
                        ResourcesCompat.getDrawable(context.getResources(),
                                R.drawable.ic_enable,
                                null);
                holder.imageButtonEnableDisable.setImageDrawable(vectorDrawable);
            } else {

                /**
                 * If the version is less than 21, set enable button drawable
                 */
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_enable);
                holder.imageButtonEnableDisable.setImageDrawable(drawable);
            }
        }

        /**
         * If the quantity is "0" or "0.0" then show "Out Of Stock" text,
         * otherwise set quantity and show "In Stock" product
         */
        if (String.valueOf(lcpLcProductItemsArrayList.get(position).getStockQuantity())
                .equals("0")
                || String.valueOf(lcpLcProductItemsArrayList.get(position).getStockQuantity())
                .equals("0.0")) {

            // String.valueOf gives "0" for an integer zero and "0.0" for a floating zero, so
            // either numeric type lands here.
            holder.textViewOutOfStock.setText(context.getResources().getString(R.string.label_out_of_stock));

            /**
             * if the version is 23 and above, set outofstock text color
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Colour and quantity text are reset on every bind because holders are recycled; a
                // reused in-stock row would otherwise keep its old values.
                holder.textViewOutOfStock.setTextColor(ContextCompat
                        .getColor(context, R.color.product_card_subtext_outofstock_textcolor));
            } else {

                /**
                 * if the version is less than 23, set outofstock text color
                 */
                holder.textViewOutOfStock.setTextColor(ContextCompat
                        .getColor(context, R.color.product_card_subtext_outofstock_textcolor));
            }

            /**
             * set blank text to quantity text view
             */
            holder.textViewProductQuantity.setText("");
        } else {

            holder.textViewOutOfStock.setText(context.getResources().getString(R.string.label_in_stock));

            /**
             * if the quantity is 1, set singular product quantity
             */
            if (lcpLcProductItemsArrayList.get(position).getStockQuantity() == 1) {
                // Only a quantity equal to 1 uses label_unit; 5 shows as "5 " followed by
                // label_units.
                holder.textViewProductQuantity
                        .setText(lcpLcProductItemsArrayList.get(position).getStockQuantity()
                                + " " + context.getResources().getString(R.string.label_unit));
            } else {

                /**
                 * otherwise set plural product quantity
                 */
                holder.textViewProductQuantity
                        .setText(lcpLcProductItemsArrayList.get(position).getStockQuantity()
                                + " " + context.getResources().getString(R.string.label_units));
            }

            /**
             * if the version is 23 and above, set in_stock textcolor
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.textViewOutOfStock.setTextColor(ContextCompat
                        .getColor(context, R.color.product_card_subtext_textcolor));
            } else {

                /**
                 * if the version is less than 23, set in_stock textcolor
                 */
                holder.textViewOutOfStock.setTextColor(ContextCompat
                        .getColor(context, R.color.product_card_subtext_textcolor));
            }
        }

        /**
         * If the edit button is pressed, notify the activity through callbacks
         */
        holder.imageButtonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 1 reports the edit button with the position this row was bound to; each
                // bind replaces the previous listener.
                callback.onCardItemClickListener(position, 1);
            }
        });

        /**
         * If the enable/disable is pressed, notify the activity through callbacks
         */
        holder.imageButtonEnableDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 2 reports the enable/disable button for the same position.
                callback.onCardItemClickListener(position, 2);
            }
        });

        // Add margin to the bottom of the last item
        if(position + 1 == getItemCount()){
            // 72dp in pixels via the system density, truncated by the cast: density 2.0 gives
            // 144px and 2.75 gives 198px, leaving space under the last card.
            setBottomMargin(holder.itemView,
                    (int) (72 * Resources.getSystem().getDisplayMetrics().density)); // 72dp
        }
        else{
            // Cleared on every other row, since a holder once bound last can be recycled into the
            // middle.
            setBottomMargin(holder.itemView, 0);
        }
    }

    /**
     * Change the view bottom margin dynamically
     *
     * @param view card view
     * @param bottomMargin margin in pixels
     */
    private static void setBottomMargin(View view, int bottomMargin) {
        // With any other layout param type the call does nothing; left, top and right margins are
        // kept.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottomMargin);
            view.requestLayout();
        }
    }

    /**
     * Return the size of your dataset (invoked by the layout manager)
     * @return size of item
     */
    @Override
    public int getItemCount() {
        // An empty list shows no rows; a null list throws here.
        return lcpLcProductItemsArrayList.size();
    }
}
