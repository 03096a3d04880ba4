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
        // 0: scrolling has stopped
        if (newState == 0) {
            if (customerActivity.adapter.getItemCount() > 0 && customerActivity.position + 1 == customerActivity.adapter.getItemCount()) {
                customerActivity.presenter.getCustomerModels();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        customerActivity.position = customerActivity.layoutManager.findLastVisibleItemPosition();
    }

}
