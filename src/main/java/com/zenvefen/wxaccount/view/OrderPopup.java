/*
 * Runs three floating windows added through WindowManager: a small draggable tip icon, a
 * full-screen order panel, and a confirm panel listing a customer's existing orders. The order
 * panel can hold a second tab for editing an existing order. setOrderInfo stores the nickname and
 * popup type, asks the three presenters for goods, customer and order lists, and adds the tip
 * window. The presenter callbacks only store those lists, so showPop and showConfirm build their
 * views from whatever lists have arrived by then. Form input is checked in submitOrder and
 * submitReturnOrder and handed to MakeOrderPresenter, whose result callbacks close the panel, call
 * setOrderInfo again to reload, and show a toast. The pending name, phone, address and remark
 * fields carry text parsed by parseOrderTexts into the next order form built, and are cleared when
 * the nickname changes.
 */
package com.zenvefen.wxaccount.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvefen.wxaccount.R;
import com.zenvefen.wxaccount.model.Keyword;
import com.zenvefen.wxaccount.model.Label2;
import com.zenvefen.wxaccount.model.Note;
import com.zenvefen.wxaccount.model.Record;
import com.zenvefen.wxaccount.presenter.CustomerPresenter;
import com.zenvefen.wxaccount.presenter.GoodEditPresenter;
import com.zenvefen.wxaccount.presenter.MakeOrderPresenter;
import com.zenvefen.wxaccount.presenter.view.ICustomerView;
import com.zenvefen.wxaccount.presenter.view.IGoodEditView;
import com.zenvefen.wxaccount.presenter.view.IMakeOrderView;
import com.zenvefen.wxaccount.settings.PaymentPrefs;
import com.zenvefen.wxaccount.util.AddressSplitter;
import com.zenvefen.wxaccount.util.DensityUtil;
import com.zenvefen.wxaccount.view.adapter.ConfirmOrderAdapter;
import com.zenvefen.wxaccount.view.adapter.GoodAdapter;
import com.zenvefen.wxaccount.view.adapter.GoodItem;
import com.zenvefen.wxaccount.view.adapter.OrderItem;
import com.zenvefen.wxaccount.view.widget.ScreenUtil;
import com.zenvefen.wxaccount.view.widget.SpaceItemDecoration;

import io.github.zhitaocai.toastcompat.ToastCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One object is attached to all three presenters, so the results of customer, goods and order
 * queries all arrive here. The click, touch and comparator helpers are built with this instance
 * and read its package-private fields.
 */
public class OrderPopup implements ICustomerView, IGoodEditView, IMakeOrderView {

    /**
     * Takes the first run of digits out of a matched good text, e.g. "Tea(3)" gives "3" and "2
     * Tea" gives "2".
     */
    private static final Pattern digitPattern = Pattern.compile("\\d+");
    /**
     * Eleven digits starting with 1 and then 3, 5 or 8: "13812345678" passes, "12812345678" does
     * not. The submit methods use matches on the whole trimmed field, while parseOrderTexts uses
     * find anywhere in free text.
     */
    private static final Pattern phonePattern = Pattern.compile("[1][358]\\d{9}");

    Context context;
    InputMethodManager inputMethodManager;
    WindowManager windowManager;
    /**
     * Tip position in pixels where the current drag started; DragTouchListener moves from there.
     */
    float tipX, tipY;
    /**
     * Raw screen coordinates where the finger went down for the current drag.
     */
    float lastTouchX, lastTouchY;

    /**
     * Null whenever the panel is not in the window manager; showPop and dismissPop use that null
     * as the "not shown" test.
     */
    private View popView;
    ViewGroup popLayout;
    private ImageView popGoImg;
    private Button orderBtn;
    Button orderPayBtn;
    LinearLayout payLayout;
    EditText cashEdit;
    private Button nextBtn;
    private TextView nicknameTv;
    private RecyclerView goodRecyclerView;
    private LinearLayoutManager goodLayoutManager;
    private EditText nameEdit;
    private EditText phoneEdit;
    private SpinnerEditText addressEdit;
    private EditText remarkEdit;

    private RadioGroup tabGroup;
    RadioButton orderTab;
    RadioButton orderReturnTab;
    ViewGroup orderLayout;
    ViewGroup orderReturnLayout;

    /**
     * Null while the confirm panel is not shown, the same way popView works for the order panel.
     */
    private View confirmView;
    ViewGroup confirmLayout;
    private ImageView confirmGoImg;
    private TextView confirmCashTv;
    private TextView confirmNicknameTv;
    private RecyclerView confirmRecyclerView;
    private LinearLayoutManager confirmLayoutManager;
    ConfirmOrderAdapter confirmAdapter;
    private Button confirmOkBtn;
    private Button confirmCloseBtn;

    /**
     * Null while no tip window is added; setOrderInfo builds a new tip only in that case and
     * otherwise just swaps its image.
     */
    View tipView;
    private ImageView tipImg;

    private CustomerPresenter customerPresenter;
    private GoodEditPresenter goodEditPresenter;
    MakeOrderPresenter makeOrderPresenter;

