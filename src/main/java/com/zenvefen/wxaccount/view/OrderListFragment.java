/*
 * Order list screen: shows orders from a Realm-backed presenter in a RecyclerView with sticky
 * headers, search, a date-range picker, pull-to-refresh and paging. The filters (parsed search
 * query, start and end millis, five status flags from OrderPrefs) live in fields and are passed to
 * the presenter on each load, and results return through the IOrderListView callbacks. Ship,
 * refund and cancel actions open a confirm dialog whose listener calls the presenter, and each
 * status reply updates one adapter row or toasts the error. Realm opens in onCreate, the presenter
 * attaches in onCreateView and detaches in onDestroyView, and Realm closes in onDestroy.
 */
package com.zenvefen.wxaccount.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.zenvefen.wxaccount.R;
import com.zenvefen.wxaccount.helper.ClipboardHelper;
import com.zenvefen.wxaccount.model.Record;
import com.zenvefen.wxaccount.presenter.OrderListPresenter;
import com.zenvefen.wxaccount.presenter.view.IOrderListView;
import com.zenvefen.wxaccount.settings.PaymentPrefs;
import com.zenvefen.wxaccount.settings.OrderPrefs;
import com.zenvefen.wxaccount.util.DateUtil;
import com.zenvefen.wxaccount.util.DensityUtil;
import com.zenvefen.wxaccount.util.OrderFilter;
import com.zenvefen.wxaccount.util.OrderQueryParser;
import com.zenvefen.wxaccount.view.adapter.Order;
import com.zenvefen.wxaccount.view.adapter.OrderActionListener;
import com.zenvefen.wxaccount.view.adapter.OrderAdapter;
import com.zenvefen.wxaccount.view.adapter.OrderHeaderAdapter;
import com.zenvefen.wxaccount.view.widget.InputDialog;
import com.zenvefen.wxaccount.view.widget.SpaceItemDecoration;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own date-range listener, presenter view and row-action listener, so one instance
 * receives all three kinds of callbacks.
 */
