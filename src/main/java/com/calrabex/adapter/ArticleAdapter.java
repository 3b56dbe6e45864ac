/*
 * Shows notices in a list, one row per notice, with only the article title bound into tv_article.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.ArticleNoticeList;

import java.util.List;

/**
 * 通知适配器
 */

public class ArticleAdapter extends BaseQuickAdapter<ArticleNoticeList.ArticleNotice, BaseViewHolder> {

    public ArticleAdapter(int layoutResId, @Nullable List<ArticleNoticeList.ArticleNotice> data) {
        super(layoutResId, data);
    }

    /**
     * BaseQuickAdapter calls this for each bound row; no other field of the notice is displayed.
     */
    @Override
    protected void convert(BaseViewHolder helper, ArticleNoticeList.ArticleNotice item) {
        helper.setText(R.id.tv_article, item.getArticle_title());
    }
}
