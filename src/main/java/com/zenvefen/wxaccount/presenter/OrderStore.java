/*
 * Holds the Realm and the paging state for order lists, and defines the actions that
 * OrderListPresenter dispatches. Each nested Action reads its positional parameters in onAction,
 * calls OrderRepository (or TagDao for goods names), and leaves its outcome in public fields that
 * the presenter reads once the action reaches onStoreChange. mPage and mHasMore are shared by
 * successive GetOrderModelsAction runs, and a reget resets them. The pay and refund actions run a
 * GetTodayOrderModelsAction inline and hand it to onChange, so a fresh summary follows each write.
 */
package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.OrderRepository;
import com.zenvefen.wxaccount.dao.TagDao;
import com.zenvefen.wxaccount.model.Label2;
import com.zenvefen.wxaccount.model.Record;
import com.zenvefen.wxaccount.model.Tally;
import com.zenvefen.wxaccount.provider.OrderContentProvider;
import com.zenvefen.wxaccount.store.Action;
import com.zenvefen.wxaccount.store.Store;
import com.zenvefen.wxaccount.util.OrderFilter;
import com.zenvefen.wxaccount.view.MyApplication;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class OrderStore extends Store {
    /**
     * Page size passed to queryOrders; a page with fewer rows than this marks the end of the list.
     */
    private static final int PER_PAGE = 10;
    /**
     * Shared by every action of this store for all repository and tag queries.
     */
    Realm mRealm;
    /**
     * Count of pages already loaded; the next query asks for page mPage + 1, so pages are numbered
     * from 1.
     */
    int mPage;
    /**
     * Cleared once a page comes back short or empty; GetOrderModelsAction then returns false
     * without querying until a reget resets it.
     */
    boolean mHasMore;

    public OrderStore(Realm realm) {
        mRealm = realm;
        mPage = 0;
        mHasMore = true;
    }

    /**
     * Delegates to the repository, passing listAll through unchanged.
     */
    public List getLastOrderModel(boolean listAll) {
        return OrderRepository.listUnfinishedOrders(mRealm, listAll);
    }

    /**
     * Creates an order and records it as paid in one repository call. Parameters 0 to 6 are
     * nickname, name, phone, address, remark, goods list and cash as a string.
     */
    public static class AddAndPayOrderModelAction extends Action {
        final OrderStore orderStore;
        public boolean Result;

        public AddAndPayOrderModelAction(OrderStore store) {
            super(store);
            this.orderStore = store;
        }

        @Override
        protected boolean onAction() {
            String nickname = (String)this.getParam(0);
            String name = (String)this.getParam(1);
            String phone = (String)this.getParam(2);
            String address = (String)this.getParam(3);
            String remark = (String)this.getParam(4);
            List goods = (List)this.getParam(5);
            String cash = (String)this.getParam(6);

            // Result holds the repository's outcome; onAction returns true regardless, so failure
            // is reported only through Result.
            Result = OrderRepository.createPaidOrder(this.orderStore.mRealm, nickname, name, phone, address, remark, goods, cash);

            return true;
        }
    }

    /**
     * Creates an order through the repository and exposes the outcome in Result. Parameters 0 to 5 are
     * nickname, name, phone, address, remark and goods, in that order.
     */
    public static class AddOrderModelAction extends Action {
        final OrderStore orderStore;
        public boolean Result;

        public AddOrderModelAction(OrderStore store) {
            super(store);
            this.orderStore = store;
        }

        @Override
        protected boolean onAction() {
            String nickname = (String)this.getParam(0);
            String name = (String)this.getParam(1);
            String phone = (String)this.getParam(2);
            String address = (String)this.getParam(3);
            String remark = (String)this.getParam(4);
            List goods = (List)this.getParam(5);

            // As in AddAndPayOrderModelAction, a false repository result is seen only in Result,
            // never in the return value.
            Result = OrderRepository.createOrder(this.orderStore.mRealm, nickname, name, phone, address, remark, goods);

            return true;
        }
    }

    /**
     * Cancels one order by id; Id is kept so the presenter can name the order in its view
     * callback.
     */
    public static class CancelOrderModelAction extends Action {
        final OrderStore orderStore;
        public boolean Result;
        public String Id;

        public CancelOrderModelAction(OrderStore store) {
            super(store);
            this.orderStore = store;
        }

        @Override
        protected boolean onAction() {
            this.Id = (String)this.getParam(0);
            Result = OrderRepository.cancelOrder(this.orderStore.mRealm, Id);
            return true;
        }
    }

    /**
     * Marks one order as shipped; Result and Id are read by the presenter after the action runs.
     */
    public static class DeliveryOrderModelAction extends Action {
        final OrderStore orderStore;
        public boolean Result;
        public String Id;

        public DeliveryOrderModelAction(OrderStore store) {
            super(store);
            this.orderStore = store;
        }

        @Override
        protected boolean onAction() {
            this.Id = (String)this.getParam(0);
            Result = OrderRepository.markShipped(this.orderStore.mRealm, this.Id);
            return true;
        }
    }

    /**
     * Loads one order record together with the names of all tags, in the order
     * TagDao.listTagsByCount returns them.
     */
    public static class GetOrderModelAndGoodsAction extends Action {
        final OrderStore orderStore;
        public Record OrderModel;
        public List Goods;

        public GetOrderModelAndGoodsAction(OrderStore store) {
            super(store);
            this.orderStore = store;
        }

        @Override
        protected boolean onAction() {
            String id = (String)this.getParam(0);

            OrderModel = OrderRepository.findOrderById(orderStore.mRealm, id);
            List<Tally> tlist = TagDao.listTagsByCount(orderStore.mRealm);
            // Goods is rebuilt as a new list on each run, so names from an earlier run never carry
            // over.
            this.Goods = new ArrayList<String>();
            for(Tally tally:tlist) {
                Goods.add(tally.getName());
            }

            return true;
        }
    }

    /**
     * Pages through orders using the store's shared state. Example: a reget sets mPage to 0 and
     * queries page 1; ten rows set mPage to 1 and keep mHasMore; the next call queries page 2,
     * gets four rows, sets mPage to 2 and clears mHasMore; a further call returns false.
     */
    public static class GetOrderModelsAction extends Action {
        final OrderStore orderStore;
        public boolean IsReget;
        public List OrderModels;

        public GetOrderModelsAction(OrderStore store) {
            super(store);
            this.orderStore = store;
        }

        @Override
        protected boolean onAction() {
            // The cast from Object to boolean unboxes a Boolean, so parameter 0 must be a non-null
            // Boolean.
            this.IsReget = (boolean)this.getParam(0);
            OrderFilter filter = (OrderFilter)this.getParam(1);
            long rangeStart = ((Long)this.getParam(2)).longValue();
            long rangeEnd = ((Long)this.getParam(3)).longValue();
            boolean showUnpaid = ((Boolean)this.getParam(4)).booleanValue();
            boolean showPaid = ((Boolean)this.getParam(5)).booleanValue();
            boolean showShipped = ((Boolean)this.getParam(6)).booleanValue();
            boolean showCancelled = ((Boolean)this.getParam(7)).booleanValue();
            boolean showRefunded = ((Boolean)this.getParam(8)).booleanValue();

            if (IsReget) {
                orderStore.mHasMore = true;
                orderStore.mPage = 0;
            }

            if (orderStore.mHasMore) {
                // Only the second element of the query result is used, as the list of orders for
                // this page.
                this.OrderModels = (List)OrderRepository.queryOrders(orderStore.mRealm,filter, rangeStart, rangeEnd, showUnpaid, showPaid, showShipped, showCancelled, showRefunded, orderStore.mPage+1, PER_PAGE).second;
                if (this.OrderModels.size() > 0) {
                    orderStore.mPage++;
                    // a page shorter than the page size is the last one
                    if (this.OrderModels.size() < PER_PAGE)
                        orderStore.mHasMore = false;
                } else {
                    orderStore.mHasMore = false;
                }
                return true;
            } else {
                // OrderModels stays null on this path, since no query was made.
                return false;
            }
        }
    }

    /**
     * Searches orders by nickname with one repository call; there is no paging here.
     */
    public static class GetOrderModelsFromNickNameAction extends Action {
        final OrderStore orderStore;
        public List OrderModels;

        public GetOrderModelsFromNickNameAction(OrderStore store) {
            super(store);
            this.orderStore = store;
        }

        @Override
        protected boolean onAction() {
            String nickname = (String)this.getParam(0);
            OrderModels = OrderRepository.searchOrdersByNickname(orderStore.mRealm,nickname);
            return true;
        }
    }

    /**
     * Fills Count and Cash from the first two entries of getOrderStats, so that array needs at
     * least two entries.
     */
    public static class GetTodayOrderModelsAction extends Action {
        final OrderStore orderStore;
        public int Count;
        public int Cash;

        public GetTodayOrderModelsAction(OrderStore store) {
            super(store);
            this.orderStore = store;
        }

        @Override
        protected boolean onAction() {
            int[] stats = OrderRepository.getOrderStats(orderStore.mRealm);
            Count = stats[0];
            Cash = stats[1];
            return true;
        }
    }

    /**
     * Pays the orders in Ids with one amount, then pushes a refreshed summary and notifies the
     * content provider.
     */
    public static class PayOrderModelAction extends Action {
        final OrderStore orderStore;
        public boolean Result;
        public String[] Ids;
        public int Cash;
        public long PaidAt;

        public PayOrderModelAction(OrderStore store) {
            super(store);
            this.orderStore = store;
        }

        @Override
        protected boolean onAction() {
            this.Ids = (String[])this.getParam(0);
            String cash = (String)this.getParam(1);
            // Cash is the string amount in hundredths: "12.34" parses to 12.34f, times 100 is
            // about 1234.0, rounded to 1234; a non-numeric string throws NumberFormatException
            // before any write.
            this.Cash = Math.round(Float.valueOf(cash) * 100);
            this.PaidAt = OrderRepository.payOrders(orderStore.mRealm, Ids, cash);
            // Result is set to true whatever payOrders returns, so the presenter always takes its
            // success branch for this action.
            this.Result = true;
            // The summary action runs here, after payOrders, and is passed to onChange on its own,
            // so the summary reflects the payment.
            GetTodayOrderModelsAction action = new GetTodayOrderModelsAction(orderStore);
            action.handleAction();
            orderStore.onChange(action);
            // The provider is notified with the application context so anything watching orders
            // there sees the change.
            OrderContentProvider.notifyOrdersChanged(MyApplication.getInstance().getApplicationContext());
            return true;
        }
    }

    public static class RefundOrderModelAction extends Action {
        final OrderStore orderStore;
        public String Id;
        public boolean Result;

        public RefundOrderModelAction(OrderStore store) {
            super(store);
            this.orderStore = store;
        }

        @Override
        protected boolean onAction() {
            this.Id = (String)this.getParam(0);
            Result = OrderRepository.refundOrder(this.orderStore.mRealm, Id);
            // The summary is recomputed and pushed after refundOrder runs, so it reflects the
            // change. This happens whether or not the repository call succeeded.
            GetTodayOrderModelsAction action = new GetTodayOrderModelsAction(orderStore);
            action.handleAction();
            orderStore.onChange(action);
            return true;
        }
    }

    /**
     * Updates an existing order and records it as paid in one repository call; GoodCount reports
     * how many goods entries were sent.
     */
    public static class UpdateAndPayOrderModelAction extends Action {
        final OrderStore orderStore;
        public boolean Result;
        public int GoodCount;

        public UpdateAndPayOrderModelAction(OrderStore store) {
            super(store);
            this.orderStore = store;
        }

        @Override
        protected boolean onAction() {
            String id = (String)this.getParam(0);
            String name = (String)this.getParam(1);
            String phone = (String)this.getParam(2);
            String address = (String)this.getParam(3);
            String remark = (String)this.getParam(4);
            List goods = (List)this.getParam(5);
            String cash = (String)this.getParam(6);

            // GoodCount is taken before the repository call, so a null goods list throws here before
            // any write. Parameters follow the same order as AddAndPayOrderModelAction, with the order
            // id first: id, name, phone, address, remark, goods, cash.
            GoodCount = goods.size();

            Result = OrderRepository.updateAndPayOrder(orderStore.mRealm, id, name, phone, address, remark, goods, cash);

            return true;
        }
    }

    /**
     * Updates an order's contact fields and goods, and also builds a display string of the goods
     * for the view.
     */
    public static class UpdateOrderModelAction extends Action {
        final OrderStore orderStore;
        public boolean Result;
        public String Id;
        public String Name;
        public String Phone;
        public String Address;
        public String Remark;
        public String Goods;
        public int GoodCount;

        public UpdateOrderModelAction(OrderStore store) {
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
            // A null goods list throws here before any write; an empty list skips the loop and
            // leaves Goods null.
            GoodCount = goodList.size();
            if (GoodCount > 0) {
                StringBuilder goods = new StringBuilder();
                for(int i = 0; i < goodList.size(); i++) {
                    // Every element must be a Label2, or the cast throws ClassCastException
                    // partway through building the string.
                    Label2 label = (Label2)goodList.get(i);
                    // Entries are joined with commas and the last one gets none: labels Tea with
                    // count 2 and Cake with count 1 give "Tea(2),Cake(1)".
                    if (i < goodList.size() -1) {
                        goods.append(String.format("%s(%d)", label.getName(), label.getCount()) + ",");
                    } else {
                        goods.append(String.format("%s(%d)", label.getName(), label.getCount()));
                    }
                }
                Goods = goods.toString();
            }

            // The repository gets the raw Label2 list, not the built string, which is kept only
            // for the presenter.
            Result = OrderRepository.updateOrder(orderStore.mRealm, Id, Name, Phone, Address, Remark, goodList);

            return true;
        }
    }
}
