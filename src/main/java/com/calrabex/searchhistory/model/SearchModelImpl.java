/*
 * Implements SearchModel by forwarding save, remove, clear and sortHistory to the BaseHistoryage
 * returned by SpHistoryage.getInstance for the given type, and by handing the sorted list back
 * through OnSearchListener.onSortSuccess. search does no lookup: it calls listener.searchSuccess
 * with the same key at once, on the caller's thread.
 */
package com.calrabex.searchhistory.model;

import android.content.Context;

import com.calrabex.searchhistory.bean.BaseHistoryage;
import com.calrabex.searchhistory.bean.SearchHistoryModel;
import com.calrabex.searchhistory.bean.SpHistoryage;

import java.util.ArrayList;

public class SearchModelImpl implements SearchModel {

    private BaseHistoryage historyStorage;

    public SearchModelImpl(Context context, int baseHistoryageType) {
        historyStorage = SpHistoryage.getInstance(context, baseHistoryageType);
    }

    @Override
    public void save(String key) {
        historyStorage.save(key);
    }

    @Override
    public void search(String key, OnSearchListener listener) {
        listener.searchSuccess(key);
    }

    @Override
    public void remove(String key) {
        historyStorage.remove(key);
    }

    @Override
    public void clear() {
        historyStorage.clear();
    }

    @Override
    public void sortHistory(OnSearchListener listener) {
        ArrayList<SearchHistoryModel> list = historyStorage.sortHistory();
        listener.onSortSuccess(list);
    }
}
