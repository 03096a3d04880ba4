/*
 * Asks the order list fragment to load more orders when scrolling comes to rest with the last
 * adapter item visible.
 */
package com.zenvefen.wxaccount.view;

import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final OrderListFragment owner;

    LoadMoreScrollListener(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Positions are zero-based. With 30 items, position 29 plus one equals 30, which loads
            // more. A list with zero items is excluded.
            if (owner.adapter.getItemCount() > 0 && owner.lastVisiblePosition + 1 == owner.adapter.getItemCount()) {
                owner.loadMoreOrders();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Kept on the fragment because the idle callback has no position of its own.
        owner.lastVisiblePosition = owner.layoutManager.findLastVisibleItemPosition();
    }

}
