package com.calrabex.searchhistory.presenter;

import android.content.Context;

import com.calrabex.searchhistory.bean.SearchHistoryModel;
import com.calrabex.searchhistory.model.OnSearchListener;
import com.calrabex.searchhistory.model.SearchModel;
import com.calrabex.searchhistory.model.SearchModelImpl;
import com.calrabex.searchhistory.view.SearchView;

import java.util.ArrayList;

/**
 * Connects a search screen to the stored history. Every change to the history is followed by a
 * fresh sorted list for the screen.
 */
public class SearchPresenterImpl implements SearchPresenter, OnSearchListener {

    /**
     * Storage type handed to SpHistoryage: both search screens share one history.
     */
    private static final int HISTORY_TYPE = 0;

    private final SearchView searchView;
    private final SearchModel searchModel;

    public SearchPresenterImpl(SearchView searchView, Context context) {
        this.searchView = searchView;
        this.searchModel = new SearchModelImpl(context, HISTORY_TYPE);
    }

    @Override
    public void search(String key) {
        searchModel.save(key);
        searchModel.search(key, this);
    }

    @Override
    public void clear() {
        searchModel.clear();
        sortHistory();
    }

    @Override
    public void remove(String key) {
        searchModel.remove(key);
        sortHistory();
    }

    @Override
    public void sortHistory() {
        searchModel.sortHistory(this);
    }

    @Override
    public void searchSuccess(String key) {
        searchView.searchSuccess(key);
    }

    @Override
    public void onSortSuccess(ArrayList<SearchHistoryModel> list) {
        searchView.showHistories(list);
    }
}
