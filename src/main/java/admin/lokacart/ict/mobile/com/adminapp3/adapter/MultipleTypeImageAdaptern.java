/*
 * Adapter for a list of dated ExpecteddemandModel rows that also drives a second RecyclerView
 * passed in at construction. On each bind it parses the demand JSON of the row at selectedPostion
 * into ExpChildDataModel items. It then installs a new two-column FilterValuesAdapter on the
 * second view, which is exposed through the public adapter field. A click stores the row in
 * selectedPostion and calls notifyDataSetChanged, so visible rows are rebound and re-highlighted
 * and the grid is rebuilt from the new selection.
 */
package admin.lokacart.ict.mobile.com.adminapp3.adapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.model.ExpChildDataModel;
import admin.lokacart.ict.mobile.com.adminapp3.model.ExpecteddemandModel;
import admin.lokacart.ict.mobile.com.adminapp3.util.JsonUtil;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class MultipleTypeImageAdaptern extends RecyclerView.Adapter<MultipleTypeImageAdaptern.ViewHolder> {
    private Activity mContext;
    private LayoutInflater inflater;
    private List<ExpecteddemandModel> mList;
    private RecyclerView filterValuesRV;
    public FilterValuesAdapter adapter;
    private GridLayoutManager layoutManager;
    private int curentPost = -1;
    /**
     * Index of the highlighted row. It starts at 0, so the first row's demand fills the grid on
     * the first bind. It is public and must stay within the list size, because every bind reads
     * mList at this index.
     */
    public int selectedPostion = 0;
    /**
     * Must match the model date strings exactly, or the relative day labels below never apply.
     */
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    public MultipleTypeImageAdaptern(Activity context,
                                     List<ExpecteddemandModel> mList,
                                     RecyclerView filterValuesRV) {
        this.mContext = context;
        this.mList = mList;
        this.filterValuesRV = filterValuesRV;
        // The inflater is only created for a non-null activity, and onCreateViewHolder depends on
        // it.
        if (this.mContext != null) {
            inflater = LayoutInflater.from(mContext);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.item_home_main_recyclern, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The listener captures this bind's position. It builds the grid from the selection as it
        // stands before the click, then updates selectedPostion, and the rebind that follows
        // rebuilds the grid from the new value.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (mList.get(selectedPostion).getDemand() != null) {
                        // The demand object's toString must be valid JSON array text. A parse
                        // failure is caught below, and because it happens before selectedPostion
                        // is updated, the selection stays unchanged.
                        JSONArray jArray = new JSONArray(mList.get(selectedPostion).getDemand().toString());
                        String rootNode = jArray.toString();
                        List<ExpChildDataModel> expecteddemandModel = (List<ExpChildDataModel>) JsonUtil.jsonArrayToListObject(rootNode, ExpChildDataModel.class);


                        layoutManager = new GridLayoutManager(mContext, 2);
                        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                        filterValuesRV.setLayoutManager(layoutManager);
                        filterValuesRV.setHasFixedSize(true);
                        filterValuesRV.setLayoutManager(layoutManager);
                        adapter = new FilterValuesAdapter(mContext, expecteddemandModel);
                        filterValuesRV.setAdapter(adapter);
                    }
                    selectedPostion = position;
                    notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
        try {
            // Runs for every row bound, not only the selected one, so each bind or scroll replaces
            // the grid adapter with a fresh one built from the selected row.
            if (mList.get(selectedPostion).getDemand() != null) {
                JSONArray jArray = new JSONArray(mList.get(selectedPostion).getDemand().toString());
                String rootNode = jArray.toString();
                List<ExpChildDataModel> expecteddemandModel = (List<ExpChildDataModel>) JsonUtil.jsonArrayToListObject(rootNode, ExpChildDataModel.class);


                layoutManager = new GridLayoutManager(mContext, 2);
                layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                filterValuesRV.setLayoutManager(layoutManager);
                filterValuesRV.setHasFixedSize(true);
                filterValuesRV.setLayoutManager(layoutManager);
                adapter = new FilterValuesAdapter(mContext, expecteddemandModel);
                filterValuesRV.setAdapter(adapter);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // The selected row gets a light grey background with a white title, and other rows get
        // white with black. Both cases are set because holders are recycled.
        holder.container.setBackgroundColor(selectedPostion == position ? Color.LTGRAY : Color.WHITE);
        if (selectedPostion == position) {
            holder.tv_title.setTextColor(
                    Color.WHITE
            );
        } else {
            holder.tv_title.setTextColor(
                    Color.BLACK
            );
        }

        // Today plus position days; for example, position 2 yields the date two days ahead in
        // yyyy-MM-dd form.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.add(java.util.Calendar.DAY_OF_YEAR, position);
        Date d = calendar.getTime();
        String datecurrent = df.format(d);
        // A label is used only when the position and the row's date both match that offset.
        // Positions 0 to 6 map from "Today" through "After five days", and any mismatch or higher
        // position shows the raw date string.
        if (position == 0 & datecurrent.equalsIgnoreCase(mList.get(position).getDate())) {
            holder.tv_title.setText("Today");
        } else if (position == 1 & datecurrent.equalsIgnoreCase(mList.get(position).getDate())) {
            holder.tv_title.setText("Tomorrow");
        } else if (position == 2 & datecurrent.equalsIgnoreCase(mList.get(position).getDate())) {
            holder.tv_title.setText("Day after Tomorrow");
        } else if (position == 3 & datecurrent.equalsIgnoreCase(mList.get(position).getDate())) {
            holder.tv_title.setText("After two days");
        } else if (position == 4 & datecurrent.equalsIgnoreCase(mList.get(position).getDate())) {
            holder.tv_title.setText("After three days");
        } else if (position == 5 & datecurrent.equalsIgnoreCase(mList.get(position).getDate())) {
            holder.tv_title.setText("After four days");
        } else if (position == 6 & datecurrent.equalsIgnoreCase(mList.get(position).getDate())) {
            holder.tv_title.setText("After five days");
        } else {
            holder.tv_title.setText(mList.get(position).getDate());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View container;
        private TextView tv_title;
        private TextView tv_view;

        public ViewHolder(final View _container) {
            super(_container);
            this.container = _container;
            tv_title = (TextView) container.findViewById(R.id.tv_title);
            tv_view = (TextView) container.findViewById(R.id.tv_view);


        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
