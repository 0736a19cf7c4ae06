/*
 * Backs a RecyclerView list of product types, where each row shows the type's name and a status
 * line made of a label followed by the number of product items in that type. The adapter keeps the
 * caller's list by reference, so clearItems, itemChanged, drag moves and swipe removals all edit
 * that same list before notifying the view. A tap on a card sends its adapter position to the
 * owning fragment's clickListener. The fragment passed in must therefore be a
 * LcpLcProductTypeFragment, or the constructor's cast throws.
 */
package admin.lokacart.ict.mobile.com.adminapp3.producttypeadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.ItemTouchHelperAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcpLcProducts;
import admin.lokacart.ict.mobile.com.adminapp3.producttypefragment.LcpLcProductTypeFragment;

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

public class LcpLcProductTypeListAdapter extends RecyclerView.Adapter<LcpLcProductTypeListAdapter.DataObjectHolder>
        implements ItemTouchHelperAdapter
{

    private ArrayList<LcpLcProducts> lcpLcProductsArrayList;
    private Context context;
    /**
     * Row taps call back into this fragment, which the constructor sets by casting its Fragment
     * argument.
     */
    private LcpLcProductTypeFragment lcpLcProductTypeFragment;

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
                    // The position is read when the tap happens, so it takes account of moves and
                    // removals made after the row was bound.
                    lcpLcProductTypeFragment.clickListener(getAdapterPosition());
                }
            });
        }
    }

    public LcpLcProductTypeListAdapter(Context context,ArrayList<LcpLcProducts> lcpLcProductsArrayList,Fragment fragment) {
        this.context = context;
        lcpLcProductTypeFragment = (LcpLcProductTypeFragment) fragment;
        this.lcpLcProductsArrayList = lcpLcProductsArrayList;
    }

    /**
     * Points this adapter at a new context, list and fragment without creating a new adapter. It
     * sends no notification, so the caller must refresh the view afterwards, as the fragment does
     * with notifyDataSetChanged.
     */
    public void LcpLcSwipeRefreshAdapter1(Context context,ArrayList<LcpLcProducts> lcpLcProductsArrayList,Fragment fragment){
        this.context = context;
        lcpLcProductTypeFragment = (LcpLcProductTypeFragment) fragment;
        this.lcpLcProductsArrayList = lcpLcProductsArrayList;
    }

    /**
     * Empties the list in place, which also empties the caller's list because it is the same
     * object. No notification is sent here.
     */
    public void clearItems() {
        lcpLcProductsArrayList.clear();
    }

    /**
     * pos must lie in 0..size-1, or ArrayList.set throws IndexOutOfBoundsException.
     */
    public void itemChanged(int pos, LcpLcProducts lcpLcProducts) {
        lcpLcProductsArrayList.set(pos, lcpLcProducts);
        notifyItemChanged(pos);
    }
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lcp_product_type, parent, false);

        return new DataObjectHolder(view,context);
    }

    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.textViewProductTypeName.setText(lcpLcProductsArrayList.get(position).getProductTypeName());
        // The status line is the label string, a space, then the item count; a type with three
        // items shows the label followed by " 3".
        holder.textViewProductTypeStatus.setText(context.getResources().getString(R.string.label_textview_total_products) + " " + lcpLcProductsArrayList.get(position).getLcpLcProductItems().size());
    }


    public int getItemCount() {
        return lcpLcProductsArrayList.size();
    }


    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves whose positions fall beyond the end of the list are ignored.
        if (fromPosition < getItemCount() && toPosition < getItemCount()) {
            // Adjacent swaps carry the item one step at a time and keep the other items in order.
            // For example, moving 0 to 2 in [A,B,C] swaps (0,1) and then (1,2), which gives
            // [B,C,A].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(lcpLcProductsArrayList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(lcpLcProductsArrayList, i, i - 1);
                }
            }
            // A single move notification covers the whole shift, because the swaps add up to one
            // remove and one insert.
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // Positions past the end are ignored. A removal shifts every later item down by one.
        if (position < getItemCount()) {
            lcpLcProductsArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }
}
