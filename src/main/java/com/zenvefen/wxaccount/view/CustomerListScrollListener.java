package com.zenvefen.wxaccount.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.eo;

class CustomerListScrollListener extends eo {

    final CustomerListActivity customerActivity;

    CustomerListScrollListener(CustomerListActivity customerActivity) {
        this.customerActivity = customerActivity;
    }

    @Override
    public void a(RecyclerView recyclerView, int newState) {
        super.a(recyclerView, newState);
        // 0: scrolling has stopped
        if (newState == 0) {
            if (customerActivity.adapter.a() > 0 && customerActivity.position + 1 == customerActivity.adapter.a()) {
                customerActivity.presenter.getCustomerModels();
            }
        }
    }

    @Override
    public void a(RecyclerView recyclerView, int dx, int dy) {
        super.a(recyclerView, dx, dy);
        customerActivity.position = customerActivity.layoutManager.m();
    }

}
