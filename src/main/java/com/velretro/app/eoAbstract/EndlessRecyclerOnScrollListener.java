/*
 * Triggers paging for a RecyclerView: on each scroll it compares how far down the visible rows
 * reach with the size of the data list it was given, and calls the subclass's onLoadMore with the
 * next page number once the end comes within visibleThreshold rows. The loading flag blocks
 * further calls until that list grows past the size recorded at the previous trigger, so new rows
 * must be appended to the same list object. reset and setLoading let callers overwrite this state.
 */
package com.velretro.app.eoAbstract;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velretro.app.face.RowType;

import java.util.ArrayList;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = "EndlessRecyclerOnScrollListener";

    private int previousTotal = 0;
    /**
     * Starts true with previousTotal 0, so the first scroll over a non-empty list clears the flag
     * and records the list size before the end check runs.
     */
    private boolean loading = true;
    private int visibleThreshold = 2;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    private int currentPage = 0;
    private LinearLayoutManager mLinearLayoutManager;
    private ArrayList<RowType> dataSet;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager, ArrayList<RowType> dataSet) {
        this.mLinearLayoutManager = linearLayoutManager;
        this.dataSet = dataSet;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setVisibleThreshold(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        visibleItemCount = view.getChildCount();
        // Size comes from the shared list rather than the adapter, so growth is seen only when
        // rows are added to this exact list.
        totalItemCount = dataSet.size();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        // Example: first visible 14, 5 children, threshold 2 gives 21 >= 20 rows, so the page goes
        // up and onLoadMore runs; loading then stays true until the list exceeds 20.
        if (!loading && (firstVisibleItem + visibleItemCount + visibleThreshold) >= totalItemCount) {
            currentPage++;
            onLoadMore(currentPage);
            this.loading = true;
        }
    }

    public abstract void onLoadMore(int currentPage);

    public void reset(int previousTotal, boolean loading, int currentPage) {
        this.previousTotal = previousTotal;
        this.loading = loading;
        this.currentPage = currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
