/*
 * Shows one announcement: the title comes straight from the launching intent, while the body is
 * fetched by MainPresenter using the "ac_id" extra and arrives later in onSuccess, which decodes
 * its HTML into the text view. Failures surface as a toast.
 */
package com.calrabex.componet.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.AnnounceDetail;
import com.calrabex.componet.main.http.MainModel;
import com.calrabex.componet.main.http.MainPresenter;
import com.calrabex.network.UrlConst;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.HtmlUtils;
import com.calrabex.utils.ToastUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 公告详情
 */
public class AnnouncementActivity extends BaseActivity {

    private MainPresenter mainPresenter;
    private TextView tv_about_us;
    @Override
    protected void init() {
        ImageView imageView = findViewById(R.id.left_icon);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.top_title);
        // A missing extra falls back to id 0, and that id is still sent in the request below.
        int  ac_id = getIntent().getIntExtra("ac_id", 0);
        title.setText(getIntent().getStringExtra("artTitle"));
        tv_about_us = findViewById(R.id.tv_about_us);
        // The activity passes itself as the presenter's view, so the response comes back through
        // onSuccess or onFailureMsg below.
        mainPresenter = new MainPresenter(new MainModel(),this, SchedulerProvider.getInstance());
        mainPresenter.getAnounceDetail(UrlConst.announce_detail,ac_id);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }


    @Override
    public void onSuccess(@NotNull Object obj) {
        super.onSuccess(obj);
        // Results of any other type get only the base handling and leave the text view unchanged.
        if(obj instanceof AnnounceDetail){
            AnnounceDetail detail = (AnnounceDetail) obj;
            tv_about_us.setText(HtmlUtils.htmlDecode(detail.getArticle_content()));
        }
    }

    @Override
    public void onFailureMsg(@NotNull String error) {
        super.onFailureMsg(error);
        ToastUtil.Companion.toast(context,error);
    }
}
