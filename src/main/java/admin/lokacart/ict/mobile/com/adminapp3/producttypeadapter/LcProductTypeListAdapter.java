/*
 * Binds a list of product types to RecyclerView rows showing each name with edit, delete and
 * enable/disable buttons. Button and row clicks are sent to the owning fragment as the row's
 * adapter position. A long press toggles one selected row, stored in flag and currentPosition. The
 * holder's long-press listener sets that state, and onBindViewHolder reads it to choose each row's
 * background. The listener also calls the floating-button callback, the fragment's editInvisible
 * and the static Master.backCheck. Drag and swipe operate on the same list via onItemMove and
 * onItemDismiss.
 */
package admin.lokacart.ict.mobile.com.adminapp3.producttypeadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.FabButtonCallBack;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.ItemTouchHelperAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcProducts;
import admin.lokacart.ict.mobile.com.adminapp3.producttypefragment.LcProductTypeFragment;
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

public class LcProductTypeListAdapter extends RecyclerView.Adapter<LcProductTypeListAdapter.DataObjectHolder> implements ItemTouchHelperAdapter {

    /**
     * Kept as the caller's own list rather than a copy; clearing, replacing, moving and removing
     * here all change that list, and getItemCount follows its current size.
     */
    private ArrayList<LcProducts> lcProductsArrayList;
    private LcProductTypeFragment lcProductTypeFragment;
    private Context context;

    /**
     * Set while a row is long-press selected; false at construction and after the selected row is
     * long-pressed again.
     */
    private boolean flag;
    /**
     * Position of the selected row, read only together with flag; its initial value is the int
     * default 0.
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
     * Casting the fragment fails with ClassCastException unless it is an LcProductTypeFragment.
     */
    public LcProductTypeListAdapter(Context context,
                                    ArrayList<LcProducts> lcProductsArrayList,
                                    Fragment fragment, FabButtonCallBack fabButtonCallBack) {
        this.context = context;
        lcProductTypeFragment = (LcProductTypeFragment) fragment;
        this.lcProductsArrayList = lcProductsArrayList;
        this.fabButtonCallBack = fabButtonCallBack;
        setFlag(false);
    }

    /**
     * Resets the same four fields as the constructor on an existing adapter and clears flag but
     * not currentPosition; with no notify call, visible rows stay as bound until a refresh is
     * requested.
     */
    public void LcSwipeRefreshAdapter1(Context context,
                                       ArrayList<LcProducts> lcProductsArrayList,
                                       Fragment fragment, FabButtonCallBack fabButtonCallBack) {
        this.context = context;
        lcProductTypeFragment = (LcProductTypeFragment) fragment;
        this.lcProductsArrayList = lcProductsArrayList;
        this.fabButtonCallBack = fabButtonCallBack;
        setFlag(false);
    }

    /**
     * Clear Items
     */
    public void clearItems() {
        // No notify follows, so the RecyclerView still shows the removed rows until the caller
        // notifies it.
        lcProductsArrayList.clear();
    }

    /**
     * Set Changed Items
     *
     * @param positionSet    Select The index to be changed
     * @param lcProductsModel The replacement item
     */
    public void itemChanged(int positionSet, LcProducts lcProductsModel) {
        // An index outside 0..size-1 makes List.set throw IndexOutOfBoundsException; otherwise
        // only that row is rebound.
        this.lcProductsArrayList.set(positionSet, lcProductsModel);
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
        holder.textViewProductTypeName.setText(lcProductsArrayList.get(position).getProductTypeName());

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

        // These buttons, like the row click in the holder, read the row's position when they
        // fire: a delete shifts the rows below it without binding them again.
        holder.imgBtnEnableDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lcProductTypeFragment.onEnableDisable(holder.getAdapterPosition());
            }
        });

        holder.imageButtonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lcProductTypeFragment.onEdit(holder.getAdapterPosition());
            }
        });

        holder.imageButtonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lcProductTypeFragment.onDelete(holder.getAdapterPosition());
            }
        });

        // A status of 1 selects the enable icon; every other value selects the disable icon.
        if (lcProductsArrayList.get(position).getProductTypeStatus() == 1) {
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

        // Both branches set a colour so a recycled holder never keeps another row's highlight.
        // Binding uses LTGRAY while the long press uses the producttype_card_longpress_bg_color
        // resource, so the selected row's shade changes after a rebind.
        if (position == getCurrentPosition() && isFlag()) {
            holder.constraintLayoutProductType.setBackgroundColor(Color.LTGRAY);
        } else {
            holder.constraintLayoutProductType.setBackgroundColor(Color.WHITE);
        }

        // The last row receives a 72dp bottom margin scaled by the system density, e.g. 108 px at
        // density 1.5. All other rows get 0, clearing a margin left on a recycled view.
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
        return lcProductsArrayList.size();
    }

    /**
     * Caches the row's views on inflation and attaches listeners to the child with id view; those
     * listeners look up the position only when triggered.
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

            // Acts in three cases: same row and unselected selects it; same row and selected
            // deselects; a different row with nothing selected selects it. A different row while
            // another is selected falls through every branch and the selection is unchanged.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Called ahead of the branches, so every long press hides the floating button;
                    // only the deselect branch shows it again.
                    fabButtonCallBack.fabButtonVisibility(false);
                    if (getCurrentPosition() == getAdapterPosition() && !isFlag()) {
                        constraintLayoutProductType.
                                setBackgroundColor(ContextCompat.getColor(context,
                                        R.color.producttype_card_longpress_bg_color));
                        Master.backCheck = 1;
                        setCurrentPosition(getAdapterPosition());
                        lcProductTypeFragment.editInvisible(true);
                        setFlag(true);
                    } else if (getCurrentPosition() == getAdapterPosition() && isFlag()) {
                        // Deselecting clears flag but leaves currentPosition pointing at the
                        // former row.
                        constraintLayoutProductType.
                                setBackgroundColor(Color.WHITE);
                        Master.backCheck = 0;
                        lcProductTypeFragment.editInvisible(false);
                        fabButtonCallBack.fabButtonVisibility(true);
                        setFlag(false);
                    } else if (getCurrentPosition() != getAdapterPosition() && !isFlag()) {
                        // With currentPosition still 0, the first long press on any row other than
                        // 0 takes this branch, which selects it just like the first one.
                        constraintLayoutProductType.
                                setBackgroundColor(ContextCompat.getColor(context,
                                        R.color.producttype_card_longpress_bg_color));
                        setCurrentPosition(getAdapterPosition());
                        Master.backCheck = 1;
                        lcProductTypeFragment.editInvisible(true);
                        setFlag(true);
                    }
                    // Consuming the long press keeps the row's click listener from also firing.
                    return true;
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lcProductTypeFragment.clickListener(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Leaves the view alone unless its layout params are MarginLayoutParams; requestLayout makes
     * the changed margin apply.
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
        // Ignores positions at or past the end. Each step swaps neighbours, carrying the item
        // across: moving 3 to 1 in [A,B,C,D] gives [A,B,D,C], then [A,D,B,C].
        if (fromPosition < getItemCount() && toPosition < getItemCount()) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(lcProductsArrayList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(lcProductsArrayList, i, i - 1);
                }
            }
            // The swaps amount to moving one item, which a single notifyItemMoved reports for
            // animation.
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // Positions at or past the end are skipped; later rows move up one after the removal.
        if (position < getItemCount()) {
            this.lcProductsArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }
}
