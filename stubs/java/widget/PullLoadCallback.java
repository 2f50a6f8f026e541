// Stands in for the pull-to-refresh library's PullCallback (com.srx.widget), which is served nowhere
// here; PullToLoadView (stubs/java/com/srx/widget) calls it.
package widget;

/**
 * What a PullToLoadView asks of its list: refresh from the first page, and the next page when the
 * user scrolls near the end unless a load runs or all is loaded.
 */
public interface PullLoadCallback {
    void onRefresh();

    boolean isLoading();

    boolean isNoMoreData();

    void loadMore();
}
