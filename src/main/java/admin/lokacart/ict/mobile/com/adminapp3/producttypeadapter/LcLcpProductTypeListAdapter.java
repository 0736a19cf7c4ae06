/*
 * Shows a list of product types as RecyclerView rows, each with a name and edit, delete and
 * enable/disable buttons, and passes every button or row click to the owning fragment as the row's
 * adapter position. A long press toggles a single-row selection held in flag and currentPosition.
 * The holder's listener writes that state and onBindViewHolder reads it to colour the row. The
 * same listener drives the floating-button callback, the fragment's editInvisible and the static
 * Master.backCheck. Drag and swipe gestures edit the same list through onItemMove and
 * onItemDismiss.
 */
package admin.lokacart.ict.mobile.com.adminapp3.producttypeadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.FabButtonCallBack;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.ItemTouchHelperAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcLcpProducts;
import admin.lokacart.ict.mobile.com.adminapp3.producttypefragment.LcLcpProductTypeFragment;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class LcLcpProductTypeListAdapter extends RecyclerView.Adapter<LcLcpProductTypeListAdapter.DataObjectHolder> implements ItemTouchHelperAdapter {

    /**
     * Stored by reference, not copied, so clearItems, itemChanged, onItemMove and onItemDismiss
     * change the caller's own list, and getItemCount reports its live size.
     */
    private ArrayList<LcLcpProducts> lcLcpProductsArrayList;
    private LcLcpProductTypeFragment lcLcpProductTypeFragment;
    private Context context;

    /**
     * True while a row is selected by long press; starts false and returns to false when the
     * selected row is long-pressed again.
     */
    private boolean flag;
    /**
     * Adapter position of the selected row, meaningful only while flag is true; it starts at the
     * int default 0.
     */
    private int currentPosition;
    private FabButtonCallBack fabButtonCallBack;

    private boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * The fragment must be an LcLcpProductTypeFragment, or the cast throws ClassCastException
     * here.
     */
    public LcLcpProductTypeListAdapter(Context context,
                                       ArrayList<LcLcpProducts> lcLcpProductsArrayList,
                                       Fragment fragment, FabButtonCallBack fabButtonCallBack) {

        this.context = context;
        lcLcpProductTypeFragment = (LcLcpProductTypeFragment) fragment;
        this.lcLcpProductsArrayList = lcLcpProductsArrayList;
        this.fabButtonCallBack = fabButtonCallBack;
        setFlag(false);
    }

    /**
     * Reassigns the constructor's four fields on an existing instance and clears flag, leaving
     * currentPosition as it was; it sends no notify call, so rows on screen keep their old binding
     * until the adapter is refreshed.
     */
    public void LcLcpSwipeRefreshAdapter1(Context context,
                                          ArrayList<LcLcpProducts> lcLcpProductsArrayList,
                                          Fragment fragment, FabButtonCallBack fabButtonCallBack) {

        this.context = context;
        lcLcpProductTypeFragment = (LcLcpProductTypeFragment) fragment;
        this.lcLcpProductsArrayList = lcLcpProductsArrayList;
        this.fabButtonCallBack = fabButtonCallBack;
        setFlag(false);
    }

    /**
     * Clear Items
     */
    public void clearItems() {

        // Nothing is notified here, so the RecyclerView keeps showing the old rows until the
        // caller notifies it.
        lcLcpProductsArrayList.clear();
    }

    /**
     * Set Changed Items
     *
     * @param positionSet    Select The index to be changed
     * @param lcProductsModel The replacement item
     */
    public void itemChanged(int positionSet, LcLcpProducts lcProductsModel) {

        // List.set throws IndexOutOfBoundsException outside 0..size-1; notifyItemChanged then
        // rebinds just this row.
        this.lcLcpProductsArrayList.set(positionSet, lcProductsModel);
        notifyItemChanged(positionSet);
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lc_product_type, parent, false);

        return new DataObjectHolder(v, context);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, int position) {

        holder.textViewProductTypeName.setText(lcLcpProductsArrayList.get(position).getProductTypeName());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawableEDit = ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.ic_edit, null);

            Drawable drawableDelete = ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.ic_delete, null);

            VectorDrawable VectorDrawableEdit = (VectorDrawable) drawableEDit;

            VectorDrawable VectorDrawableDelete = (VectorDrawable) drawableDelete;

            holder.imageButtonEdit.setImageDrawable(VectorDrawableEdit);
            holder.imageButtonDelete.setImageDrawable(VectorDrawableDelete);
        } else {
            holder.imageButtonEdit.setImageResource(R.drawable.ic_edit);
            holder.imageButtonDelete.setImageResource(R.drawable.ic_delete);
        }


        // The three buttons, like the row click in the holder, read the row's position when they
        // fire: a delete shifts the rows below it without binding them again.
        holder.imgBtnEnableDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                lcLcpProductTypeFragment.onEnableDisable(holder.getAdapterPosition());

            }
        });

        holder.imageButtonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lcLcpProductTypeFragment.onEdit(holder.getAdapterPosition());
            }
        });

        holder.imageButtonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lcLcpProductTypeFragment.onDelete(holder.getAdapterPosition());

            }
        });

        // Status 1 gets the enable icon; 0 or any other value gets the disable icon.
        if (lcLcpProductsArrayList.get(position).getProductTypeStatus() == 1) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                VectorDrawable disDrawable = (VectorDrawable) ResourcesCompat.getDrawable(context.getResources(),
                        R.drawable.ic_enable, null);

                holder.imgBtnEnableDisable.setImageDrawable(disDrawable);
            } else {
                Drawable disDrawable = context.getResources().getDrawable(R.drawable.ic_enable);

                holder.imgBtnEnableDisable.setImageDrawable(disDrawable);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                VectorDrawable disDrawable = (VectorDrawable) ResourcesCompat.getDrawable(context.getResources(),
                        R.drawable.ic_disable, null);

                holder.imgBtnEnableDisable.setImageDrawable(disDrawable);
            } else {
                holder.imgBtnEnableDisable.setImageResource(R.drawable.ic_disable);
            }
        }

        // Every bind sets the background because a recycled holder may still carry an earlier
        // row's highlight. This paints LTGRAY, whereas a long press paints the
        // producttype_card_longpress_bg_color resource, so a selected row changes shade when
        // rebound.
        if (position == getCurrentPosition() &&
                isFlag()) {
            holder.constraintLayoutProductType.setBackgroundColor(Color.LTGRAY);
        } else {
            holder.constraintLayoutProductType.setBackgroundColor(Color.WHITE);
        }

        // Only the last row gets a 72dp bottom margin, turned into pixels with the system density;
        // at density 2.0 that is 144 px. Other rows are reset to 0 in case their view was last
        // before recycling.
        if ((position + 1) == getItemCount()) {
            int bottomMarginDp = 72;
            float densityDpi = Resources.getSystem().getDisplayMetrics().density;
            int dps = (int) (densityDpi * bottomMarginDp);
            setBottomMargin(holder.itemView, dps);

        } else {
            setBottomMargin(holder.itemView, 0);
        }
    }

    @Override
    public int getItemCount() {

        return lcLcpProductsArrayList.size();
    }

    /**
     * Views are looked up once per inflated row, and the listeners set here read the position only
     * when they fire. Touches are taken by the child with id view, not by itemView.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {

        final TextView textViewProductTypeName;
        final ConstraintLayout constraintLayoutProductType;
        final ImageButton imageButtonEdit;
        final ImageButton imageButtonDelete;
        final ImageButton imgBtnEnableDisable;
        final View view;

        DataObjectHolder(View itemView, final Context context) {

            super(itemView);

            textViewProductTypeName = itemView.findViewById(R.id.text_view_product_type_name);
            constraintLayoutProductType = itemView.findViewById(R.id.constraint_layout_delivered_order);
            imageButtonEdit = itemView.findViewById(R.id.button_edit);
            imageButtonDelete = itemView.findViewById(R.id.button_delete);
            imgBtnEnableDisable = itemView.findViewById(R.id.button_enable_disable_product_type);
            view = itemView.findViewById(R.id.view);

            // Three cases act: same row unselected selects it, same row selected clears it,
            // another row with nothing selected selects that row. Another row while one is
            // selected matches no branch, so the selection stays.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Runs before the branches, so the floating button is hidden in every case and
                    // shown again only by the deselect branch.
                    fabButtonCallBack.fabButtonVisibility(false);

                    if (getCurrentPosition() ==
                            getAdapterPosition() &&
                            !isFlag()) {

                        constraintLayoutProductType.
                                setBackgroundColor(ContextCompat.getColor(context,
                                        R.color.producttype_card_longpress_bg_color));

                        Master.backCheck = 1;
                        setCurrentPosition(getAdapterPosition());
                        lcLcpProductTypeFragment.editInvisible(true);
                        setFlag(true);

                    } else if (getCurrentPosition() ==
                            getAdapterPosition() &&
                            isFlag()) {
                        // Only flag changes; currentPosition keeps the old row, which
                        // onBindViewHolder no longer highlights.
                        constraintLayoutProductType.
                                setBackgroundColor(Color.WHITE);
                        Master.backCheck = 0;
                        lcLcpProductTypeFragment.editInvisible(false);

                        fabButtonCallBack.fabButtonVisibility(true);

                        setFlag(false);
                    } else if (getCurrentPosition() !=
                            getAdapterPosition() &&
                            !isFlag()) {

                        // Because currentPosition starts at 0, a first long press on any row other
                        // than 0 lands here, with the same effect as the first branch.
                        constraintLayoutProductType.
                                setBackgroundColor(ContextCompat.getColor(context,
                                        R.color.producttype_card_longpress_bg_color));
                        setCurrentPosition(getAdapterPosition());

                        Master.backCheck = 1;
                        lcLcpProductTypeFragment.editInvisible(true);
                        setFlag(true);
                    }

                    // Returning true consumes the long press so the click listener below does not
                    // fire for the same touch.
                    return true;
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    lcLcpProductTypeFragment.clickListener(getAdapterPosition());

                }
            });
        }
    }

    /**
     * Does nothing unless the row's layout params support margins; requestLayout applies the new
     * margin on the next pass.
     */
    private static void setBottomMargin(View view, int bottom) {

        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottom);
            view.requestLayout();
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

        // Positions at or past the end are ignored. Adjacent swaps move one item and shift the
        // rest: moving 1 to 3 in [A,B,C,D] gives [A,C,B,D], then [A,C,D,B].
        if (fromPosition < getItemCount() &&
                toPosition < getItemCount()) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(lcLcpProductsArrayList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(lcLcpProductsArrayList, i, i - 1);
                }
            }
            // A single notifyItemMoved matches the single-item move the swaps made, so the
            // RecyclerView can animate it.
            notifyItemMoved(fromPosition, toPosition);

        }
    }

    @Override
    public void onItemDismiss(int position) {
        // Out-of-range positions are ignored; removing shifts later rows up one, which
        // notifyItemRemoved reports.
        if (position < getItemCount()) {
            this.lcLcpProductsArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }
}
