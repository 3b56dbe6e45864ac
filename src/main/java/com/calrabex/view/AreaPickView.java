/*
 * Builds its whole layout in code and keeps the pick as three indexes into the region tree, with
 * -1 meaning not chosen. Each time the dialog opens, onStart resets them from the preset. Each
 * pick method clears the levels below it, repaints the marks through markAll and moves on through
 * showLevel, which swaps the list's adapter and rewrites the tab labels. Marks are written as
 * status flags on the AddressBean objects passed in, so they change the caller's list too. The
 * pick ends when an area is chosen or a city has no areas; the dialog then closes and the indexes
 * go to the callback.
 */
package com.calrabex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.adapter.area.AreaAdapter;
import com.calrabex.adapter.area.CityAdapter;
import com.calrabex.adapter.area.ProvinceAdapter;
import com.calrabex.bean.AddressBean;

import java.util.List;

/**
 * Bottom dialog picking province, city and area from the region tree. Three tabs show the choice
 * so far and switch back to a level; the list below shows the current level with the chosen entry
 * in green. The callback gets the indexes: three, or two when the city has no areas.
 */
public class AreaPickView extends Dialog {

    public interface AreaPickerViewCallback {
        void callback(int... value);
    }

    private final List<AddressBean> addressBeans;
    private AreaPickerViewCallback callback;
    /**
     * Copied into province, city and area at every onStart; a shorter array leaves the missing
     * levels at -1.
     */
    private int[] preset;
    /**
     * Each pick resets the levels below it to -1, so a city index always belongs to the current
     * province.
     */
    private int province = -1;
    private int city = -1;
    private int area = -1;

    /**
     * Tab i shows level i (province, city, area); clicking a tab goes back to that level.
     */
    private final TextView[] tabs = new TextView[3];
    private RecyclerView recyclerView;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private AreaAdapter areaAdapter;

    public AreaPickView(Context context, int themeResId, List<AddressBean> addressBeans) {
        super(context, themeResId);
        this.addressBeans = addressBeans;
    }

    public void setAreaPickerViewCallback(AreaPickerViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Indexes of the earlier pick, shown when the dialog opens; null opens with nothing chosen.
     */
    public void setSelect(int... value) {
        preset = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // 12dp in pixels, used for every padding; tabs use half of it vertically.
        int pad = dp(12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("所在地区");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);

        LinearLayout tabRow = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            tabs[i] = new TextView(context);
            tabs[i].setPadding(pad, pad / 2, pad, pad / 2);
            tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabs[i].setOnClickListener(v -> showLevel(level));
            tabRow.addView(tabs[i]);
        }
        root.addView(tabRow);

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The list gets a fixed height of 300dp, whatever the number of entries.
        root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(300)));

        provinceAdapter = new ProvinceAdapter(R.layout.textview, addressBeans);
        provinceAdapter.setOnItemClickListener((adapter, view, position) -> pickProvince(position));
        // The city and area adapters start empty; showLevel fills them with the children of the
        // chosen province or city.
        cityAdapter = new CityAdapter(R.layout.textview, null);
        cityAdapter.setOnItemClickListener((adapter, view, position) -> pickCity(position));
        areaAdapter = new AreaAdapter(R.layout.textview, null);
        areaAdapter.setOnItemClickListener((adapter, view, position) -> pickArea(position));

        setContentView(root);
        // The window is anchored to the bottom of the screen, full width and as tall as its
        // content.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every opening starts from the preset (or from nothing), dropping an unfinished pick.
        province = preset != null && preset.length > 0 ? preset[0] : -1;
        city = preset != null && preset.length > 1 ? preset[1] : -1;
        area = preset != null && preset.length > 2 ? preset[2] : -1;
        markAll();
        // Opens at the deepest preset level: preset {3, 5} shows the city list of province 3 with
        // city 5 marked.
        showLevel(area >= 0 ? 2 : city >= 0 ? 1 : 0);
    }

    private void pickProvince(int position) {
        province = position;
        city = -1;
        area = -1;
        markAll();
        showLevel(1);
    }

    private void pickCity(int position) {
        city = position;
        area = -1;
        markAll();
        // A city whose children list is null or empty ends the pick with two indexes.
        List<AddressBean.CityBean.AreaBean> areas = cities().get(city).getChildren();
        if (areas == null || areas.isEmpty()) {
            finish(province, city);
        } else {
            showLevel(2);
        }
    }

    private void pickArea(int position) {
        area = position;
        markAll();
        finish(province, city, area);
    }

    private void finish(int... value) {
        // Dismissed before the callback runs, so the callback finds the dialog already closed.
        dismiss();
        if (callback != null) {
            callback.callback(value);
        }
    }

    private List<AddressBean.CityBean> cities() {
        // Children of the current province; callers must have province >= 0 first.
        return addressBeans.get(province).getChildren();
    }

    /**
     * Marks the chosen entry of each level green and clears the rest.
     */
    private void markAll() {
        // Walks the whole tree every time, so a mark left from an earlier pick is cleared. A city
        // or area is marked only when its parents' indexes match too.
        for (int i = 0; i < addressBeans.size(); i++) {
            AddressBean p = addressBeans.get(i);
            p.setStatus(i == province);
            if (p.getChildren() == null) {
                continue;
            }
            for (int j = 0; j < p.getChildren().size(); j++) {
                AddressBean.CityBean c = p.getChildren().get(j);
                c.setStatus(i == province && j == city);
                if (c.getChildren() == null) {
                    continue;
                }
                for (int k = 0; k < c.getChildren().size(); k++) {
                    c.getChildren().get(k).setStatus(i == province && j == city && k == area);
                }
            }
        }
    }

    private void showLevel(int level) {
        // A level can be shown only once the one above it is chosen.
        if ((level >= 1 && province < 0) || (level == 2 && city < 0)) {
            return;
        }
        if (level == 0) {
            provinceAdapter.notifyDataSetChanged();
            recyclerView.setAdapter(provinceAdapter);
        } else if (level == 1) {
            cityAdapter.setNewData(cities());
            recyclerView.setAdapter(cityAdapter);
        } else {
            areaAdapter.setNewData(cities().get(city).getChildren());
            recyclerView.setAdapter(areaAdapter);
        }
        tabs[0].setText(province >= 0 ? addressBeans.get(province).getLabel() : "请选择");
        // City tab: the chosen city's label, else the prompt once a province is picked, else
        // blank.
        tabs[1].setText(city >= 0 ? cities().get(city).getLabel() : province >= 0 ? "请选择" : "");
        // The area tab prompts only while the area list is shown at level 2.
        tabs[2].setText(area >= 0 ? cities().get(city).getChildren().get(area).getLabel()
                : city >= 0 && level == 2 ? "请选择" : "");
        for (int i = 0; i < 3; i++) {
            // The current level's tab is green and the others are grey.
            tabs[i].setTextColor(Color.parseColor(i == level ? "#65C15C" : "#444444"));
        }
    }

    private int dp(int value) {
        // Truncates: 12dp at density 2.625 gives 31.5, cast down to 31px.
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }
}
