/*
 * Shows FAQ items in a RecyclerView, each with a title and HTML content that expands or collapses
 * on tap. The expanded flag lives in each FAQ object rather than in the view holder, so it
 * survives view recycling. A tap flips that flag and asks the adapter to rebind the row, and bind
 * then sets the content visibility and the open or close icon from the flag.
 */
package admin.lokacart.ict.mobile.com.adminapp3.faqadapter;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.faqmodel.FAQ;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.RecViewHolder> {

    /**
     * Backing data, held by reference rather than copied; a null list shows as an empty
     * RecyclerView.
     */
    private List<FAQ> list;

    public FAQAdapter(List<FAQ> list) {
        this.list = list;
    }

    @Override
    public RecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_faq, parent, false);
        return new RecViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecViewHolder holder, int position) {
        final FAQ faq = list.get(position);
        holder.bind(faq);
        // Each bind replaces the listener, so a tap always toggles the FAQ currently bound to this
        // holder.
        holder.relativeLayoutFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean expanded = faq.isExpanded();
                faq.setExpanded(!expanded);
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    public class RecViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewFaqTitle;
        private WebView webViewFaqContent;
        private ImageView imageViewFaq;
        private RelativeLayout relativeLayoutFaq;


        public RecViewHolder(View itemView) {
            super(itemView);
            textViewFaqTitle = itemView.findViewById(R.id.text_view_faq_title);
            webViewFaqContent = itemView.findViewById(R.id.web_view_faq_content);
            imageViewFaq = itemView.findViewById(R.id.image_view_faq);
            relativeLayoutFaq = itemView.findViewById(R.id.relative_layout_faq);

        }

        private void bind(FAQ faq) {
            boolean expanded = faq.isExpanded();
            webViewFaqContent.setVisibility(expanded ? View.VISIBLE : View.GONE);
            if (expanded) {
                imageViewFaq.setImageResource(R.drawable.ic_faq_close);
            } else {
                imageViewFaq.setImageResource(R.drawable.ic_faq_open);
            }
            textViewFaqTitle.setText(faq.getTitle());
            // The HTML is reloaded on every bind, even while collapsed, with a null base URL, so
            // relative links in the content have nothing to resolve against.
            webViewFaqContent.loadDataWithBaseURL(null, faq.getContent(), "text/html", "utf-8", null);
        }

    }
}
