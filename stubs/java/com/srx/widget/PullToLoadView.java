// Stands in for the pull-to-refresh library's PullToLoadView (com.srx.widget), which is served nowhere
// here.
package com.srx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

import widget.PullLoadCallback;

/**
 * A list that refreshes when pulled down and loads more when scrolled near its end: a
 * SwipeRefreshLayout around a ShimmerRecyclerView, with a spinner at the bottom while more loads.
 * The list needs a LinearLayoutManager for load-more.
 */
public class PullToLoadView extends FrameLayout {
    /** Load more once the last visible row is this close to the end. */
    private static final int LOAD_MORE_OFFSET = 5;

    private final SwipeRefreshLayout refreshLayout;
    private final ShimmerRecyclerView recyclerView;
    private final ProgressBar loadMoreProgress;
    private PullLoadCallback callback;
    private boolean loadMoreEnabled;

    public PullToLoadView(Context context) {
        this(context, null);
    }

    public PullToLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new ShimmerRecyclerView(context);
        refreshLayout.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(refreshLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadMoreProgress = new ProgressBar(context);
        loadMoreProgress.setVisibility(GONE);
        addView(loadMoreProgress, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        refreshLayout.setOnRefreshListener(() -> {
            if (callback != null) {
                callback.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // A load-more still running (its spinner shows until setLoadComplete) is not asked again.
                if (dy <= 0 || !loadMoreEnabled || callback == null || loadMoreProgress.getVisibility() == VISIBLE
                        || callback.isLoading() || callback.isNoMoreData()) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                if (layoutManager.findLastVisibleItemPosition() + LOAD_MORE_OFFSET >= layoutManager.getItemCount()) {
                    loadMoreProgress.setVisibility(VISIBLE);
                    callback.loadMore();
                }
            }
        });
    }

    public ShimmerRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setPullCallback(PullLoadCallback callback) {
        this.callback = callback;
    }

    /** Whether scrolling near the end asks the callback for more. */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** The first load: shows the refresh spinner and asks the callback to refresh. */
    public void initLoad() {
        refreshLayout.setRefreshing(true);
        if (callback != null) {
            callback.onRefresh();
        }
    }

    /** A refresh or load-more has finished: hides both spinners. */
    public void setLoadComplete() {
        refreshLayout.setRefreshing(false);
        loadMoreProgress.setVisibility(GONE);
    }
}
