// Stand-in for com.scwang.smartrefresh.layout: SmartRefreshLayout (pull down refreshes, pull up loads more; the first child is the content).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library, this adds no header or footer view and animates nothing. It loads more only
 * after an upward drag past minDrag is released, while the library by default also loads more on
 * its own when the content scrolls to its end.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final float minDrag = 60 * getResources().getDisplayMetrics().density;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean noMoreData;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void finishRefresh() {
        getChildAt(0).setTranslationY(0);
    }

    public void finishLoadMore() {
        getChildAt(0).setTranslationY(0);
    }

    public void finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        finishLoadMore();
    }

    public void resetNoMoreData() {
        noMoreData = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        }
        float dy = e.getY() - downY;
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(dy) > touchSlop && canPull(dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dy = e.getY() - downY;
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && canPull(dy)) {
            getChildAt(0).setTranslationY(dy / 2);
        } else if (action == MotionEvent.ACTION_UP && dy > minDrag && canPull(dy) && onRefreshListener != null) {
            getChildAt(0).setTranslationY(minDrag / 2);
            onRefreshListener.onRefresh(this);
        } else if (action == MotionEvent.ACTION_UP && dy < -minDrag && canPull(dy) && !noMoreData && onLoadMoreListener != null) {
            getChildAt(0).setTranslationY(-minDrag / 2);
            onLoadMoreListener.onLoadMore(this);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            getChildAt(0).setTranslationY(0);
        }
        return true;
    }

    /** Down only when the content is at its top, up only when it is at its end. */
    private boolean canPull(float dy) {
        return !getChildAt(0).canScrollVertically(dy > 0 ? -1 : 1);
    }
}
