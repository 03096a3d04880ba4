/*
 * Pages more customers into the customer list when scrolling stops with the last item visible.
 */
package com.zenvefen.wxaccount.view;

import android.support.v7.widget.RecyclerView;

class CustomerListScrollListener extends RecyclerView.OnScrollListener {

    final CustomerListActivity customerActivity;

    CustomerListScrollListener(CustomerListActivity customerActivity) {
        this.customerActivity = customerActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The check runs only once scrolling settles, so a fling asks for more once rather than on
        // every scroll step.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Positions are zero-based. With 20 items the last one is at 19, and 19 + 1 == 20
            // triggers the load. An empty list never loads.
            if (customerActivity.adapter.getItemCount() > 0 && customerActivity.lastVisiblePosition + 1 == customerActivity.adapter.getItemCount()) {
                customerActivity.presenter.getCustomerModels();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The position is cached here because the idle callback carries no position of its own.
        customerActivity.lastVisiblePosition = customerActivity.layoutManager.findLastVisibleItemPosition();
    }

}
