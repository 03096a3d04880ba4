package com.zenvefen.wxaccount.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.eo;

class LoadMoreScrollListener extends eo {
    final OrderListFragment owner;

    LoadMoreScrollListener(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(RecyclerView recyclerView, int newState) {
        super.a(recyclerView, newState);
        // 0: scrolling has stopped
        if (newState == 0) {
            if (owner.adapter.a() > 0 && owner.pageNo + 1 == owner.adapter.a()) {
                owner.loadMoreOrders();
            }
        }
    }

    @Override
    public void a(RecyclerView recyclerView, int dx, int dy) {
        super.a(recyclerView, dx, dy);
        owner.pageNo = owner.layoutManager.m();
    }

}
