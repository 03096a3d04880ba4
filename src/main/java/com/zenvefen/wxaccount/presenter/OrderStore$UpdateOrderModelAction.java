package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.OrderRepository;
import com.zenvefen.wxaccount.model.Label2;
import com.zenvefen.wxaccount.store.Action;

import java.util.List;

public class OrderStore$UpdateOrderModelAction extends Action {
    final OrderStore orderStore;
    public boolean Result;
    public String Id;
    public String Name;
    public String Phone;
    public String Address;
    public String Remark;
    public String Goods;
    public int GoodCount;

    public OrderStore$UpdateOrderModelAction(OrderStore store) {
        super(store);
        this.orderStore = store;
    }

    @Override
    protected boolean onAction() {
        Id = (String)this.getParam(0);
        Name = (String)this.getParam(1);
        Phone = (String)this.getParam(2);
        Address = (String)this.getParam(3);
        Remark = (String)this.getParam(4);
        List goodList = (List)this.getParam(5);
        GoodCount = goodList.size();
        // Builds a summary such as "apple(2),pear(1)" from Label2 names and counts,
        // comma-separated with no trailing comma. %d requires getCount to return an integer type.
        // With an empty list, Goods stays null and GoodCount is 0.
        if (GoodCount > 0) {
            StringBuilder goods = new StringBuilder();
            for(int i = 0; i < goodList.size(); i++) {
                Label2 label = (Label2)goodList.get(i);
                if (i < goodList.size() -1) {
                    goods.append(String.format("%s(%d)", label.getName(), label.getCount()) + ",");
                } else {
                    goods.append(String.format("%s(%d)", label.getName(), label.getCount()));
                }
            }
            Goods = goods.toString();
        }

        // The raw list goes to the repository, not the summary string. The summary is kept only
        // for the view.
        Result = OrderRepository.updateOrder(orderStore.mRealm, Id, Name, Phone, Address, Remark, goodList);

        return true;
    }
}
