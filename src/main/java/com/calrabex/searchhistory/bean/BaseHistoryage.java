/*
 * Abstract search-history store: generate a key, save or remove keys, clear all, and list entries
 * sorted.
 */
package com.calrabex.searchhistory.bean;

import java.util.ArrayList;

public abstract class BaseHistoryage {

    public abstract String generateKey();

    public abstract void save(String key);

    public abstract ArrayList<SearchHistoryModel> sortHistory();

    public abstract void remove(String key);

    public abstract void clear();
}
