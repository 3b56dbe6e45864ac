/*
 * Shows the saved search history in a vertical list and lets the user start a keyword search, open
 * a shop search or clear the history. init binds the views and attaches the listeners, then builds
 * the adapter over mHistories and creates the presenter with this activity as its SearchView. A
 * typed search and a tap on a history row both open GoodListActivity with an enterType of "3" and
 * the keyword. The search button also passes the text to the presenter. History updates arrive
 * through showHistories, which refills the single list the adapter holds, and sortHistory is
 * requested on every resume.
 */
package com.calrabex.componet.shopcar;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrabex.R;
import com.calrabex.adapter.SearchHistoryAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.componet.type.GoodListActivity;
import com.calrabex.searchhistory.bean.SearchHistoryModel;
import com.calrabex.searchhistory.presenter.SearchPresenter;
import com.calrabex.searchhistory.presenter.SearchPresenterImpl;
import com.calrabex.searchhistory.view.SearchView;
import com.calrabex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements SearchView {


    private RecyclerView rv_History;
    private EditText editText;
    private TextView tv_search;
    private RelativeLayout Rl_clearHistoory;
    private LinearLayout ll_search_shop;

    private SearchPresenter mSearchPresenter;
    /**
     * Shared with the adapter: showHistories changes this same instance rather than replacing it,
     * so the item-click listener can index it with the adapter position.
     */
    private List<SearchHistoryModel> mHistories = new ArrayList<>();
    private SearchHistoryAdapter mAdapter;

    @Override
    protected void init() {
        rv_History = findViewById(R.id.rv_search_history);
        editText= findViewById(R.id.et_search_content) ;
        tv_search= findViewById(R.id.tv_search_content);
        ll_search_shop= findViewById(R.id.ll_seach_toshop);
        Rl_clearHistoory= findViewById(R.id.Rl_clear_history) ;

        // The listeners are attached before mSearchPresenter is created. They only use it when
        // clicked, and that cannot happen before init has returned.
        initListener();


        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_History.setLayoutManager(manager);
        mAdapter = new SearchHistoryAdapter(R.layout.item_search_history,mHistories);
        rv_History.setAdapter(mAdapter);

        mSearchPresenter = new SearchPresenterImpl(this,this);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(BaseActivity.context,GoodListActivity.class);
                intent.putExtra("enterType","3");
                // The clicked row's content becomes the keyword, sent with the same extras as a
                // typed search, so tapping a history entry runs that search again.
                intent.putExtra("keyWord",mHistories.get(position).getContent());
                BaseActivity.context.startActivity(intent);
            }
        });

    }


    private void initListener(){
        ll_search_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BaseActivity.context, ShopSearchActivity.class);
                startActivity(intent);
            }
        });

        Rl_clearHistoory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.thisactivity);
                builder.setTitle("确定清除历史搜索吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button clears the history; both buttons dismiss the
                        // dialog.
                        mSearchPresenter.clear();
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows a toast and returns here, so neither the presenter nor
                // GoodListActivity receives an empty keyword.
                if(TextUtils.isEmpty(editText.getText())){
                    ToastUtil.Companion.toast(context,"请输入商铺或商品名");
                    return;
                }
                mSearchPresenter.search(editText.getText().toString());
                Intent intent = new Intent(BaseActivity.context,GoodListActivity.class);
                intent.putExtra("enterType","3");
                intent.putExtra("keyWord",editText.getText().toString());
                BaseActivity.context.startActivity(intent);

            }
        });
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_search;
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity comes back to the front, for example after the result screen
        // closes, so the history list is asked for again after every search.
        mSearchPresenter.sortHistory();
    }

    @Override
    public void showHistories(ArrayList<SearchHistoryModel> histories) {
        // Clears and refills the list the adapter already holds, then hands that same list back
        // through setNewData.
        mHistories.clear();
        mHistories.addAll(histories);
        mAdapter.setNewData(mHistories);
    }

    @Override
    public void searchSuccess(String content) {

        Log.e("LLL",content);

    }
}
