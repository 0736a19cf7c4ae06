/*
 * Adapts a list of product types to RecyclerView rows that show each type's name and a status
 * label with the count of its product items. The list is held by reference, so clearing,
 * replacing, dragging and swiping all edit the caller's list directly and then notify the view.
 * Tapping a card passes its current adapter position to the owning fragment's clickListener.
 * Because the constructor casts its Fragment argument, that argument must be a
 * LcpProductTypeFragment.
 */
package admin.lokacart.ict.mobile.com.adminapp3.producttypeadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.ItemTouchHelperAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcpProducts;
import admin.lokacart.ict.mobile.com.adminapp3.producttypefragment.LcpProductTypeFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class LcpProductTypeListAdapter extends RecyclerView.Adapter<LcpProductTypeListAdapter.DataObjectHolder>
        implements ItemTouchHelperAdapter
{

    private ArrayList<LcpProducts> lcpProductsArrayList;
    private Context context;
    /**
     * This fragment receives the row clicks. It comes from the constructor's Fragment argument
     * through a cast.
     */
    private LcpProductTypeFragment lcpProductTypeFragment;

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        final TextView textViewProductTypeName;
        final TextView textViewProductTypeStatus;
        final CardView cardViewProductType;

        DataObjectHolder(View view,final Context context) {
            super(view);
            textViewProductTypeName = (TextView) view.findViewById(R.id.text_view_product_type_name);
            textViewProductTypeStatus = (TextView) view.findViewById(R.id.text_view_product_type_status);
            cardViewProductType = (CardView) view.findViewById(R.id.card_view_product_type);
            cardViewProductType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter position is looked up at tap time, so rows that moved since
                    // binding still report where they are now.
                    lcpProductTypeFragment.clickListener(getAdapterPosition());
                }
            });
        }
    }

    public LcpProductTypeListAdapter(Context context,ArrayList<LcpProducts> lcpProductsArrayList,Fragment fragment) {
        this.context = context;
        lcpProductTypeFragment = (LcpProductTypeFragment) fragment;
        this.lcpProductsArrayList = lcpProductsArrayList;
    }

    /**
     * Rebinds an existing adapter to a new context, list and fragment. No change notification is
     * sent, so the caller must notify the view itself.
     */
    public void LcpSwipeRefreshAdapter1(Context context,ArrayList<LcpProducts> lcpProductsArrayList,Fragment fragment){
        this.context = context;
        lcpProductTypeFragment = (LcpProductTypeFragment) fragment;
        this.lcpProductsArrayList = lcpProductsArrayList;
    }

    /**
     * Clears the shared list in place, so the caller sees it emptied as well. The view is not
     * notified.
     */
    public void clearItems() {
        lcpProductsArrayList.clear();
    }

    /**
     * pos has to be a valid index from 0 to size-1, or ArrayList.set throws
     * IndexOutOfBoundsException.
     */
    public void itemChanged(int pos, LcpProducts lcpProducts) {
        lcpProductsArrayList.set(pos, lcpProducts);
        notifyItemChanged(pos);
    }
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lcp_product_type, parent, false);

        return new DataObjectHolder(view,context);
    }

    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.textViewProductTypeName.setText(lcpProductsArrayList.get(position).getProductTypeName());
        // The row status is the label, one space and the item count; a type with five items ends
        // in " 5".
        holder.textViewProductTypeStatus.setText(context.getResources().getString(R.string.label_textview_total_products) + " " + lcpProductsArrayList.get(position).getLcpProductItems().size());
    }


    public int getItemCount() {
        return lcpProductsArrayList.size();
    }


    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // If either position lies past the end of the list, nothing happens.
        if (fromPosition < getItemCount() && toPosition < getItemCount()) {
            // The item moves through neighbour swaps so the items between keep their relative
            // order. For example, moving 3 to 1 in [A,B,C,D] swaps (3,2) and then (2,1), which
            // gives [A,D,B,C].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(lcpProductsArrayList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(lcpProductsArrayList, i, i - 1);
                }
            }
            // One notifyItemMoved matches the net effect of all the swaps.
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // Out-of-range positions are skipped. A removal moves the later items up by one.
        if (position < getItemCount()) {
            lcpProductsArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }
}