    /**
     * Starts as an empty string in the constructor, so the first setOrderInfo call with a real
     * nickname clears the pending fields.
     */
    String nickname;
    /**
     * Note list for the current nickname, delivered by getCustomerModel; customerIndex selects the
     * Note shown in the order form.
     */
    List customerModels;
    int customerIndex;
    /**
     * Good names as strings; parseOrderTexts casts the list to List<String>, and fillFromRecord
     * and initPopView pass it to a GoodAdapter.
     */
    private List goodModels;
    GoodAdapter goodAdapter;
    /**
     * Parsed selection state for the next order form; initPopView uses it instead of goodModels
     * when it is non-empty, and submitOrder empties it.
     */
    private List goodItems = new ArrayList();

    /**
     * Values taken from parsed chat text, applied over the customer data when the order form is
     * built.
     */
    private String pendingName, pendingPhone, pendingAddress, pendingRemark;
    /**
     * 1 loads goods, customers and orders; 0 loads only orders. Each of the two picks its own tip
     * image, and any other value loads nothing.
     */
    int popupType;
    /**
     * Shown in the confirm panel's header and passed back unchanged on every reload through
     * setOrderInfo.
     */
    String redPacketAmount;
    boolean dragged;

    private ImageView returnGoImg;
    Button orderReturnBtn;
    Button orderPayReturnBtn;
    private Button nextReturnBtn;
    private EditText nameReturnEdit;
    private EditText phoneReturnEdit;
    private SpinnerEditText addressReturnEdit;
    private EditText remarkReturnEdit;
    EditText cashReturnEdit;
    LinearLayout payReturnLayout;
    private ViewGroup returnLayout;
    private TextView nicknameReturnTv;
    private RecyclerView returnRecyclerView;
    private LinearLayoutManager returnLayoutManager;
    /**
     * Record list for the current nickname; whether it is non-empty decides if showPop builds the
     * edit tab and shows the tab bar.
     */
    List orderModels;
    GoodAdapter returnGoodAdapter;
    /**
     * Index into orderModels of the Record shown in the edit tab; submitReturnOrder reads that
     * Record's title as the order number.
     */
    int returnIndex;

    /**
     * Only builds and attaches the presenters; no window is added until setOrderInfo or showPop.
     */
    public OrderPopup(Context context, io.realm.Realm realm) {
        this.context = context;
        inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The tip window's first position, 50 dp converted to pixels, used for both x and y.
        tipX = tipY = DensityUtil.dpToPx(context, 50);

        customerPresenter = new CustomerPresenter(realm);
        customerPresenter.attach(this);
        // Presenters are attached last, after context and the window manager are set, so their
        // callbacks find those fields ready.
        nickname = "";

        goodEditPresenter = new GoodEditPresenter(realm);
        goodEditPresenter.attach(this);

        makeOrderPresenter = new MakeOrderPresenter(realm);
        makeOrderPresenter.attach(this);
    }

    /**
     * Name and phone come from the Note's publisher and isbn fields. The address comes from the
     * keyword with the highest count. The remark field is not touched.
     */
    void fillFromNote(Note model) {

        nameEdit.setText(model.getPublisher());
        phoneEdit.setText(model.getIsbn());
        List<String> words = new ArrayList<>();
        String lastWord = "";
        int maxCount = 0;
        for (Keyword keyword : model.getKeywords()) {
            words.add(keyword.getWord());
            // Strictly greater, so on a tie the earlier keyword wins: counts A=2, B=5, C=5 pick B.
            // When no keyword count is above zero the address is set to an empty string.
            if (keyword.getCount() > maxCount) {
                maxCount = keyword.getCount();
                lastWord = keyword.getWord();
            }
        }
        addressEdit.setText(lastWord);

        // A parsed address overrides the chosen keyword, and is put first in the spinner choices
        // unless it is already one of them.
        if (!TextUtils.isEmpty(pendingAddress)) {
            boolean containPendingAddress = false;
            for (String word : words) {
                if (word.equals(pendingAddress)) {
                    containPendingAddress = true;
                    break;
                }
            }
            if (!containPendingAddress) {
                words.add(0, pendingAddress);
            }
            addressEdit.setText(pendingAddress);
        }
        // The dropdown is only enabled when there are two or more choices; a single choice stays a
        // plain text field.
        if (words.size() > 1) {
            addressEdit.setSpinnerEnabled(true);
            addressEdit.setItems(words);
        } else {
            addressEdit.setSpinnerEnabled(false);
        }
    }

    void fillFromRecord(Record model) {
        nameReturnEdit.setText(model.getPublisher());
        phoneReturnEdit.setText(model.getIsbn());
        addressReturnEdit.setText(model.getSummary());
        remarkReturnEdit.setText(model.getLanguage());

        // The adapter is refilled with every good before the record's counts are applied by name,
        // so goods missing from the record keep the adapter's default state.
        returnGoodAdapter.clearGoods();
        returnGoodAdapter.addGoods(goodModels);
        for (Label2 label : model.getTags()) {
            returnGoodAdapter.updateGoodNum(label.getName(), label.getCount());
        }
        // Sorting runs after the counts are applied, so the comparator sees the record's final
        // counts.
        Collections.sort(returnGoodAdapter.getGoods(), new PanelCheckedComparator(this));
    }

