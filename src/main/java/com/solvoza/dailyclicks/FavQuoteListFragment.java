package com.solvoza.dailyclicks;

import com.solvoza.dailyclicks.data.quoteMaster;

import java.util.List;

/**
 * The quote list over the starred quotes only.
 */
public class FavQuoteListFragment extends QuoteListFragment {

    @Override
    protected List<quoteMaster> loadQuotes() {
        return quoteMaster.getStarredQuotes();
    }
}
