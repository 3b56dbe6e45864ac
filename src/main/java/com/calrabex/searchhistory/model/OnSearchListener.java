package com.calrabex.searchhistory.model;

import com.calrabex.searchhistory.bean.SearchHistoryModel;

import java.util.ArrayList;

/**
 * 搜索回调接口
 */
public interface OnSearchListener {
    /**
     * 搜索成功
     */
    void searchSuccess(String key);

    /**
     * 排序历史数据成功
     */
    void onSortSuccess(ArrayList<SearchHistoryModel> list);
}
