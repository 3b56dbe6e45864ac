// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): wraps one content view
// with a text header and footer. Pulling down at the top starts a refresh, pulling up at the
// bottom starts a load-more; the finish methods end them.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Shows a pull only as a line of text in a bar above or below the content, which never moves,
 * unlike the library, whose header and footer slide with the finger and animate back. The state
 * field lets one refresh or load-more run at a time.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final TextView header, footer;
    private View content;
    private int state = IDLE;
    private boolean enableRefresh = true, enableLoadmore = true, noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private float downY;
    private int pull; // 1 pulling down, -1 pulling up
    private final int touchSlop, trigger;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = bar(context);
        footer = bar(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
    }

    private static TextView bar(Context context) {
        TextView bar = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        bar.setPadding(0, pad, 0, pad);
        bar.setGravity(Gravity.CENTER);
        bar.setVisibility(GONE);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        if (content != null) {
            // The content takes all the height the header and footer leave.
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    /** Starts a refresh as a pull down would. Returns false when none can start now. */
    public boolean autoRefresh() {
        if (state != IDLE || !enableRefresh || !isEnabled()) return false;
        // Goes straight to refreshing and calls the listener inside this call, unlike the library,
        // which first animates the header open.
        state = REFRESHING;
        // A refresh reloads from the first page, so load-more is possible again.
        noMoreData = false;
        footer.setVisibility(GONE);
        show(header, "正在刷新...");
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    /** Starts a load-more as a pull up would. Returns false when none can start now. */
    public boolean autoLoadmore() {
        if (state != IDLE || !enableLoadmore || noMoreData || !isEnabled()) return false;
        state = LOADING;
        show(footer, "正在加载...");
        if (loadmoreListener != null) loadmoreListener.onLoadmore(this);
        return true;
    }

    private static void show(TextView bar, String text) {
        bar.setText(text);
        bar.setVisibility(VISIBLE);
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh(true);
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored and the header just hides, while the library passes the flag
        // to its header to show the outcome.
        if (state == REFRESHING) state = IDLE;
        header.setVisibility(GONE);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finishLoadmore(true);
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadmore(true);
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore(boolean success) {
        if (state == LOADING) state = IDLE;
        if (!noMoreData) footer.setVisibility(GONE);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmoreWithNoMoreData() {
        if (state == LOADING) state = IDLE;
        noMoreData = true;
        show(footer, "没有更多数据了");
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        noMoreData = false;
        footer.setVisibility(GONE);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == IDLE && isEnabled() && content != null) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) pull = 1;
            else if (dy < -touchSlop && enableLoadmore && !noMoreData && !content.canScrollVertically(1)) pull = -1;
            return pull != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pull == 0) return super.onTouchEvent(ev);
        float dy = (ev.getY() - downY) * pull;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pull > 0) show(header, dy > trigger ? "释放立即刷新" : "下拉刷新");
                else show(footer, dy > trigger ? "释放立即加载" : "上拉加载更多");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean start = ev.getActionMasked() == MotionEvent.ACTION_UP && dy > trigger;
                (pull > 0 ? header : footer).setVisibility(GONE);
                if (start && pull > 0) autoRefresh();
                else if (start) autoLoadmore();
                pull = 0;
                return true;
        }
        return true;
    }
}
