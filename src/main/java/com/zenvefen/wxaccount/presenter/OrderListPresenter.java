/*
 * Turns order-list requests from the view into store actions and routes each finished action back
 * to the matching IOrderListView callback. Each public request method dispatches an action class
 * and positional parameters to the single OrderStore. onStoreChange picks the view method by the
 * action's exact class and passes an empty message on success or a fixed failure message when the
 * action's Result is false. mOrderStore is assigned only in onInit, so the request methods rely on
 * initialization having run before any of them is called.
 */
package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.store.Action;
import com.zenvefen.wxaccount.store.Presenter;
import com.zenvefen.wxaccount.store.Store;
import com.zenvefen.wxaccount.util.OrderFilter;
import com.zenvefen.wxaccount.presenter.view.IOrderListView;

import io.realm.Realm;

import java.util.List;

public class OrderListPresenter extends Presenter {
    /**
     * The only store this presenter creates and returns from onInit; every dispatch targets it.
     */
    private OrderStore mOrderStore;

    public OrderListPresenter(Realm realm) {
        super(realm);
    }

    /**
     * rangeStart and rangeEnd are passed as longs and the five show flags pick which order states
     * are listed; isReget true restarts paging at the first page, false asks for the next page.
     */
    public void getOrderModels(boolean isReget, OrderFilter filter, long rangeStart, long rangeEnd, boolean showUnpaid, boolean showPaid, boolean showShipped, boolean showCancelled, boolean showRefunded) {
        // The array order must match the getParam indexes in OrderStore.GetOrderModelsAction:
        // reget flag, filter, range start, range end, then the five flags. Primitives are boxed
        // here and unboxed there, so a type mismatch fails with a ClassCastException.
        this.getDispatcher().dispatch(this.mOrderStore, OrderStore.GetOrderModelsAction.class, new Object[]{isReget, filter, rangeStart, rangeEnd, showUnpaid, showPaid, showShipped, showCancelled, showRefunded});
    }

    /**
     * Takes no parameters; the action fills Count and Cash, which come back through onStoreChange.
     */
    public void getTodayOrderModels() {
        this.getDispatcher().dispatch(this.mOrderStore, OrderStore.GetTodayOrderModelsAction.class);
    }

    @Override
    protected Store[] onInit(Object... params) {
        // params[0] must be a Realm, and the store keeps it for every repository call.
        mOrderStore = new OrderStore((Realm) params[0]);

        return new Store[]{mOrderStore};
    }

