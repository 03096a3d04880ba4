/*
 * Drives the order screen: it creates, updates, pays and looks up orders by dispatching OrderStore
 * actions with positional parameters, and reports each finished action to the IMakeOrderView.
 * Success is signalled with an empty message and failure with a fixed message, so the view can
 * tell the outcome from whether the text is empty. The presenter has one OrderStore, created in
 * onInit from the Realm passed as the first parameter.
 */
package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.store.Action;
import com.zenvefen.wxaccount.store.Presenter;
import com.zenvefen.wxaccount.store.Store;
import com.zenvefen.wxaccount.presenter.view.IMakeOrderView;

import io.realm.Realm;

import java.util.List;

public class MakeOrderPresenter extends Presenter {

    private OrderStore mOrderStore;

    public MakeOrderPresenter(Realm realm) {

        super(realm);

    }

    /**
     * Several order ids can be paid at once; the ids and the cash amount go as parameters 0 and 1.
     */
    public void payOrder(String[] orderIds, String cash) {

        this.getDispatcher().dispatch(mOrderStore, OrderStore.PayOrderModelAction.class, orderIds, cash);
    }

    @Override
    protected Store[] onInit(Object... params) {
        mOrderStore = new OrderStore((Realm) params[0]);
        return new Store[]  {
                mOrderStore
        };
    }

    @Override
    protected void onStoreChange(Store store, Action action) {

        // Each branch matches the exact action class, and an action that is not listed here leads
        // to no view call.
        if (action.getClass().equals(OrderStore.AddOrderModelAction.class)){
            OrderStore.AddOrderModelAction addOrderModelAction = (OrderStore.AddOrderModelAction)action;
            if(addOrderModelAction.Result)
                ((IMakeOrderView)getView()).addOrderModel("");
            else
                ((IMakeOrderView)getView()).addOrderModel("下单失败！");
        }
        else if (action.getClass().equals(OrderStore.AddAndPayOrderModelAction.class)){
            OrderStore.AddAndPayOrderModelAction addAndPayAction = (OrderStore.AddAndPayOrderModelAction)action;
            if(addAndPayAction.Result)
                ((IMakeOrderView)getView()).addAndPayOrderModel("");
            else
                ((IMakeOrderView)getView()).addAndPayOrderModel("下单并支付失败！");
        }
        else if (action.getClass().equals(OrderStore.PayOrderModelAction.class)) {
            OrderStore.PayOrderModelAction payOrderModelAction = (OrderStore.PayOrderModelAction)action;
            if(payOrderModelAction.Result)
                ((IMakeOrderView)getView()).payOrderModel("");
            else
                ((IMakeOrderView)getView()).payOrderModel("确认支付失败！");
        }
        else if (action.getClass().equals(OrderStore.GetOrderModelsFromNickNameAction.class)){
            // The order list is passed straight to the view, with no success or failure message.
            OrderStore.GetOrderModelsFromNickNameAction getOrderModelsFromNickNameAction = (OrderStore.GetOrderModelsFromNickNameAction)action;
            ((IMakeOrderView)getView()).getOrderModels(getOrderModelsFromNickNameAction.OrderModels);
        }
        else if (action.getClass().equals(OrderStore.UpdateOrderModelAction.class)){
            // A failed update with GoodCount above zero is reported as an edit failure, and with
            // zero or fewer goods as a cancel failure, so an update that removes every good counts
            // as a cancellation. For example, GoodCount 0 with Result false shows the cancel
            // message.
            OrderStore.UpdateOrderModelAction updateAction = (OrderStore.UpdateOrderModelAction)action;
            if(updateAction.Result)
                ((IMakeOrderView)getView()).updateOrderModel("", updateAction.GoodCount);
            else if(updateAction.GoodCount > 0)
                ((IMakeOrderView)getView()).updateOrderModel("修改订单失败！", updateAction.GoodCount);
            else
                ((IMakeOrderView)getView()).updateOrderModel("取消订单失败！", updateAction.GoodCount);
        }
        else if (action.getClass().equals(OrderStore.UpdateAndPayOrderModelAction.class)){
            OrderStore.UpdateAndPayOrderModelAction updateAndPayAction = (OrderStore.UpdateAndPayOrderModelAction)action;
            // Its failure message is the same as add-and-pay's, and the good count is passed on in
            // both cases.
            if(updateAndPayAction.Result)
                ((IMakeOrderView)getView()).updateAndPayOrderModel("", updateAndPayAction.GoodCount);
            else
                ((IMakeOrderView)getView()).updateAndPayOrderModel("下单并支付失败！", updateAndPayAction.GoodCount);
        }
    }

    /**
     * Parameters go in the order order id, name, phone, address, remark, goods, and the store's
     * action must read them at these same positions.
     */
    public void updateOrder(String orderId, String name, String phone,
                            String address, String remark, List goods) {
        this.getDispatcher().dispatch(mOrderStore, OrderStore.UpdateOrderModelAction.class, orderId, name, phone, address, remark, goods);
    }

    /**
     * The cash is appended last, after the goods list.
     */
    public void updateAndPayOrder(String orderId, String name, String phone,
                                  String address, String remark, List goods, String cash) {
        this.getDispatcher().dispatch(mOrderStore, OrderStore.UpdateAndPayOrderModelAction.class, orderId, name, phone, address, remark, goods, cash);
    }

    /**
     * Same parameter order as updateOrder, except that the first parameter is the buyer's nickname
     * instead of an order id.
     */
    public void addOrder(String nickname, String name, String phone,
                            String address, String remark, List goods) {
        this.getDispatcher().dispatch(mOrderStore, OrderStore.AddOrderModelAction.class, nickname, name, phone, address, remark, goods);
    }

    /**
     * Cash follows the goods list as the seventh parameter, in the same position as in
     * updateAndPayOrder.
     */
    public void addAndPayOrder(String nickname, String name, String phone,
                               String address, String remark, List goods, String cash) {
        this.getDispatcher().dispatch(mOrderStore, OrderStore.AddAndPayOrderModelAction.class, nickname, name, phone, address, remark, goods, cash);
    }

    /**
     * The nickname selects whose orders are loaded, and the results come back through
     * GetOrderModelsFromNickNameAction.
     */
    public void getOrderModels(String nickName) {
        this.getDispatcher().dispatch(mOrderStore, OrderStore.GetOrderModelsFromNickNameAction.class, nickName);
    }
}
