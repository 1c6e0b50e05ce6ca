/*
 * Builds a vertical RecyclerView over the quotes from loadQuotes, which FavQuoteListFragment
 * overrides to narrow the set, and binds each row's picture and star checkbox. The list is loaded
 * once per view creation, so a star change is saved to the database at once but other lists show
 * it only when rebuilt. An int "quoteid" argument scrolls to the matching row, and after setup the
 * hosting MainDrawerActivity, reached through MyApplication.mActivity, is asked to request its
 * permissions.
 */
package com.solvoza.dailyclicks;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solvoza.dailyclicks.data.quoteMaster;

import java.util.List;

/**
 * Every stored quote as a picture with a star toggle. An int "quoteid" argument scrolls the list
 * to that quote.
 */
public class QuoteListFragment extends Fragment {

    protected List<quoteMaster> loadQuotes() {
        return quoteMaster.getAllQuotes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<quoteMaster> quotes = loadQuotes();
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new RecyclerView.Adapter<QuoteHolder>() {
            @Override
            public QuoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new QuoteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.quote_list_item, parent, false));
            }

            @Override
            public void onBindViewHolder(QuoteHolder holder, int position) {
                final quoteMaster quote = quotes.get(position);
                // The quote text is handed to Glide as the image source, such as a file path.
                Glide.with(holder.imgQuote.getContext()).load(quote.getQuoteText()).into(holder.imgQuote);
                // Recycled holders still carry the previous row's listener, so it is cleared
                // before setChecked; otherwise setting the box would save the star of the quote
                // shown there before.
                holder.chkStar.setOnCheckedChangeListener(null);
                holder.chkStar.setChecked(quote.get_star() == 1);
                holder.chkStar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The in-memory quote is changed too, so rebinding this row keeps the new
                        // state without reloading the list.
                        quote.set_star(isChecked ? 1 : 0);
                        quoteMaster.saveStar(quote);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return quotes.size();
            }
        });

        Bundle args = getArguments();
        if (args != null && args.containsKey("quoteid")) {
            // A linear search by id; when no quote matches, the list stays at the top.
            for (int i = 0; i < quotes.size(); i++) {
                if (quotes.get(i).getId() == args.getInt("quoteid")) {
                    recyclerView.scrollToPosition(i);
                }
            }
        }

        ((MainDrawerActivity) MyApplication.mActivity).askAllPermission();
        return recyclerView;
    }

    static class QuoteHolder extends RecyclerView.ViewHolder {
        final ImageView imgQuote;
        final CheckBox chkStar;

        QuoteHolder(View itemView) {
            super(itemView);
            imgQuote = itemView.findViewById(R.id.imgQuote);
            chkStar = itemView.findViewById(R.id.chkStar);
        }
    }
}
