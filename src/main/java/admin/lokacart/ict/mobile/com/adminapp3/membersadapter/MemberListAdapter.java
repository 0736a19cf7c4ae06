/*
 * Shows the members list in a RecyclerView, one card per member with its name and user ID, and
 * sends card taps back to the MembersFragment by adapter position. The list passed to the
 * constructor is kept by reference, so onItemDismiss removes entries from the caller's own list
 * and then tells the RecyclerView about the removal. The last row gets an extra 72 dp of bottom
 * margin through setBottomMargin, and every other row gets none.
 */
package admin.lokacart.ict.mobile.com.adminapp3.membersadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.fragment.MembersFragment;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.ItemTouchHelperAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.model.MemberDetails;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.DataObjectHolder>
        implements ItemTouchHelperAdapter {

    /**
     * This is the same object the caller passed in, not a copy, so changes made here or by the
     * caller are seen by both.
     */
    private final List<MemberDetails> memberDetailsList;
    private final Context context;
    private MembersFragment membersFragment;

    public MemberListAdapter(ArrayList<MemberDetails> memberDetailsList, MembersFragment membersFragment, Context context) {
        this.memberDetailsList = memberDetailsList;
        this.context = context;
        this.membersFragment = membersFragment;
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_member, parent, false);
        return new DataObjectHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull DataObjectHolder holder, final int position) {
        holder.textViewMemberName.setText(memberDetailsList.get(position).getName());
        // Concatenating with an empty string turns the ID into a String whatever its type, so
        // setText always receives text.
        holder.textViewMemberId.setText(memberDetailsList.get(position).getUserID() + "");

        // Holders are recycled, so the margin is set on every bind. The last row gets 72 dp
        // converted to pixels by the screen density, for example 72 × 2.0 = 144 px at density 2.0.
        // Every other row is reset to 0, so a holder that once showed the last row does not carry
        // the extra space to another row.
        if ((position + 1) == getItemCount()) {
            setBottomMargin(holder.itemView, (int) (72 * Resources.getSystem().getDisplayMetrics().density));
        } else {
            setBottomMargin(holder.itemView, 0);
        }

    }

    @Override
    public int getItemCount() {
        return memberDetailsList.size();
    }

    @Override
    public void onItemDismiss(int position) {
        // Positions at or past the end are ignored instead of throwing. Removing and then
        // notifying lets the RecyclerView animate just this one removal.
        if (position < getItemCount()) {
            memberDetailsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {

        final TextView textViewMemberName;
        final TextView textViewMemberId;
        final CardView cardViewMember;

        DataObjectHolder(View itemView, Context context) {
            super(itemView);
            textViewMemberName = itemView.findViewById(R.id.text_view_member_name);
            textViewMemberId = itemView.findViewById(R.id.text_view_member_id);
            cardViewMember = itemView.findViewById(R.id.card_view_member);
            cardViewMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition reads the holder's position when the card is tapped, so
                    // it stays current after earlier rows have been dismissed.
                    membersFragment.clickListener(getAdapterPosition());
                }
            });
        }

    }

    /**
     * Changes only the bottom margin and keeps the other three. It acts only when the item's
     * layout params support margins and otherwise leaves the view as it is. requestLayout makes
     * the new margin take effect.
     */
    private static void setBottomMargin(View view, int bottomMargin) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(p.leftMargin, p.topMargin, p.rightMargin, bottomMargin);
            view.requestLayout();
        }
    }

}
