/*
 * Builds the settings screen and keeps it in step with the device's accessibility state and stored
 * preferences. onCreateView registers an accessibility state listener, reads whether the account
 * service is enabled, presets each switch from PaymentPrefs or OrderPrefs before attaching its
 * write-back listener, and wires each row to a click listener that holds this fragment. The
 * enabled flag is shared with AccessibilityStateListener, which sets it and calls
 * refreshEnableText. The registration tip is set from license validity at creation and switched to
 * the active state by onActivityResult or showRegisteredTip.
 */
package com.zenvefen.wxaccount.view;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.accessibility.AccessibilityManagerCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;
import com.zenvefen.wxaccount.R;
import com.zenvefen.wxaccount.settings.PaymentPrefs;
import com.zenvefen.wxaccount.settings.OrderPrefs;

import java.util.List;

public class SettingFragment extends Fragment {

    /**
     * Label on the enable row; stays null until onCreateView finds it.
     */
    private TextView enableText;
    private Toolbar toolbar;

    private TextView registerTip;
    private IconTextView registerIcon;

    /**
     * Fetched in onCreateView and needed again in onDestroyView to remove the listener.
     */
    private AccessibilityManager accessibilityManager;
    /**
     * Created with the fragment, so the same instance is added in onCreateView and removed in
     * onDestroyView.
     */
    private AccessibilityManagerCompat.AccessibilityStateChangeListenerCompat accessibilityListener = new AccessibilityStateListener(this);
    /**
     * True while the account accessibility service is on; set in onCreateView and by
     * AccessibilityStateListener, read by refreshEnableText.
     */
    boolean enabled;

    /**
     * Shows the close-service text when enabled and the open-service text otherwise; does nothing
     * while enableText is null, as when the state listener fires before the view is built.
     */
    void refreshEnableText() {
        if (enableText != null) {
            if (enabled) {
                enableText.setText("关闭悦微易记账服务");
            } else {
                enableText.setText("开启悦微易记账服务");
            }
        }
    }

    /**
     * Attaches an empty argument bundle, so getArguments() is non-null in onCreate.
     */
    public static SettingFragment newInstance() {
        SettingFragment settingFragment = new SettingFragment();
        Bundle bundle = new Bundle();
        settingFragment.setArguments(bundle);
        return settingFragment;
    }

