/*
 * Stand-in for com.wx.wheelview (not served by any registry here): a small working replacement
 * with only the members the app calls. Not the library's code. It is a list of rows; tapping a row
 * picks it, the picked row's text takes the selected colour, and getCurrentPosition reads the pick.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin { Holo }

    /** Colours of the rows: picked row text, other rows' text, and the picked row's fill. */
    public static class WheelViewStyle {
        public int textColor = Color.DKGRAY;
        public int selectedTextColor = Color.BLACK;
        public int holoBorderColor = Color.LTGRAY;
    }

    private BaseWheelAdapter<T> wheelAdapter;
    private WheelViewStyle style = new WheelViewStyle();
    private int wheelSize = 5;
    private int currentPosition;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position);
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        setAdapter(adapter);
    }

    public void setWheelData(List<T> data) {
        wheelAdapter.setData(data);
    }

    /** Number of rows shown at once; the view's height is capped to that many rows. */
    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        requestLayout();
    }

    public void setSkin(Skin skin) {
        // One look only: the picked row gets a light fill in style.holoBorderColor.
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        invalidateViews();
    }

    /** Picks the row at position and scrolls to it. */
    @Override
    public void setSelection(int position) {
        pick(position);
        super.setSelection(Math.max(0, position - wheelSize / 2));
    }

    private void pick(int position) {
        currentPosition = position;
        setItemChecked(position, true);
        invalidateViews();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            View row = getAdapter().getView(0, null, this);
            row.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
            int rows = row.getMeasuredHeight() * wheelSize;
            if (rows > 0 && getMeasuredHeight() > rows) setMeasuredDimension(getMeasuredWidth(), rows);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            boolean picked = getFirstVisiblePosition() + i == currentPosition;
            tint(row, picked ? style.selectedTextColor : style.textColor);
            row.setBackgroundColor(picked ? (style.holoBorderColor & 0x33FFFFFF) : Color.TRANSPARENT);
        }
    }

    private static void tint(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) tint(((ViewGroup) view).getChildAt(i), color);
        }
    }
}
