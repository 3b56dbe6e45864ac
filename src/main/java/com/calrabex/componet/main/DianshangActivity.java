/*
 * Shows a page with a constant title and asks MainPresenter for the detail with the fixed id 47
 * from the article endpoint.
 */
package com.calrabex.componet.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.base.BaseActivity;
import com.calrabex.componet.main.http.MainModel;
import com.calrabex.componet.main.http.MainPresenter;
import com.calrabex.network.UrlConst;
import com.calrabex.network.schedulers.SchedulerProvider;

public class DianshangActivity extends BaseActivity {

    private MainPresenter mainPresenter;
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
        title.setText("跨境电商");

        mainPresenter = new MainPresenter(new MainModel(),this, SchedulerProvider.getInstance());
        // No onSuccess or onFailureMsg is overridden here, so the response is handled only by
        // whatever BaseActivity does with it.
        mainPresenter.getAnounceDetail(UrlConst.article_detail, 47);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dianshang;
    }
}
