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
        // 0: scrolling has stopped
        if (newState == 0) {
            if (owner.adapter.getItemCount() > 0 && owner.pageNo + 1 == owner.adapter.getItemCount()) {
                owner.loadMoreOrders();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        owner.pageNo = owner.layoutManager.findLastVisibleItemPosition();
    }

}