    /**
     * Returns true only if a listed service id equals id exactly, for example
     * "com.zenvefen.wxaccount/.view.service.AccountService" in the package/.class form.
     */
    private boolean isServiceEnabled(String id) {
        // Only services with the generic feedback type are listed, so an enabled service that
        // declares a different feedback type is not found here.
        List<AccessibilityServiceInfo> services = AccessibilityManagerCompat.getEnabledAccessibilityServiceList(accessibilityManager, AccessibilityServiceInfo.FEEDBACK_GENERIC);
        for (AccessibilityServiceInfo info : services) {
            // id is on the left so a null info id just fails the match; id itself must not be
            // null.
            if (id.equals(info.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        accessibilityManager = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // This is registered before enableText is looked up, which is why refreshEnableText checks
        // for null. The matching removal is in onDestroyView(), so keep the two paired.
        AccessibilityManagerCompat.addAccessibilityStateChangeListener(accessibilityManager, accessibilityListener);

        // Reads the starting state once; later changes arrive through accessibilityListener.
        enabled = isServiceEnabled("com.zenvefen.wxaccount/.view.service.AccountService");

        enableText = (TextView) view.findViewById(R.id.setting_wxaccount_enable_tv);
        // Now that enableText exists, shows the label for the state read above.
        refreshEnableText();

        toolbar = (Toolbar) view.findViewById(R.id.setting_toolbar);
        toolbar.setTitle("悦微易 - 设置");

        SwitchCompat ignorePayCashSw = (SwitchCompat) view.findViewById(R.id.setting_pay_sw);
        // Each switch is preset before its listener is attached, so setting the stored value here
        // is not written back; the same order holds for every switch below.
        ignorePayCashSw.setChecked(PaymentPrefs.isIgnorePayCash(getActivity()));
        ignorePayCashSw.setOnCheckedChangeListener(new IgnorePayCashSwitchListener(this));

        SwitchCompat nopayOrderSw = (SwitchCompat) view.findViewById(R.id.setting_order_nopay_sw);
        nopayOrderSw.setChecked(OrderPrefs.isShowNoPay(getActivity()));
        nopayOrderSw.setOnCheckedChangeListener(new NoPayOrderSwitchListener(this));

        SwitchCompat payedOrderSw = (SwitchCompat) view.findViewById(R.id.setting_order_pay_sw);
        payedOrderSw.setChecked(OrderPrefs.isShowPay(getActivity()));
        payedOrderSw.setOnCheckedChangeListener(new PayOrderSwitchListener(this));

        SwitchCompat deliveryOrderSw = (SwitchCompat) view.findViewById(R.id.setting_order_delivery_sw);
        deliveryOrderSw.setChecked(OrderPrefs.isShowDelivery(getActivity()));
        deliveryOrderSw.setOnCheckedChangeListener(new DeliverySwitchListener(this));

        SwitchCompat cancelOrderSw = (SwitchCompat) view.findViewById(R.id.setting_order_cancel_sw);
        cancelOrderSw.setChecked(OrderPrefs.isShowCancel(getActivity()));
        cancelOrderSw.setOnCheckedChangeListener(new CancelSwitchListener(this));

        SwitchCompat refundOrderSw = (SwitchCompat) view.findViewById(R.id.setting_order_refund_sw);
        refundOrderSw.setChecked(OrderPrefs.isShowRefund(getActivity()));
        refundOrderSw.setOnCheckedChangeListener(new RefundSwitchListener(this));

        View goodEdit = view.findViewById(R.id.setting_good_edit_layout);
        goodEdit.setOnClickListener(new GoodEditClickListener(this));


        View customerList = view.findViewById(R.id.setting_customer_list_layout);
        customerList.setOnClickListener(new CustomerListClickListener(this));

        View saleStatistics = view.findViewById(R.id.setting_sale_statistics_layout);
        saleStatistics.setOnClickListener(new SaleStatisticsClickListener(this));

        View wxAccountEnable = view.findViewById(R.id.setting_wxaccount_enable_layout);
        // The label on this row is not changed by the tap; it follows the state listener when the
        // service is turned on or off.
        wxAccountEnable.setOnClickListener(new AccessibilitySettingsClickListener(this));

        View registerSetting = view.findViewById(R.id.setting_register_layout);
        registerSetting.setOnClickListener(new RegisterClickListener(this));

        View linkPc = view.findViewById(R.id.setting_link_pc_layout);
        linkPc.setOnClickListener(new LinkPcClickListener(this));

        View clearOrder = view.findViewById(R.id.setting_clear_order_layout);
        // Clearing goes through a confirmation dialog first.
        clearOrder.setOnClickListener(new ClearCacheClickListener(this));

        registerTip = (TextView) view.findViewById(R.id.setting_register_tip_tv);
        registerIcon = (IconTextView) view.findViewById(R.id.setting_register_tip_icontv);

        // The expired variant of the tip is shown whenever isLicenseValid returns false.
        if (RegisterActivity.isLicenseValid(getActivity())) {
            registerTip.setText("软件注册激活");
            // Braced text is icon markup read by IconTextView: a smile for a valid license, a
            // frown otherwise.
            registerIcon.setText("{fa-smile-o }");
        } else {
            registerTip.setText("软件注册激活(已过期)");
            registerIcon.setText("{fa-frown-o }");
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK marks registration as done; any other result
        // leaves the tip as it was.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            registerTip.setText("软件注册激活");
            registerIcon.setText("{fa-smile-o }");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    /**
     * Same update as onActivityResult; onCreateView must have found registerTip and registerIcon
     * first, or this throws a NullPointerException.
     */
    public void showRegisteredTip() {
        registerTip.setText("软件注册激活");
        registerIcon.setText("{fa-smile-o }");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener added in onCreateView, so it stops receiving state changes once the
        // view is gone.
        AccessibilityManagerCompat.removeAccessibilityStateChangeListener(accessibilityManager, accessibilityListener);
    }
}
