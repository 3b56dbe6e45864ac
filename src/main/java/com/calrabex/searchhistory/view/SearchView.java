/*
 * What a view implements to receive a key whose search succeeded and a list of history entries to
 * display.
 */
package com.calrabex.searchhistory.view;

import com.calrabex.searchhistory.bean.SearchHistoryModel;

import java.util.ArrayList;

public interface SearchView {
    /**
     * 搜索成功
     *
     * @param key
     */
    void searchSuccess(String key);

    /**
     * 显示历史记录
     *
     * @param data
     */
    void showHistories(ArrayList<SearchHistoryModel> data);
}
