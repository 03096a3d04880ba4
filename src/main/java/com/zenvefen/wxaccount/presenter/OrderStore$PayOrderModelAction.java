package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.OrderRepository;
import com.zenvefen.wxaccount.provider.OrderContentProvider;
import com.zenvefen.wxaccount.store.Action;
import com.zenvefen.wxaccount.view.MyApplication;

public class OrderStore$PayOrderModelAction extends Action {
    final OrderStore orderStore;
    public boolean Result;
    public String[] Ids;
    public int Cash;
    public long PayedAt;

    public OrderStore$PayOrderModelAction(OrderStore store) {
        super(store);
        this.orderStore = store;
    }

    @Override
    protected boolean onAction() {
        this.Ids = (String[])this.getParam(0);
        String cash = (String)this.getParam(1);
        // Converts the decimal string to integer cents, for example "12.5" becomes 1250. A
        // non-numeric string throws NumberFormatException before anything is written.
        this.Cash = Math.round(Float.valueOf(cash) * 100);
        this.PayedAt = OrderRepository.updateProgress(orderStore.mRealm, Ids, cash);
        this.Result = true;
        // The summary is recomputed after the update and pushed through onChange so it includes
        // this payment. The content provider is notified last so its observers see the new state.
        OrderStore$GetTodayOrderModelsAction action = new OrderStore$GetTodayOrderModelsAction(orderStore);
        action.handleAction();
        orderStore.onChange(action);
        OrderContentProvider.notifyOrdersChanged(MyApplication.getInstance().getApplicationContext());
        return true;
    }
}
