/*
 * RecyclerView adapter that shows one card per ExpChildDataModel with its name, required quantity,
 * current quantity and a Picasso-loaded image. The current quantity turns red when the required
 * quantity is higher, so shortages stand out. The list is kept by reference, so getItemCount
 * always reports its current size.
 */
package admin.lokacart.ict.mobile.com.adminapp3.adapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.model.ExpChildDataModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class FilterValuesAdapter extends RecyclerView.Adapter<FilterValuesAdapter.MyViewHolder> {
    private Context context;
    private List<ExpChildDataModel> list;
    private SharedPreferences sharedpreferences;
    private TextView tv_title;
    private Integer filterIndex;

    public FilterValuesAdapter(Context context, List<ExpChildDataModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_main_recyclern_values, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_title.setText(list.get(position).getName());
        holder.tv_view.setText("Qty - " + list.get(position).getQty() + " unit");
        holder.tv_cur_stok.setText("Curr Qty - " + list.get(position).getCurr_qty() + " unit");
        // Both quantities must be integer strings, because parseInt throws on "2.5" or an empty
        // string. For example, qty "10" with curr_qty "4" gives red, while "4" with "10", or equal
        // values, gives black. Both colours are set because holders are recycled.
        if (Integer.parseInt(list.get(position).getQty()) > Integer.parseInt(list.get(position).getCurr_qty())) {
            holder.tv_cur_stok.setTextColor(Color.RED);
        } else {
            holder.tv_cur_stok.setTextColor(Color.BLACK);
        }


        // The launcher icon shows while loading and stays if the URL fails to load.
        Picasso.with(context)
                .load(list.get(position).getImage_url())
                .placeholder(R.drawable.ic_launcher)
                .error(R.drawable.ic_launcher)
                .into(holder.ivProduct);

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Views are looked up once per holder and reused on every bind of that holder.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        View container;

        private TextView tv_title;
        private TextView tv_view;
        private TextView tv_cur_stok;
        private ImageView ivProduct;

        public MyViewHolder(View _container) {
            super(_container);
            this.container = _container;
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_view = (TextView) itemView.findViewById(R.id.tv_view);
            tv_cur_stok = (TextView) itemView.findViewById(R.id.tv_cur_stok);
            ivProduct = (ImageView) itemView.findViewById(R.id.ivProduct);
        }
    }
}