    @Override
    protected void onStoreChange(Store store, Action action) {
        // Matching uses getClass().equals rather than instanceof, so a subclass of an action type
        // matches no branch and reaches the view through none of them.
        if(action.getClass().equals(OrderStore.GetOrderModelsAction.class)) {
            OrderStore.GetOrderModelsAction ac = (OrderStore.GetOrderModelsAction)action;
            ((IOrderListView)getView()).getOrderModels(ac.IsReget, ac.OrderModels);
        } else if(action.getClass().equals(OrderStore.GetTodayOrderModelsAction.class)) {
            OrderStore.GetTodayOrderModelsAction ac = (OrderStore.GetTodayOrderModelsAction)action;
            ((IOrderListView)getView()).getTodayOrderModels(ac.Count,ac.Cash);
        } else if(action.getClass().equals(OrderStore.DeliveryOrderModelAction.class)) {
            OrderStore.DeliveryOrderModelAction ac = (OrderStore.DeliveryOrderModelAction)action;
            // An empty message tells the view the delivery succeeded; the id is passed either way
            // so the view can find the affected row.
            if (ac.Result)
                ((IOrderListView) getView()).deliverOrderModel("",ac.Id);
            else
                ((IOrderListView)getView()).deliverOrderModel("确认发货失败！",ac.Id);
        } else if(action.getClass().equals(OrderStore.PayOrderModelAction.class)) {
            OrderStore.PayOrderModelAction ac = (OrderStore.PayOrderModelAction)action;
            // Only the first id is reported, which is enough because payOrderModel always
            // dispatches a one-element array; Cash is the amount in hundredths, for example
            // "12.34" arrives as 1234.
            if (ac.Result)
                ((IOrderListView) getView()).payOrderModel("",ac.Ids[0],ac.Cash,ac.PaidAt);
            else
                ((IOrderListView)getView()).payOrderModel("确认支付失败！",ac.Ids[0],ac.Cash,ac.PaidAt);
        } else if(action.getClass().equals(OrderStore.CancelOrderModelAction.class)) {
            OrderStore.CancelOrderModelAction ac = (OrderStore.CancelOrderModelAction)action;
            if (ac.Result)
                ((IOrderListView)getView()).cancelOrderModel("",ac.Id);
            else
                ((IOrderListView)getView()).cancelOrderModel("取消交易失败！",ac.Id);
        } else if(action.getClass().equals(OrderStore.RefundOrderModelAction.class)) {
            OrderStore.RefundOrderModelAction ac = (OrderStore.RefundOrderModelAction)action;
            if (ac.Result)
                ((IOrderListView)getView()).refundOrderModel("",ac.Id);
            else
                ((IOrderListView)getView()).refundOrderModel("确认退款失败！",ac.Id);
        } else if(action.getClass().equals(OrderStore.GetOrderModelAndGoodsAction.class)) {
            // This action has no Result flag, so the view always receives the order record and the
            // goods names.
            OrderStore.GetOrderModelAndGoodsAction ac = (OrderStore.GetOrderModelAndGoodsAction)action;
            ((IOrderListView)getView()).getOrderModelAndGoods(ac.OrderModel, ac.Goods);
        } else if(action.getClass().equals(OrderStore.UpdateOrderModelAction.class)) {
            OrderStore.UpdateOrderModelAction ac = (OrderStore.UpdateOrderModelAction)action;
            // Besides the edited fields, the view gets Goods as a comma-joined "name(count)"
            // string and GoodCount, the number of goods entries.
            if (ac.Result)
                ((IOrderListView) getView()).updateOrderModel("",ac.Id,ac.Name,ac.Phone,ac.Address,ac.Remark,ac.Goods,ac.GoodCount);
            else
                ((IOrderListView)getView()).updateOrderModel("修改订单失败！",ac.Id,ac.Name,ac.Phone,ac.Address,ac.Remark,ac.Goods,ac.GoodCount);
        }
    }

    public void getOrderModelAndGoods(String id) {
        // The id is the only parameter; the store also loads every tag name for the goods list.
        getDispatcher().dispatch(this.mOrderStore, OrderStore.GetOrderModelAndGoodsAction.class,id);
    }

    public void deliverOrderModel(String id) {
        getDispatcher().dispatch(this.mOrderStore, OrderStore.DeliveryOrderModelAction.class, id);
    }

    public void payOrderModel(String id, String money) {
        // The id is wrapped in a one-element String array because PayOrderModelAction reads
        // parameter 0 as String[]; money must parse as a float or the action throws.
        getDispatcher().dispatch(this.mOrderStore, OrderStore.PayOrderModelAction.class, new Object[]{new String[]{id}, money});
    }

    public void cancelOrderModel(String id) {
        getDispatcher().dispatch(this.mOrderStore, OrderStore.CancelOrderModelAction.class, id);
    }

    public void refundOrderModel(String id) {
        getDispatcher().dispatch(this.mOrderStore, OrderStore.RefundOrderModelAction.class, id);
    }

    /**
     * The goods list is cast element by element to Label2 in UpdateOrderModelAction, so it must
     * hold only Label2 values; null fails on its size call.
     */
    public void updateOrderModel(String id, String name, String phone, String address, String remark, List goods) {
        getDispatcher().dispatch(this.mOrderStore, OrderStore.UpdateOrderModelAction.class, new Object[]{id,name,phone,address, remark, goods});
    }
}