    /**
     * With andPay false the order is only placed; with true it is placed and paid. Checks run
     * in order, and the first failure shows a toast and sends nothing.
     */
    void submitOrder(boolean andPay) {

        String nickname, name, phone, address;
        List<GoodItem> selectedGoods;
        String remark;
        List goods = new ArrayList();

        // The licence check comes before any field is read, so an expired licence blocks even a
        // complete form.
        if (!RegisterActivity.isLicenseValid(context)) {
            ToastCompat.makeText(context, "亲，软件有效期已经过了，赶紧去重新激活一下！", Toast.LENGTH_SHORT).show();
            return;
        }
        name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastCompat.makeText(context, "亲，你忘记填写姓名了哦！", Toast.LENGTH_SHORT).show();
            return;
        }
        phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastCompat.makeText(context, "亲，你忘记填写手机号码了哦！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Because matches needs the whole string, a number typed with spaces such as "138 1234
        // 5678" is rejected.
        Matcher phoneMatcher = phonePattern.matcher(phone);
        if (!phoneMatcher.matches()) {
            ToastCompat.makeText(context, "亲，你填写手机号码不正确哦！", Toast.LENGTH_SHORT).show();
            return;
        }
        address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastCompat.makeText(context, "亲，你忘记填写送货地址了哦！", Toast.LENGTH_SHORT).show();
            return;
        }
        selectedGoods = goodAdapter.getSelectedGoods();
        if (selectedGoods.size() == 0) {
            ToastCompat.makeText(context, "亲，你忘记选择商品了哦！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each selected good becomes a Label2 holding its name and count, the same shape
        // fillFromRecord reads back through getTags.
        for (GoodItem item : selectedGoods) {
            Label2 label = new Label2();
            label.setName(item.name);
            label.setCount(item.num);
            goods.add(label);
        }
        remark = remarkEdit.getText().toString().trim();
        if (!andPay) {
            // The order is filed under the nickname passed to setOrderInfo, not under anything
            // typed in the form.
            nickname = this.nickname;
            makeOrderPresenter.addOrder(nickname, name, phone, address, remark, goods);
        } else {
            // Unless the skip-cash switch is on, the amount typed in cashEdit is sent as typed, e.g.
            // "12.5". With it on, a fixed "0.00" is sent and cashEdit is not read.
            boolean ignoreCash = PaymentPrefs.isIgnorePayCash(context);
            if (!ignoreCash) {
                String cash = cashEdit.getText().toString();
                // An empty amount only shows a toast; nothing is sent, but the method still goes
                // on to clear goodItems below.
                if (TextUtils.isEmpty(cash)) {
                    ToastCompat.makeText(context, "亲，你输入的金额不能为空哦！", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // only checks that the amount is a number
                        float cashNum = Float.valueOf(cash);
                        nickname = this.nickname;
                        makeOrderPresenter.addAndPayOrder(nickname, name, phone, address, remark, goods, cash);
                    } catch (Exception e) {
                        ToastCompat.makeText(context, "亲，你输入的金额不正确哦！", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                nickname = this.nickname;
                makeOrderPresenter.addAndPayOrder(nickname, name, phone, address, remark, goods, "0.00");
            }
        }
        // Runs on every path that got past the field checks, including an empty or unparsable
        // amount, so the next initPopView falls back to goodModels unless parseOrderTexts fills
        // goodItems again.
        goodItems.clear();
    }

    final void submitReturnOrder(boolean andPay) {
        String orderNum, name, phone, address;
        List<GoodItem> selectedGoods;
        String remark;
        List goods = new ArrayList();

        if (!RegisterActivity.isLicenseValid(context)) {
            ToastCompat.makeText(context, "亲，软件有效期已经过了，赶紧去重新激活一下！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Unlike submitOrder, the contact checks below only run when some good is selected; with
        // none selected, blank name, phone and address strings are sent.
        selectedGoods = returnGoodAdapter.getSelectedGoods();
        name = phone = address = "";
        if (selectedGoods.size() > 0) {
            name = nameReturnEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastCompat.makeText(context, "亲，你忘记填写姓名了哦！", Toast.LENGTH_SHORT).show();
                return;
            }
            phone = phoneReturnEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastCompat.makeText(context, "亲，你忘记填写手机号码了哦！", Toast.LENGTH_SHORT).show();
                return;
            }
            Matcher phoneMatcher = phonePattern.matcher(phone);
            if (!phoneMatcher.matches()) {
                ToastCompat.makeText(context, "亲，你填写手机号码不正确哦！", Toast.LENGTH_SHORT).show();
                return;
            }
            address = addressReturnEdit.getText().toString().trim();
            if (TextUtils.isEmpty(address)) {
                ToastCompat.makeText(context, "亲，你忘记填写送货地址了哦！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Only pay-and-save demands at least one good; a plain save with nothing selected goes on
        // to updateOrder.
        if (andPay && selectedGoods.size() == 0) {
            ToastCompat.makeText(context, "亲，你忘记选择商品了哦！", Toast.LENGTH_SHORT).show();
            return;
        }
        for (GoodItem item : selectedGoods) {
            Label2 label = new Label2();
            label.setName(item.name);
            label.setCount(item.num);
            goods.add(label);
        }
        remark = remarkReturnEdit.getText().toString().trim();
        if (!andPay) {
            // The order number is the title of the Record the edit tab was filled from, found
            // through returnIndex.
            Record model = (Record) orderModels.get(returnIndex);
            orderNum = model.getTitle();
            makeOrderPresenter.updateOrder(orderNum, name, phone, address, remark, goods);
        } else {
            boolean ignoreCash = PaymentPrefs.isIgnorePayCash(context);
            if (!ignoreCash) {
                String cash = cashReturnEdit.getText().toString();
                // Unlike submitOrder, an empty amount returns here, so nothing after it runs.
                if (TextUtils.isEmpty(cash)) {
                    ToastCompat.makeText(context, "亲，你输入的金额不能为空哦！", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // only checks that the amount is a number
                    float cashNum = Float.valueOf(cash);
                    Record model = (Record) orderModels.get(returnIndex);
                    orderNum = model.getTitle();
                    makeOrderPresenter.updateAndPayOrder(orderNum, name, phone, address, remark, goods, cash);
                } catch (Exception e) {
                    ToastCompat.makeText(context, "亲，你输入的金额不正确哦！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Record model = (Record) orderModels.get(returnIndex);
                orderNum = model.getTitle();
                makeOrderPresenter.updateAndPayOrder(orderNum, name, phone, address, remark, goods, "0.00");
            }
        }
    }

    /**
     * Needs popView inflated first; showPop calls it right after inflating and before any
     * return-tab setup.
     */
    private void initPopView() {

        popLayout = popView.findViewById(R.id.pop_view_layout);
        popGoImg = popView.findViewById(R.id.pop_view_go_img);
        orderBtn = popView.findViewById(R.id.pop_view_order_btn);
        payLayout = popView.findViewById(R.id.pop_view_pay_layout);
        // The pay row starts hidden each time the panel is built.
        payLayout.setVisibility(View.GONE);
        cashEdit = popView.findViewById(R.id.pop_view_cash_et);
        orderPayBtn = popView.findViewById(R.id.pop_view_order_pay_btn);
        nextBtn = popView.findViewById(R.id.pop_view_next_btn);
        nicknameTv = popView.findViewById(R.id.pop_view_nickname_tv);
        nameEdit = popView.findViewById(R.id.pop_view_name_et);
        phoneEdit = popView.findViewById(R.id.pop_view_phone_et);
        addressEdit = popView.findViewById(R.id.pop_view_address_et);
        remarkEdit = popView.findViewById(R.id.pop_view_remark_et);
        goodRecyclerView = popView.findViewById(R.id.pop_view_recyclerview);
        // Goods scroll sideways in one row.
        goodLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        goodRecyclerView.setLayoutManager(goodLayoutManager);
        goodRecyclerView.addItemDecoration(new SpaceItemDecoration(0, -1));

        // SRC_IN keeps each background's shape and alpha but paints it in the accent colour.
        int accentColor = ContextCompat.getColor(context, R.color.colorAccent);
        PorterDuffColorFilter accentFilter = new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        nameEdit.getBackground().setColorFilter(accentFilter);
        phoneEdit.getBackground().setColorFilter(accentFilter);
        addressEdit.getBackground().setColorFilter(accentFilter);
        remarkEdit.getBackground().setColorFilter(accentFilter);
        cashEdit.getBackground().setColorFilter(accentFilter);

        goodAdapter = new GoodAdapter();
        // When parseOrderTexts filled goodItems, the adapter gets those items with their
        // selections and counts, sorted first. Otherwise it gets the bare good names.
        Collections.sort(goodItems, new SelectedFirstComparator(this));
        if (goodItems.size() > 0) {
            goodAdapter.addAllGoods(goodItems);
        } else {
            goodAdapter.addGoods(goodModels);
        }
        goodRecyclerView.setAdapter(goodAdapter);

        // Formatting with "%s" turns a null nickname into the text "null" instead of throwing.
        nicknameTv.setText(String.format("%s", nickname));

        // The first Note fills the form. The next-customer button is shown only when there is more
        // than one Note to step through.
        if (customerModels != null && customerModels.size() > 0) {
            customerIndex = 0;
            Note model = (Note) customerModels.get(customerIndex);
            fillFromNote(model);
            if (customerModels.size() > 1) {
                nextBtn.setVisibility(View.VISIBLE);
            } else {
                nextBtn.setVisibility(View.GONE);
            }
        } else {
            nextBtn.setVisibility(View.GONE);
        }

        // Only when the Note left the name empty: a nickname of up to four characters is used as
        // the name, and longer ones are skipped.
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            if (nickname != null && nickname.length() <= 4) {
                nameEdit.setText(nickname);
            }
        }

        // Pending values are applied last, so parsed text overrides both the Note and the nickname
        // fallback.
        if (!TextUtils.isEmpty(pendingName)) {
            nameEdit.setText(pendingName);
        }
        if (!TextUtils.isEmpty(pendingPhone)) {
            phoneEdit.setText(pendingPhone);
        }
        if (!TextUtils.isEmpty(pendingAddress)) {
            addressEdit.setText(pendingAddress);
        }
        if (!TextUtils.isEmpty(pendingRemark)) {
            remarkEdit.setText(pendingRemark);
        }

        // Each listener gets this instance; dismissPop sets these listeners back to null when the
        // panel is removed.
        orderPayBtn.setOnClickListener(new PayButtonListener(this));
        nextBtn.setOnClickListener(new NextCustomerClickListener(this));
        orderBtn.setOnClickListener(new PlaceOrderClickListener(this));
        popGoImg.setOnClickListener(new ClearAndCloseListener(this));
    }

    /**
     * Called from showPop only when orderModels is non-empty, so index 0 below always exists on
     * that path.
     */
    private void initReturnView() {
        returnLayout = popView.findViewById(R.id.pop_view_return_layout);
        returnGoImg = popView.findViewById(R.id.pop_view_go_return_img);
        orderReturnBtn = popView.findViewById(R.id.pop_view_order_return_btn);
        orderPayReturnBtn = popView.findViewById(R.id.pop_view_order_pay_return_btn);
        nextReturnBtn = popView.findViewById(R.id.pop_view_next_return_btn);
        payReturnLayout = popView.findViewById(R.id.pop_view_pay_return_layout);
        payReturnLayout.setVisibility(View.GONE);
        cashReturnEdit = popView.findViewById(R.id.pop_view_cash_return_et);
        nicknameReturnTv = popView.findViewById(R.id.pop_view_nickname_return_tv);
        nameReturnEdit = popView.findViewById(R.id.pop_view_name_return_et);
        phoneReturnEdit = popView.findViewById(R.id.pop_view_phone_return_et);
        addressReturnEdit = popView.findViewById(R.id.pop_view_address_return_et);
        remarkReturnEdit = popView.findViewById(R.id.pop_view_remark_return_et);
        returnRecyclerView = popView.findViewById(R.id.pop_view_return_recyclerview);
        returnLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        returnRecyclerView.setLayoutManager(returnLayoutManager);
        returnRecyclerView.addItemDecoration(new SpaceItemDecoration(0, -1));

        int accentColor = ContextCompat.getColor(context, R.color.colorAccent);
        PorterDuffColorFilter accentFilter = new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        nameReturnEdit.getBackground().setColorFilter(accentFilter);
        phoneReturnEdit.getBackground().setColorFilter(accentFilter);
        addressReturnEdit.getBackground().setColorFilter(accentFilter);
        remarkReturnEdit.getBackground().setColorFilter(accentFilter);
        cashReturnEdit.getBackground().setColorFilter(accentFilter);

        returnGoodAdapter = new GoodAdapter();
        returnRecyclerView.setAdapter(returnGoodAdapter);
        // On every selection change the save button is relabelled: no goods selected cancels the order.
        returnGoodAdapter.setListener(new SelectionChangedListener(this));

        nicknameReturnTv.setText(String.format("%s", nickname));

        // The first Record fills the edit form; the next-order button appears only when there are
        // two or more orders.
        if (orderModels != null && orderModels.size() > 0) {
            returnIndex = 0;
            Record model = (Record) orderModels.get(returnIndex);
            fillFromRecord(model);
            if (orderModels.size() > 1) {
                nextReturnBtn.setVisibility(View.VISIBLE);
            } else {
                nextReturnBtn.setVisibility(View.GONE);
            }
        } else {
            nextReturnBtn.setVisibility(View.GONE);
        }

        orderPayReturnBtn.setOnClickListener(new ConfirmPayClickListener(this));
        nextReturnBtn.setOnClickListener(new NextOrderClickListener(this));
        orderReturnBtn.setOnClickListener(new SaveOrderClickListener(this));
        returnGoImg.setOnClickListener(new MainClickListener(this));
    }

    /**
     * Safe to call when no tip is shown. Nulling the fields lets the next setOrderInfo build and
     * add a new tip window.
     */
    final void dismissTip() {
        if (windowManager != null && tipView != null) {
            windowManager.removeView(tipView);
            tipImg.setOnClickListener(null);
            tipImg.setOnTouchListener(null);
            tipView = null;
            tipImg = null;
        }
    }

    /**
     * The return-tab fields are only set once initReturnView has run, so each is null-checked
     * before its listener is cleared.
     */
    final void dismissPop() {
        if (windowManager != null && popView != null) {
            windowManager.removeView(popView);
            popView.setOnTouchListener(null);
            nextBtn.setOnClickListener(null);
            orderPayBtn.setOnClickListener(null);
            orderBtn.setOnClickListener(null);
            popGoImg.setOnClickListener(null);

            if (nextReturnBtn != null) {
                nextReturnBtn.setOnClickListener(null);
            }
            if (orderPayReturnBtn != null) {
                orderPayReturnBtn.setOnClickListener(null);
            }
            if (orderReturnBtn != null) {
                orderReturnBtn.setOnClickListener(null);
            }
            if (returnGoImg != null) {
                returnGoImg.setOnClickListener(null);
            }
            if (returnGoodAdapter != null) {
                returnGoodAdapter.setListener(null);
            }
            // Both indexes go back to the first customer and the first order for the next panel.
            // goodItems and the pending fields are left as they are.
            customerIndex = 0;
            returnIndex = 0;
            popView = null;
        }
    }

    /**
     * Safe to call when the confirm panel is not shown.
     */
    final void dismissConfirm() {
        if (windowManager != null && confirmView != null) {
            windowManager.removeView(confirmView);

            confirmGoImg.setOnClickListener(null);
            confirmCloseBtn.setOnClickListener(null);
            confirmOkBtn.setOnClickListener(null);
            confirmView.setOnTouchListener(null);
            confirmView = null;
        }
    }

    /**
     * Does nothing while the panel is already added, so repeated calls never add a second panel.
     */
    public void showPop() {
        if (popView == null) {
            popView = View.inflate(context, R.layout.pop_view, null);
            tabGroup = popView.findViewById(R.id.pop_view_group);
            orderTab = popView.findViewById(R.id.pop_view_order_tab);
            orderReturnTab = popView.findViewById(R.id.pop_view_order_return_tab);
            orderLayout = popView.findViewById(R.id.pop_view_order_layout);
            orderReturnLayout = popView.findViewById(R.id.pop_view_order_return_layout);

            initPopView();

            // The tab bar only appears when the customer has existing orders; otherwise the order
            // layout is forced visible and the edit layout hidden.
            if (orderModels != null && orderModels.size() > 0) {
                initReturnView();
                tabGroup.setVisibility(View.VISIBLE);
                tabGroup.setOnCheckedChangeListener(new ViewSwitchListener(this));
                // Checked after the listener is set, so ViewSwitchListener also handles this
                // initial selection.
                orderTab.setChecked(true);
            } else {
                tabGroup.setVisibility(View.GONE);
                orderLayout.setVisibility(View.VISIBLE);
                orderReturnLayout.setVisibility(View.GONE);
            }

            popView.setOnTouchListener(new OutsideTouchListener(this));

            int type;
            // Window type is picked by API level: TYPE_ACCESSIBILITY_OVERLAY from API 22, TYPE_PHONE below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
            } else {
                type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // Full screen and without FLAG_NOT_FOCUSABLE, unlike the tip window, so the panel's
            // edit fields can take keyboard input.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            windowManager.addView(popView, params);
        }
    }

    public void setPendingAddress(String pendingAddress) {
        this.pendingAddress = pendingAddress;
    }

    /**
     * nickname must not be null, since equals is called on it. Reload calls from the result
     * callbacks pass the same nickname, so the pending values survive them.
     */
    public void setOrderInfo(String nickname, int type, String cash) {
        popupType = type;
        redPacketAmount = cash;
        if (!nickname.equals(this.nickname)) {
            pendingName = pendingPhone = pendingAddress = pendingRemark = "";
        }
        this.nickname = nickname;
        if (type == 1) {
            goodEditPresenter.getAllGoodModels();
            customerPresenter.getCustomerModel(this.nickname);
            makeOrderPresenter.getOrderModels(this.nickname);
        } else if (type == 0) {
            makeOrderPresenter.getOrderModels(this.nickname);
        }

        // An existing tip only gets a new image and keeps its window and position.
        if (tipView != null) {
            if (popupType == 1) {
                tipImg.setImageResource(R.mipmap.logo_welcome);
            } else if (popupType == 0) {
                tipImg.setImageResource(R.mipmap.logo_money);
            }
        } else {
            tipView = View.inflate(context, R.layout.pop_tip_view, null);
            tipImg = tipView.findViewById(R.id.pop_tip_view_show_img);
            if (popupType == 1) {
                tipImg.setImageResource(R.mipmap.logo_welcome);
            } else if (popupType == 0) {
                tipImg.setImageResource(R.mipmap.logo_money);
            }
            tipImg.setOnClickListener(new TipClickListener(this));
            tipImg.setOnTouchListener(new DragTouchListener(this));

            // The tip is an 80 dp square placed at tipX, tipY from the top-left corner of the
            // screen.
            int size = DensityUtil.dpToPx(context, 80);
            int windowType;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                windowType = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
            } else {
                windowType = WindowManager.LayoutParams.TYPE_PHONE;
            }
            WindowManager.LayoutParams tipParams =
                    new WindowManager.LayoutParams(size, size,
                            (int) tipX, (int) tipY,
                            windowType,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);
            tipParams.gravity = Gravity.TOP | Gravity.LEFT;
            windowManager.addView(tipView, tipParams);
        }
    }

    /**
     * goodModels must already have been delivered, since it is iterated without a null check.
     * Texts are read in order until one holds at least three labelled fields, and later texts may
     * overwrite pending values set by earlier ones.
     */
    public void parseOrderTexts(List texts) {
        goodItems.clear();
        // Every good starts as a fresh item, so selections left from an earlier parse are dropped.
        for (String good : (List<String>) goodModels) {
            goodItems.add(new GoodItem(good));
        }
        for (String text : (List<String>) texts) {
            String[] segs = text.split(" ");
            int headCount = 0;
            if (segs != null) {
                for (String seg : segs) {
                    String[] info = seg.split(":");
                    // Only space-separated segments with exactly one colon count, e.g. a label, a
                    // colon and a value; a value that itself contains a colon is skipped.
                    if (info != null && info.length == 2) {
                        String title = info[0];
                        String content = info[1];
                        if (title.equals("姓名")) {
                            pendingName = content;
                            headCount++;
                        } else if (title.equals("手机")) {
                            pendingPhone = content;
                            headCount++;
                        } else if (title.equals("地址")) {
                            pendingAddress = content;
                            headCount++;
                        } else if (title.equals("备注")) {
                            pendingRemark = content;
                            headCount++;
                        } else if (title.equals("商品")) {
                            // The goods value is split on commas, and each piece is checked
                            // against every good name followed by a count in brackets. For a good
                            // named Tea, the piece "Tea(3)" selects it with count 3.
                            String[] goodInfos = content.split(",");
                            headCount++;
                            for (String goodInfo : goodInfos) {
                                for (GoodItem item : (List<GoodItem>) goodItems) {
                                    // Pattern.quote makes a good name containing regex characters
                                    // match literally.
                                    String goodPatternText = String.format("%s\\([0-9]+\\)", Pattern.quote(item.name));
                                    Pattern goodPattern = Pattern.compile(goodPatternText);
                                    Matcher goodMatcher = goodPattern.matcher(goodInfo);
                                    if (goodMatcher.find()) {
                                        String goodText = goodMatcher.group();
                                        Matcher goodNumMatcher = digitPattern.matcher(goodText);
                                        if (goodNumMatcher.find()) {
                                            String numText = goodNumMatcher.group();
                                            // A digit run too large for an int makes
                                            // Integer.valueOf throw; the item is then left
                                            // unselected.
                                            try {
                                                int num = Integer.valueOf(numText);
                                                item.selected = true;
                                                item.num = num;
                                            } catch (Exception e) {

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // a text with at least three labelled fields is taken as a complete order
            if (headCount >= 3) {
                break;
            } else {
                // Free-text fallback: a good name with an optional count before or after it. In "2
                // Tea", the leading digits, one optional character and the name give "2 Tea", so
                // the count is 2. A bare "Tea" with no digits near it selects nothing.
                if (goodItems != null && goodItems.size() > 0) {
                    for (GoodItem item : (List<GoodItem>) goodItems) {
                        String goodPatternText = String.format("[0-9]*[\\s\\S]?%s[0-9]*", Pattern.quote(item.name));
                        Pattern goodPattern = Pattern.compile(goodPatternText);
                        Matcher goodMatcher = goodPattern.matcher(text);
                        if (goodMatcher.find()) {
                            String goodText = goodMatcher.group();
                            Matcher goodNumMatcher = digitPattern.matcher(goodText);
                            if (goodNumMatcher.find()) {
                                String numText = goodNumMatcher.group();
                                try {
                                    int num = Integer.valueOf(numText);
                                    item.selected = true;
                                    item.num = num;
                                    // cut the matched good out of the text
                                    String beforeMatch = text.substring(0, goodMatcher.start());
                                    String afterMatch = text.substring(goodMatcher.end());
                                    // Only the loop's local copy of the text changes, so the phone
                                    // and address checks below see the text without the matched
                                    // goods.
                                    text = beforeMatch + afterMatch;
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }

                String phone = "";
                Matcher phoneMatcher = phonePattern.matcher(text);
                if (phoneMatcher.find()) {
                    phone = phoneMatcher.toMatchResult().group();
                    pendingPhone = phone;
                }
                // When the remaining text splits into two or more address pieces, the whole text,
                // minus any phone number found, becomes the pending address.
                List<String> addressSegs = AddressSplitter.split(text);
                if (addressSegs.size() >= 2) {
                    pendingAddress = text;
                    if (!TextUtils.isEmpty(phone)) {
                        pendingAddress = pendingAddress.replace(phone, "");
                    }
                }
            }
        }
    }

    @Override
    public void addAndPayOrderModel(String error) {
        // TextUtils.isEmpty treats null as empty, so a null or empty error both count as success.
        if (TextUtils.isEmpty(error)) {
            dismissPop();
            // Reloads with the same nickname and type; the tip window already exists, so only its
            // image is set again.
            setOrderInfo(nickname, popupType, redPacketAmount);
            ToastCompat.makeText(context, "下单并支付成功！", Toast.LENGTH_SHORT).show();
        } else {
            ToastCompat.makeText(context, error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Goods edits are not handled here; the goods list only changes through getAllGoodModels.
     */
    @Override
    public void addGoodModel(String good, String type) {

    }

    @Override
    public void addOrderModel(String error) {
        if (TextUtils.isEmpty(error)) {
            dismissPop();
            setOrderInfo(nickname, popupType, redPacketAmount);
            ToastCompat.makeText(context, "下单成功！", Toast.LENGTH_SHORT).show();
        } else {
            ToastCompat.makeText(context, error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Like showPop, this does nothing while the confirm panel is already added.
     */
    public void showConfirm() {
        if (confirmView == null) {
            confirmView = View.inflate(context, R.layout.pop_confirm_view, null);
            confirmLayout = confirmView.findViewById(R.id.pop_confirm_view_layout);
            confirmGoImg = confirmView.findViewById(R.id.pop_confirm_view_go_img);
            confirmCashTv = confirmView.findViewById(R.id.pop_confirm_view_cash_tv);
            confirmNicknameTv = confirmView.findViewById(R.id.pop_confirm_view_nickname_tv);
            confirmRecyclerView = confirmView.findViewById(R.id.pop_confirm_view_recyclerview);
            confirmOkBtn = confirmView.findViewById(R.id.pop_confirm_view_ok_btn);
            confirmCloseBtn = confirmView.findViewById(R.id.pop_confirm_view_close_btn);

            confirmLayoutManager = new LinearLayoutManager(context);
            confirmRecyclerView.setLayoutManager(confirmLayoutManager);
            confirmRecyclerView.addItemDecoration(new SpaceItemDecoration(1, Color.argb(0xff, 0xe3, 0xe2, 0xe2)));

            confirmAdapter = new ConfirmOrderAdapter();
            List items = new ArrayList();
            // Each stored Record becomes one row, and the first row starts selected; with no
            // orders the list is empty.
            if (orderModels != null) {
                for (Object model : orderModels) {
                    items.add(new OrderItem((Record) model));
                }
                if (items.size() > 0) {
                    ((OrderItem) items.get(0)).selected = true;
                }
            }
            confirmAdapter.addOrders(items);
            confirmRecyclerView.setAdapter(confirmAdapter);

            confirmCashTv.setText(String.format("红包：%s元", redPacketAmount));
            confirmNicknameTv.setText(String.format("昵称：%s", nickname));

            confirmCloseBtn.setOnClickListener(new RefreshClickListener(this));
            confirmOkBtn.setOnClickListener(new PayOrdersClickListener(this));
            confirmGoImg.setOnClickListener(new CloseClickListener(this));
            confirmView.setOnTouchListener(new ConfirmOutsideTouchListener(this));

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) confirmLayout.getLayoutParams();
            // The panel takes two thirds of the screen height, multiplied before dividing: a 1920
            // px screen gives 1280, a 1000 px screen gives 666.
            lp.height = 2 * ScreenUtil.getScreenHeight(context) / 3;
            confirmLayout.setLayoutParams(lp);

            int type;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
            } else {
                type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            windowManager.addView(confirmView, params);
        }
    }

    /**
     * Each dismiss checks its own view, so this can run whatever mix of windows is shown.
     */
    public void hideAll() {
        dismissTip();
        dismissPop();
        dismissConfirm();
    }

    /**
     * Pairs with the attach calls in the constructor.
     */
    public void detachPresenters() {
        customerPresenter.detach();
        goodEditPresenter.detach();
        makeOrderPresenter.detach();
    }

    @Override
    public void delGoodModel(String good, String type) {

    }

    @Override
    public void getAllGoodModels(List goodModels) {
        this.goodModels = goodModels;
    }

    @Override
    public void getCustomerModel(List models) {
        this.customerModels = models;
        // The index is reset here so it always points into the list just delivered.
        customerIndex = 0;
    }

    @Override
    public void getOrderModels(List models) {
        // returnIndex is not reset here; dismissPop and initReturnView set it back to 0.
        this.orderModels = models;
    }

    @Override
    public void payOrderModel(String error) {
        // Success closes only the confirm panel, then reloads the lists like the other callbacks.
        if (TextUtils.isEmpty(error)) {
            dismissConfirm();
            setOrderInfo(nickname, popupType, redPacketAmount);
            ToastCompat.makeText(context, "确认支付成功！", Toast.LENGTH_SHORT).show();
        } else {
            ToastCompat.makeText(context, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void updateAndPayOrderModel(String error, int type) {
        // The type argument is not used; success gives the same close, reload and toast as
        // addAndPayOrderModel.
        if (TextUtils.isEmpty(error)) {
            dismissPop();
            setOrderInfo(nickname, popupType, redPacketAmount);
            ToastCompat.makeText(context, "下单并支付成功！", Toast.LENGTH_SHORT).show();
        } else {
            ToastCompat.makeText(context, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void updateGoodModel(String good, String oldType, String newType) {

    }

    @Override
    public void updateOrderModel(String error, int type) {
        if (TextUtils.isEmpty(error)) {
            dismissPop();
            setOrderInfo(nickname, popupType, redPacketAmount);
            // A positive type shows the edit-success toast; zero or below shows the cancel toast,
            // the case where the edit tab saved with no goods selected.
            if (type > 0) {
                ToastCompat.makeText(context, "修改订单成功！", Toast.LENGTH_SHORT).show();
            } else {
                ToastCompat.makeText(context, "取消订单成功！", Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastCompat.makeText(context, error, Toast.LENGTH_SHORT).show();
        }
    }
}
