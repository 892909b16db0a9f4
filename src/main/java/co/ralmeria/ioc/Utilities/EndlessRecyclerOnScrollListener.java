/*
 * Asks for the next page when the last visible item comes within 5 of the end. After a request,
 * loading stays set until the item count grows past the count seen when it was cleared. Only then
 * may another request fire. A load that adds no items leaves loading set, so no later page is
 * requested.
 */
package co.ralmeria.ioc.Utilities;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private int previousTotal = 0;
    /**
     * Starts set, so nothing is requested until items first appear.
     */
    private boolean loading = true;
    private final int visibleThreshold = 5;
    private int currentPage = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // With 20 items and last visible position 15, 15 + 5 ≥ 20, so onLoadMore(2) runs. No
        // further call comes until the count passes 20.
        if (!loading && lastVisibleItem + visibleThreshold >= totalItemCount) {
            loading = true;
            onLoadMore(++currentPage);
        }
    }

    public abstract void onLoadMore(int current_page);
}
