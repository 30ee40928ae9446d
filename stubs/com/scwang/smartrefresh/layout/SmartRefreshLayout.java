/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry here
 * serves: a vertical layout holding its content between a header and a footer (made by the default
 * creators, ClassicsHeader / ClassicsFooter otherwise, or given as children). Pulling down while
 * the content is at its top and letting go past 60 dp starts a refresh; pulling up at the end of
 * the content, or scrolling a scrolled list to its end (auto load-more), starts a load-more. Each
 * runs its listener, if one is set, and lasts until finishRefresh / finishLoadMore end it. With no
 * more data the footer says so and no load-more starts. Written in Java so that both state and
 * getState() compile.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayDeque;

/**
 * Extends LinearLayout and forces a vertical order, whereas the library's layout is its own
 * ViewGroup that also takes part in nested scrolling and moves the content by the pull; here only
 * the header and footer heights change.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private RefreshHeader header;
    private RefreshFooter footer;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private final int touchSlop;
    private final int spinnerHeight;
    private float downY;
    private int dragging;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::autoLoadMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinnerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUp();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUp();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    /** Places the header first and the footer last, each 0 high, and lets the content take the rest. */
    private void setUp() {
        if (header != null) return;
        View content = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) header = (RefreshHeader) child;
            else if (child instanceof RefreshFooter && footer == null) footer = (RefreshFooter) child;
            else if (content == null) content = child;
        }
        if (header == null) header = headerCreator != null ? headerCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
        if (footer == null) footer = footerCreator != null ? footerCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
        place((View) header, 0);
        place((View) footer, -1);
        if (content != null) {
            LayoutParams params = (LayoutParams) content.getLayoutParams();
            params.height = 0;
            params.weight = 1;
            content.setLayoutParams(params);
        }
        setState(state);
    }

    private void place(View view, int index) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        addView(view, index, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private void setHeight(Object part, int height) {
        View view = (View) part;
        if (view == null || view.getLayoutParams().height == height) return;
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    private void setState(RefreshState state) {
        this.state = state;
        if (header == null) return;
        header.onStateChanged(state);
        footer.onStateChanged(state, noMoreData);
        if (state == RefreshState.None) setHeight(header, 0);
        if (state == RefreshState.Refreshing) setHeight(header, spinnerHeight);
        if (state == RefreshState.Loading || (state == RefreshState.None && noMoreData && enableLoadMore)) setHeight(footer, spinnerHeight);
        else if (state == RefreshState.None) setHeight(footer, 0);
    }

    private View scrollTarget() {
        ArrayDeque<View> queue = new ArrayDeque<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header && getChildAt(i) != footer) queue.add(getChildAt(i));
        }
        View first = queue.peek();
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view.getVisibility() != VISIBLE) continue;
            if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView) return view;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) queue.add(((ViewGroup) view).getChildAt(i));
            }
        }
        return first;
    }

    private boolean canScroll(int direction) {
        View target = scrollTarget();
        return target != null && target.canScrollVertically(direction);
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && loadMoreListener != null && state == RefreshState.None;
    }

    /** Decides from a vertical move whether a pull down (1) or up (-1) starts. */
    private boolean startDrag(float dy, float y) {
        // A pull starts only when the matching listener is set, while the library lets it run
        // without one and ends the refresh or load-more by itself after a pause.
        if (state == RefreshState.None && dy > touchSlop && enableRefresh && refreshListener != null && !canScroll(-1)) dragging = 1;
        else if (dy < -touchSlop && canLoadMore() && !canScroll(1)) dragging = -1;
        else return false;
        downY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragging == 0) {
            return startDrag(ev.getY() - downY, ev.getY());
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0 && !startDrag(ev.getY() - downY, ev.getY())) return true;
                int pulled = (int) Math.max(0, (ev.getY() - downY) * dragging / 2);
                boolean past = pulled >= spinnerHeight;
                if (dragging > 0) {
                    setHeight(header, pulled);
                    setState(past ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    setHeight(footer, pulled);
                    setState(past ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                if (state == RefreshState.ReleaseToRefresh) startRefresh();
                else if (state == RefreshState.ReleaseToLoad) startLoadMore();
                else if (state != RefreshState.Refreshing && state != RefreshState.Loading) setState(RefreshState.None);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void autoLoadMore() {
        if (enableAutoLoadMore && canLoadMore() && isShown()) {
            View target = scrollTarget();
            if (target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1)) startLoadMore();
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        loadMoreListener.onLoadMore(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public RefreshState getState() {
        return state;
    }

    /**
     * Returns to None at once and returns nothing, while the library's finishRefresh returns the
     * RefreshLayout and first shows the header's finished state (RefreshFinish) briefly.
     */
    public void finishRefresh() {
        if (state == RefreshState.Refreshing) setState(RefreshState.None);
    }

    /** Ends a running load-more after the given delay in milliseconds. */
    public void finishLoadMore(int delayed) {
        if (state != RefreshState.Loading) return;
        postDelayed(() -> {
            if (state == RefreshState.Loading) setState(RefreshState.None);
        }, delayed);
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        setState(state == RefreshState.Loading ? RefreshState.None : state);
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        setState(state);
    }

    /**
     * These setters return nothing, while the library's return the RefreshLayout for chaining.
     */
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        setState(state);
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }
}
