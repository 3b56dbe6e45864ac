package com.calrabex.searchhistory.model;

/**
 * Model layer for search history; search and sortHistory return nothing and report back through
 * the listener instead.
 */
public interface SearchModel {
    /**
     * 保存历史数据
     *
     * @param key
     */
    void save(String key);

    /**
     * 搜索
     *
     * @param key
     */
    void search(String key, OnSearchListener listener);

    /**
     * 移除单条数据
     *
     * @param key
     */
    void remove(String key);

    /**
     * 清除所有数据
     */
    void clear();

    /**
     * 查询排序历史数据
     */
    void sortHistory(OnSearchListener listener);
}