public class OrderListFragment extends android.support.v4.app.Fragment
        implements DatePickerDialog.OnDateSetListener, IOrderListView, OrderActionListener {

    private TextView todayCountView, todayPayView;
    private CoordinatorLayout emptyLayout;
    private RecyclerView orderRecyclerView;
    private OrderHeaderAdapter stickyHeader;

    private ClipboardHelper clipboardHelper;
    private com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration decoration;
    int lastVisiblePosition;
    /**
     * Left package-visible so the helper listener classes that hold this fragment can reach these
     * members directly.
     */
    LinearLayoutManager layoutManager;
    OrderAdapter adapter;
    EditText searchEdit;
    private InputMethodManager inputMethodManager;
    private Button calendarButton;
    Drawable searchIcon, clearIcon;
    /**
     * Set by onDateSet from whole days: start at 00:00:00 of the first chosen day, end at 23:59:59
     * of the last.
     */
    long startDate, endDate;
    /**
     * Parsed search filter; onResume resets it to an empty OrderFilter and applySearch replaces it
     * from the search box text.
     */
    OrderFilter orderQuery;
    /**
     * Package-visible because PaymentAmountListener calls payOrderModel on it directly.
     */
    OrderListPresenter presenter;
    /**
     * Copied from OrderPrefs only in reloadOrders, so paging with loadMoreOrders reuses the values
     * read at the last full reload.
     */
    private boolean showUnpaid, showPaid, showShipped,
            showCancelled, showRefunded;
    SwipeRefreshLayout swipeRefreshLayout;
    private Realm realm;

    /**
     * Asks for the next page with reload false and the current filters; getOrderModels then
     * appends the results instead of replacing the list.
     */
    void loadMoreOrders() {
        presenter.getOrderModels(false, orderQuery,
                startDate, endDate,
                showUnpaid, showPaid,
                showShipped, showCancelled,
                showRefunded
        );
    }

    /**
     * Re-reads the five status switches, requests the first page with reload true so the list is
     * replaced, and also refreshes today's order count and total.
     */
    void reloadOrders() {
        showUnpaid = OrderPrefs.isShowNoPay(getContext());
        showPaid = OrderPrefs.isShowPay(getContext());
        showShipped = OrderPrefs.isShowDelivery(getContext());
        showCancelled = OrderPrefs.isShowCancel(getContext());
        showRefunded = OrderPrefs.isShowRefund(getContext());

        presenter.getOrderModels(true, orderQuery,
                startDate, endDate,
                showUnpaid, showPaid,
                showShipped, showCancelled,
                showRefunded
        );
        presenter.getTodayOrderModels();
    }

    /**
     * Parses the trimmed search text into orderQuery, schedules a full reload that uses it
     * together with the current date range, then hides the soft keyboard if some view has focus.
     */
    void applySearch() {
        String search = searchEdit.getText().toString().trim();
        orderQuery = OrderQueryParser.parse(search);
        refresh();
        View focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager
                    .hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    public OrderListFragment() {
    }

    /**
     * Attaches an empty arguments Bundle; onCreate checks for it but reads nothing from it.
     */
    public static OrderListFragment newInstance() {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_order_list,
                container,
                false
        );

        inputMethodManager = (
                InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE)
                ;

        emptyLayout = (CoordinatorLayout)
                rootView.findViewById(R.id.order_list_empty_layout);

        todayCountView = (TextView)
                rootView.findViewById(R.id.main_today_order_counts_tv);
        todayPayView = (TextView)
                rootView.findViewById(R.id.main_today_order_pay_tv);
        orderRecyclerView = (RecyclerView)
                rootView.findViewById(R.id.order_list_recyclerview);
        searchEdit = (EditText)
                rootView.findViewById(R.id.main_search_et);

        // 调整图标大小
        int iconSize = DensityUtil.dpToPx(
                getActivity(),
                18
        );
        searchIcon = new IconDrawable(
                getActivity(),
                FontAwesomeIcons.fa_search
        ).color(Color.WHITE)
                .actionBarSize();
        // Bounds must be set by hand because setCompoundDrawables draws each drawable at its own
        // bounds; both icons become 18dp squares in pixels for this screen.
        searchIcon.setBounds(0, 0, iconSize, iconSize);
        clearIcon = new IconDrawable(
                getActivity(),
                FontAwesomeIcons.fa_times_circle
        ).color(Color.WHITE);
        clearIcon.setBounds(0, 0, iconSize, iconSize);

        searchEdit.setCompoundDrawables(
                searchIcon, null, null, null
        );
        // Pressing Enter or the keyboard's search action runs applySearch through
        // SearchActionListener.
        searchEdit.setOnEditorActionListener(
                new SearchActionListener(this)
        );
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnTouchListener(new ClearTextTouchListener(this));

        calendarButton = (Button)
                rootView.findViewById(R.id.main_calendar_btn);
        calendarButton.setOnClickListener(new DateRangePickerClickListener(this));
        layoutManager = new LinearLayoutManager(getActivity());
        orderRecyclerView.setLayoutManager(layoutManager);
        adapter = new OrderAdapter(getActivity());
        adapter.setListener(this);
        orderRecyclerView.setAdapter(adapter);
        stickyHeader = new OrderHeaderAdapter(getActivity(), adapter.getOrders());
        decoration = new com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder()
                .setAdapter(adapter)
                .setRecyclerView(orderRecyclerView)
                .setStickyHeadersAdapter(stickyHeader).build();
        orderRecyclerView.addItemDecoration(new SpaceItemDecoration(
                1,
                Color.argb(255, 227, 226, 226)
        ));
        orderRecyclerView.addItemDecoration(decoration);
        orderRecyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        swipeRefreshLayout = (SwipeRefreshLayout)
                rootView.findViewById(R.id.main_swiprefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light
        );
        swipeRefreshLayout.setOnRefreshListener(
                new ResetOnRefreshListener(this)
        );
        // realm is opened in onCreate(Bundle). That must have run before this point, or the presenter
        // receives null.
        presenter = new OrderListPresenter(realm);
        // Paired with detach in onDestroyView; the presenter's results come back through the
        // IOrderListView methods below.
        presenter.attach(this);
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {

        }
        // 打开持久化库
        realm = Realm.getDefaultInstance();
    }

    /**
     * Posting queues reloadOrders on the UI thread behind the current message; before onCreateView
     * has created the refresh layout the call does nothing.
     */
    public void refresh() {
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.post(new ReloadOrdersRunnable(this));
        }
    }

    /**
     * ACTION_CALL dials directly and needs the CALL_PHONE permission; the number is appended to
     * tel: unchanged.
     */
    @Override
    public void dialPhone(String phone) {
        // 拨打电话
        startActivity(new Intent(
                Intent.ACTION_CALL,
                Uri.parse("tel:" + phone)
        ));
    }

    @Override
    public void confirmShipment(String orderNo) {
        // Cancelable confirm dialog; only the positive button reaches DeliverOrderClickListener
        // with this order number, while the negative one just closes it.
        android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        SpannableString message = new SpannableString("确定确认发货吗？");
        // Colors indices 2 through 5 red, since end 6 is exclusive: the four characters after the
        // first two of the eight-character message.
        message.setSpan(
                new ForegroundColorSpan(Color.RED),
                2, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        alertBuilder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton("确定", new DeliverOrderClickListener(this, orderNo))
                .setNegativeButton("取消", null);
        alertBuilder.create().show();
    }

    /**
     * Presenter reply to a cancel request: a null or empty error means success and marks the row
     * cancelled; otherwise the error text is toasted and the row is left as it was.
     */
    @Override
    public void cancelOrderModel(String errorMessage, String orderNo) {
        if (TextUtils.isEmpty(errorMessage)) {
            adapter.markCancelled(orderNo);
        } else {
            Toast.makeText(
                    getActivity(),
                    errorMessage,
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    @Override
    public void confirmPayment(String orderNo) {
        // Unless the skip-cash switch is on, the amount is typed in by hand. With it on, a fixed
        // "0.00" is sent.
        if (!PaymentPrefs.isIgnorePayCash(getActivity())) {
            InputDialog.show(
                    getActivity(),
                    "支付金额", "",
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                    new PaymentAmountListener(this, orderNo)
            );
        } else {
            presenter.payOrderModel(orderNo, "0.00");
        }
    }


    /**
     * Same success rule as cancelOrderModel: an empty error marks the row shipped, anything else
     * is toasted.
     */
    @Override
    public void deliverOrderModel(String errorMessage, String orderNo) {
        if (TextUtils.isEmpty(errorMessage)) {
            adapter.markShipped(orderNo);
        } else {
            Toast.makeText(
                    getActivity(),
                    errorMessage,
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    @Override
    public void confirmRefund(String orderNo) {
        // Same dialog shape and red span as confirmShipment; confirming runs
        // RefundOrderClickListener for this order.
        android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        SpannableString message = new SpannableString("确定确认退款吗？");
        message.setSpan(
                new ForegroundColorSpan(Color.RED),
                2, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        alertBuilder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton("确定", new RefundOrderClickListener(this, orderNo))
                .setNegativeButton("取消", null);
        alertBuilder.create().show();
    }

    /**
     * The presenter is detached with the view, while the Realm it was built on stays open until
     * onDestroy; a rebuilt view creates and attaches a new presenter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detach();
    }

    /**
     * The presenter loads the record and its goods and answers through getOrderModelAndGoods,
     * which opens the edit dialog.
     */
    @Override
    public void editOrder(String orderId) {
        presenter.getOrderModelAndGoods(orderId);
    }

    /**
     * Copies the order text to the clipboard. The helper is created on first use.
     */
    @Override
    public void copyOrder(String orderText) {
        if (clipboardHelper == null) {
            clipboardHelper = ClipboardHelper.getInstance(getContext());
        }
        clipboardHelper.copy(orderText);
        Toast.makeText(
                getActivity(),
                "订单已复制！",
                Toast.LENGTH_SHORT
        ).show();
    }

    @Override
    public void getOrderModelAndGoods(Record record, List goods) {
        // OrderUpdateCallback gets this fragment so the dialog's result can reach it.
        UpdateOrderDialog.showUpdateDialog(
                getActivity(),
                goods,
                record,
                new OrderUpdateCallback(this)
        );
    }

    /**
     * Wraps each Record in an Order. With reload the adapter is cleared at once, the empty view
     * shows only when zero records came back, the new list is posted to the RecyclerView and the
     * refresh spinner stops; without reload the page is simply appended.
     */
    @Override
    public void getOrderModels(boolean reload, List orderModels) {
        List<Order> orders = new ArrayList<>();
        for (Record orderModel : (List<Record>) orderModels) {
            Order order = new Order(orderModel);
            orders.add(order);
        }
        if (reload) {
            adapter.clearAll();
            if (orderModels.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
            // The list is filled from a queued runnable, so the adapter stays empty until that
            // runnable runs.
            orderRecyclerView.post(new UpdateListRunnable(this, orders));
            swipeRefreshLayout.setRefreshing(false);
        } else {
            adapter.addAll(orders);
        }
    }

    /**
     * todayAmount is in cents and is shown with two decimals; for example 12345 is shown as
     * 123.45.
     */
    @Override
    public void getTodayOrderModels(int todayCount, int todayAmount) {
        todayCountView.setText(String.valueOf(todayCount));
        todayPayView.setText(String.format(
                "总计金额：%.2f元",
                todayAmount / 100.00
        ));
    }

    @Override
    public void cancelOrder(String orderNo) {
        // Same confirm dialog as the other row actions; confirming runs CancelOrderClickListener
        // with this order number.
        android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        SpannableString message = new SpannableString("确定取消交易吗？");
        message.setSpan(
                new ForegroundColorSpan(Color.RED),
                2, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        alertBuilder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton("确定", new CancelOrderClickListener(this, orderNo))
                .setNegativeButton("取消", null);
        alertBuilder.create().show();
    }

    @Override
    public void onDateSet(
            DatePickerDialog dialog,
            int startYear, int startMonthOfYear, int startDayOfMonth,
            int endYear, int endMonthOfYear, int endDayOfMonth
    ) {
        // The picker's months are 0-based, hence the +1: month 0 becomes 1. Choosing the same
        // start and end day gives a range from its first second to its last.
        String start = String.format(
                "%d-%d-%d 00:00:00",
                startYear, startMonthOfYear + 1, startDayOfMonth
        );
        String end = String.format(
                "%d-%d-%d 23:59:59",
                endYear, endMonthOfYear + 1, endDayOfMonth
        );
        startDate = DateUtil.parse(start, "yyyy-MM-dd HH:mm:ss").getTime();
        endDate = DateUtil.parse(end, "yyyy-MM-dd HH:mm:ss").getTime();
        // 0 for both dates means no date range, the same state that onResume() sets.
        if (endDate < startDate) {
            Toast.makeText(
                    getActivity(),
                    "亲，截止日期必须大于起始日期哦！",
                    Toast.LENGTH_SHORT
            ).show();
            startDate = 0;
            endDate = 0;
        } else {
            applySearch();
        }
    }

    @Override
    public void payOrderModel(
            String errorMessage, String orderNo,
            int payAmount, long paidAt
    ) {
        // On success the row takes the paid amount and paid time from the presenter's reply;
        // otherwise the error is toasted.
        if (TextUtils.isEmpty(errorMessage)) {
            adapter.markPaid(orderNo, payAmount, paidAt);
        } else {
            Toast.makeText(
                    getActivity(),
                    errorMessage,
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen clears the date range and the search filter and reloads, so no
        // earlier filter survives a resume; the text left in the search box is not cleared.
        startDate = 0;
        endDate = 0;

        orderQuery = new OrderFilter();
        refresh();
    }

    @Override
    public void refundOrderModel(String errorMessage, String orderNo) {
        // An empty error marks the row refunded; any other error text is toasted.
        if (TextUtils.isEmpty(errorMessage)) {
            adapter.markRefunded(orderNo);
        } else {
            Toast.makeText(
                    getActivity(),
                    errorMessage,
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * Closes the Realm opened in onCreate(Bundle); the presenter must not query it after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public void updateOrderModel(
            String errorMessage, String orderNo,
            String nickname, String receiver,
            String phone, String address,
            String remark, int operate
    ) {
        // Reply from the edit dialog: operate 0 marks the row cancelled; any other value copies
        // the edited nickname, receiver, phone, address and remark into the row. Each path shows
        // its own success toast, and a non-empty error only toasts the error.
        if (TextUtils.isEmpty(errorMessage)) {
            if (operate==0) {
                adapter.markCancelled(orderNo);
                Toast.makeText(
                        getActivity(),
                        "取消交易成功！",
                        Toast.LENGTH_SHORT
                ).show();
            }else {
                adapter.updateInfo(
                        orderNo, nickname, receiver, phone, address, remark
                );
                Toast.makeText(
                        getActivity(),
                        "保存交易成功！",
                        Toast.LENGTH_SHORT
                ).show();
            }
        } else {
            Toast.makeText(
                    getActivity(),
                    errorMessage,
                    Toast.LENGTH_SHORT
            ).show();
        }
    }
}
