/*
 * Shows member names in a broadcast search list, reusing row views through a holder, and can mark
 * each row with a tick when the matching member in Master.memberDetailsArrayList is selected. The
 * name list and the position list run side by side: entry i of the position list is the index of
 * row i's member in the shared master list. Both lists must therefore stay the same length and in
 * the same order.
 */
package admin.lokacart.ict.mobile.com.adminapp3.membersearchadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;

import android.content.Context;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

public class BroadcastMemberSearchAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private boolean isImage;
    private ArrayList<String> memberNameArrayList;
    /**
     * Holds indexes into Master.memberDetailsArrayList; for example, if row 0 shows the member
     * stored at index 4, this list holds 4 at position 0.
     */
    private ArrayList<Integer> memberPositionArrayList;

    public BroadcastMemberSearchAdapter(Context context, boolean isImage, ArrayList<String> memberNameArrayList, ArrayList<Integer> memberPositionArrayList) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.isImage = isImage;
        this.memberNameArrayList = memberNameArrayList;
        this.memberPositionArrayList = memberPositionArrayList;
    }

    @Override
    public int getCount() {
        return memberNameArrayList.size();
    }

    @Override
    public String getItem(int position) {
        return memberNameArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are looked up once and kept in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.search_list_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.text_view_product_name);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view_selcted);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(getItem(position));

        // When isImage is false, the image view's visibility is left as it was.
        if (isImage) {
            holder.imageView.setVisibility(View.VISIBLE);
            if (Master.memberDetailsArrayList.get(memberPositionArrayList.get(position)).isSelected()) {
                // Before Lollipop the tick is set by resource id instead of being loaded as a
                // VectorDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    VectorDrawable vectorDrawable = (VectorDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_tick, null);
                    holder.imageView.setImageDrawable(vectorDrawable);
                } else {
                    holder.imageView.setImageResource(R.drawable.ic_tick);
                }
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView name;
        ImageView imageView;
    }
}
