/*
 * Lays out the first two children one full height apart and switches between them by scrolling
 * this view, not the children: scrollY 0 shows the first panel, and scrollY equal to the height
 * shows the second. onInterceptTouchEvent takes a vertical drag only when the visible panel has
 * reached its edge. onTouchEvent then follows the finger and on release picks a side, and moveTo
 * scrolls there and updates mStatus through setStatus. Gestures are refused while a scroll
 * animation runs.
 */
package com.calrabex.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two stacked panels of full height: the first (goods info) is shown when closed, the second
 * (details) when open. Pulling up at the end of the first panel opens, pulling down at the top of
 * the second closes; a pull shorter than a fifth of the height springs back.
 */
public class SlideDetailsLayout extends ViewGroup {

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }

    public enum Status {
        OPEN, CLOSE
    }

    /**
     * Fraction of the height a pull must pass to switch panels; at 1000 px that is 200 px.
     */
    private static final float THRESHOLD = 0.2f;

    private Status mStatus = Status.CLOSE;
    private OnSlideDetailsListener mListener;
    /**
     * Distance a finger must travel before a move counts as a drag.
     */
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    /**
     * Latest scroll animation, kept so a new move can cancel it and so gestures can be refused
     * while it runs.
     */
    private ValueAnimator mAnimator;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        mListener = listener;
    }

    public void smoothOpen(boolean smooth) {
        // Before layout the height is 0, so only the status changes; onLayout then scrolls to the
        // second panel because the status is OPEN.
        moveTo(getHeight(), smooth, Status.OPEN);
    }

    public void smoothClose(boolean smooth) {
        moveTo(0, smooth, Status.CLOSE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every child, not just the first two, is measured to exactly this view's size.
        int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // Children past the second are measured but never laid out.
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // Keep the open panel in view after a size change.
        scrollTo(0, mStatus == Status.OPEN ? height : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2 || (mAnimator != null && mAnimator.isRunning())) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is taken from the down point, so a slow drag still counts once its total
                // passes the slop.
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) < mTouchSlop) {
                    return false;
                }
                // mLastY restarts here, so onTouchEvent's first move scrolls only by the travel
                // made after the gesture is taken.
                mLastY = ev.getY();
                // Take the gesture only when the shown panel cannot scroll further that way.
                if (mStatus == Status.CLOSE && dy < 0) {
                    // Finger moving up while closed: the gesture is taken only if the first panel,
                    // or something inside it, cannot scroll further down.
                    return !canScroll(getChildAt(0), 1);
                }
                if (mStatus == Status.OPEN && dy > 0) {
                    return !canScroll(getChildAt(1), -1);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises scrollY: with last 500, now 480 and scroll 0, y is
                // 20.
                int y = (int) (getScrollY() + mLastY - ev.getY());
                mLastY = ev.getY();
                // Clamped to [0, height], so the content cannot be dragged past either panel.
                scrollTo(0, Math.max(0, Math.min(getHeight(), y)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Distance pulled away from the resting edge of the current state.
                int pulled = mStatus == Status.CLOSE ? getScrollY() : getHeight() - getScrollY();
                boolean far = pulled > getHeight() * THRESHOLD;
                // Ends open when closed and far, or open and not far. With height 1000, a closed
                // layout at scroll 250 has pulled past 200 and opens; an open one at scroll 900
                // has pulled 100 and springs back open.
                if ((mStatus == Status.CLOSE) == far) {
                    smoothOpen(true);
                } else {
                    smoothClose(true);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveTo(int target, boolean smooth, final Status status) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Jumps straight there when no animation is asked for or there is nothing to move; the
        // status is still set.
        if (!smooth || getScrollY() == target) {
            scrollTo(0, target);
            setStatus(status);
            return;
        }
        mAnimator = ValueAnimator.ofInt(getScrollY(), target);
        mAnimator.setDuration(300);
        // Each frame scrolls to the animated integer; a cancelled earlier animation leaves the
        // scroll where it stopped, and this one starts from that point.
        mAnimator.addUpdateListener(a -> scrollTo(0, (Integer) a.getAnimatedValue()));
        mAnimator.start();
        // The status changes at once, so the listener is told as the panel starts moving.
        setStatus(status);
    }

    private void setStatus(Status status) {
        // A move to the state already held notifies nobody.
        if (mStatus != status) {
            mStatus = status;
            if (mListener != null) {
                mListener.onStatucChanged(status);
            }
        }
    }

    /**
     * True when the view or any view inside it can still scroll in the direction.
     */
    private static boolean canScroll(View v, int direction) {
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                // Hidden or gone children are skipped, so they cannot stop a pull.
                if (c.getVisibility() == VISIBLE && canScroll(c, direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
