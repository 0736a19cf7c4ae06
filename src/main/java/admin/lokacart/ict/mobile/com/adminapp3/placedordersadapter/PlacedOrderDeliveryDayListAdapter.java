/*
 * Supplies day labels to a wheel picker, reusing each recycled row view through a ViewHolder kept
 * in its tag.
 */
package admin.lokacart.ict.mobile.com.adminapp3.placedordersadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

public class PlacedOrderDeliveryDayListAdapter extends BaseWheelAdapter<String> {
	private Context mContext;
	
	public PlacedOrderDeliveryDayListAdapter(Context context) {
		mContext = context;
	}
	
	@Override
	protected View bindView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view = convertView;
		
		if (view == null) {
			viewHolder = new ViewHolder();
			// A fresh row is inflated with no parent and given a holder in its tag, which later
			// calls read back instead of repeating findViewById.
			view = LayoutInflater.from(mContext).inflate(R.layout.item_delivery_days, null);
			viewHolder.textViewDay = view.findViewById(R.id.text_view_days);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The text is set on every call, since a reused view still shows the day it was last bound
		// to.
		viewHolder.textViewDay.setText(mList.get(position));
		
		return view;
	}
	
	
	static class ViewHolder {
		TextView textViewDay;
	}
}
