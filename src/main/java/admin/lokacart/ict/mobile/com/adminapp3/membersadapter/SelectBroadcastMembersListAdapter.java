/*
 * Lists every member of the shared Master.memberDetailsArrayList with a checkbox for choosing
 * broadcast recipients. The adapter keeps no list of its own: names and checked states are read
 * from that shared list, and each checkbox change writes isSelected back into it. The hosting
 * context, which must implement SelectedMemberListener, is then told the position that was checked
 * or unchecked.
 */
package admin.lokacart.ict.mobile.com.adminapp3.membersadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.SelectedMemberListener;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SelectBroadcastMembersListAdapter extends RecyclerView.Adapter<SelectBroadcastMembersListAdapter.DataObjectHolder> {

    private final Context context;
    private SelectedMemberListener callback;

    public SelectBroadcastMembersListAdapter(Context context) {
        this.context = context;
        // The cast throws ClassCastException at construction if the context does not implement
        // SelectedMemberListener.
        callback = (SelectedMemberListener) context;
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_broadcast_member, parent, false);
        return new DataObjectHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull DataObjectHolder holder, final int position) {
        holder.textViewBroadcastMemberName.setText(Master.memberDetailsArrayList.get(position).getName());
        // The old listener is detached before setChecked because a recycled holder still carries
        // the listener from its previous row. If it stayed attached, restoring the checked state
        // would write to that earlier member and fire a callback nobody asked for.
        holder.checkBoxBroadcastMember.setOnCheckedChangeListener(null);
        holder.checkBoxBroadcastMember.setChecked(Master.memberDetailsArrayList.get(position).isSelected());
        // The tag carries the bound position to the listener below, which reads it back when the
        // box is toggled.
        holder.checkBoxBroadcastMember.setTag(position);

        holder.checkBoxBroadcastMember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int getPosition = (Integer) buttonView.getTag();
                if (isChecked){
                    Master.memberDetailsArrayList.get(getPosition).setSelected(true);
                    callback.checkedMemeberPosition(getPosition);
                }else {
                    Master.memberDetailsArrayList.get(getPosition).setSelected(false);
                    callback.unCheckedMemeberPosition(getPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list directly, so it changes as soon as that list does.
        return Master.memberDetailsArrayList.size();
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder {

        final TextView textViewBroadcastMemberName;
        final CheckBox checkBoxBroadcastMember;

        DataObjectHolder(View itemView, Context context) {
            super(itemView);
            textViewBroadcastMemberName = itemView.findViewById(R.id.text_view_broadcast_member_name);
            checkBoxBroadcastMember = itemView.findViewById(R.id.check_box_broadcast_member);
        }

    }
}
