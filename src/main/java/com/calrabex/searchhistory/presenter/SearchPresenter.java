package com.calrabex.searchhistory.presenter;

/**
 * Every method returns void, so any result has to reach the screen through a callback.
 */
public interface SearchPresenter {
    /**
     * 搜索当前集合
     *
     * @param key :关键词
     */
    void search(String key);
    /**
     * 清空所有历史记录
     */
    void clear();

    /**
     * 移除单个历史记录
     *
     * @param key :单个移除的关键词
     */
    void remove(String key);

    /**
     * 重新排序数据集合
     */
    void sortHistory();

}
