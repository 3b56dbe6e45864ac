package com.calrabex.searchhistory.bean;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Search history kept in SharedPreferences: each entry is stored under the time it was saved, so
 * sorting the keys gives the newest first. A keyword searched again moves to the top, and only
 * the newest MAX entries are kept.
 */
public class SpHistoryage extends BaseHistoryage {

    private static final int MAX = 10;
    private static SpHistoryage instance;

    private final SharedPreferences sp;
    private final int type;

    private SpHistoryage(Context context, int type) {
        this.type = type;
        this.sp = context.getApplicationContext().getSharedPreferences("search_history_" + type, Context.MODE_PRIVATE);
    }

    /**
     * Each storage type has its own file; the instance is kept for the type last asked for.
     */
    public static synchronized SpHistoryage getInstance(Context context, int type) {
        if (instance == null || instance.type != type) {
            instance = new SpHistoryage(context, type);
        }
        return instance;
    }

    @Override
    public String generateKey() {
        return String.valueOf(System.currentTimeMillis());
    }

    @Override
    public void save(String key) {
        if (key == null || key.trim().isEmpty()) {
            return;
        }
        remove(key);
        String time = generateKey();
        // Two saves in the same millisecond must not overwrite each other.
        while (sp.contains(time)) {
            time = String.valueOf(Long.parseLong(time) + 1);
        }
        sp.edit().putString(time, key).apply();
        List<String> keys = sortedKeys();
        SharedPreferences.Editor editor = sp.edit();
        for (int i = MAX; i < keys.size(); i++) {
            editor.remove(keys.get(i));
        }
        editor.apply();
    }

    @Override
    public ArrayList<SearchHistoryModel> sortHistory() {
        ArrayList<SearchHistoryModel> list = new ArrayList<>();
        Map<String, ?> all = sp.getAll();
        for (String time : sortedKeys()) {
            list.add(new SearchHistoryModel(time, String.valueOf(all.get(time))));
        }
        return list;
    }

    @Override
    public void remove(String key) {
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            if (key.equals(entry.getValue())) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }

    @Override
    public void clear() {
        sp.edit().clear().apply();
    }

    /**
     * Stored times, newest first.
     */
    private List<String> sortedKeys() {
        List<String> keys = new ArrayList<>(sp.getAll().keySet());
        Collections.sort(keys, (a, b) -> Long.compare(Long.parseLong(b), Long.parseLong(a)));
        return keys;
    }
}
