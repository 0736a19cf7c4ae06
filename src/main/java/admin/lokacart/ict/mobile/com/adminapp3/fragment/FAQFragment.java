/*
 * Builds the question list from two string arrays paired by index and shows it in a RecyclerView
 * through FAQAdapter, while the activity's options menu is emptied for this screen.
 */
package admin.lokacart.ict.mobile.com.adminapp3.fragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.faqadapter.FAQAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.faqmodel.FAQ;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The frequently asked questions, from the string arrays faq_titles and faq_contents; a question
 * opens to its answer.
 */
public class FAQFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu below is never called, and that method is how this
        // screen clears the menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq, container, false);
        // Sets the title each time the view is built. getActivity() is non-null here because a
        // fragment's view is created only while it is attached.
        getActivity().setTitle(R.string.title_faq);
        String[] titles = getResources().getStringArray(R.array.faq_titles);
        String[] contents = getResources().getStringArray(R.array.faq_contents);
        List<FAQ> list = new ArrayList<>();
        // The loop runs over titles, so faq_contents needs at least as many entries; any extra
        // contents are ignored.
        for (int i = 0; i < titles.length; i++) {
            list.add(new FAQ(titles[i], contents[i]));
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_faq);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new FAQAdapter(list));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes the menu_all items that DashboardActivity inflated, leaving this screen with no
        // options.
        menu.clear();
    }
}
