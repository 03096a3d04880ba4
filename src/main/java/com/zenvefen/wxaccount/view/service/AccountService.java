package com.zenvefen.wxaccount.view.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zenvefen.wxaccount.view.OrderPopup;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches WeChat and drives the OrderPopup: in a chat it shows the tip for the chat partner with
 * the visible messages parsed, a received transfer or red packet shows the money tip with its
 * amount, and any window outside WeChat hides everything.
 */
public class AccountService extends AccessibilityService {

    static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** Chat title: the partner's nickname. */
    static final String CHAT_TITLE_ID = "com.tencent.mm:id/ko";
    /** Text of one chat message. */
    static final String MESSAGE_TEXT_ID = "com.tencent.mm:id/b4b";
    /** Amount of a transfer or red packet, e.g. "¥12.50". */
    static final String AMOUNT_ID = "com.tencent.mm:id/apf";
    /** Shown on a transfer or red packet once it is received. */
    static final String RECEIVED_MARK = "已收款";

    private static final Pattern cashPattern = Pattern.compile("\\d+(\\.\\d+)?");

    private Realm realm;
    private OrderPopup orderPopup;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        realm = Realm.getDefaultInstance();
        orderPopup = new OrderPopup(this, realm);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo root = getRootInActiveWindow();
        // The popup's own windows and the app itself change nothing.
        if (orderPopup == null || root == null || TextUtils.equals(getPackageName(), root.getPackageName())) {
            return;
        }
        if (!TextUtils.equals(WECHAT_PACKAGE, root.getPackageName())) {
            orderPopup.hideAll();
            return;
        }
        String nickname = null, amount = "";
        boolean received = false;
        List<String> texts = new ArrayList<>();
        List<AccessibilityNodeInfo> nodes = new ArrayList<>();
        collect(root, nodes);
        for (AccessibilityNodeInfo node : nodes) {
            String id = node.getViewIdResourceName();
            String text = node.getText() == null ? null : node.getText().toString();
            if (text == null) {
                continue;
            }
            if (CHAT_TITLE_ID.equals(id)) {
                nickname = text;
            } else if (MESSAGE_TEXT_ID.equals(id)) {
                texts.add(text);
            } else if (AMOUNT_ID.equals(id)) {
                amount = text;
            } else if (text.contains(RECEIVED_MARK)) {
                received = true;
            }
        }
        // Outside a chat there is no title, and the tip is left as it is.
        if (nickname == null) {
            return;
        }
        Matcher cash = cashPattern.matcher(amount);
        if (received && cash.find()) {
            orderPopup.setOrderInfo(nickname, 0, cash.group());
        } else {
            orderPopup.setOrderInfo(nickname, 1, "");
            orderPopup.parseOrderTexts(texts);
        }
    }

    /**
     * Adds node and all nodes below it, in screen order.
     */
    private static void collect(AccessibilityNodeInfo node, List<AccessibilityNodeInfo> nodes) {
        if (node != null) {
            nodes.add(node);
            for (int i = 0; i < node.getChildCount(); i++) {
                collect(node.getChild(i), nodes);
            }
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        release();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    /**
     * Runs once, whichever of onUnbind and onDestroy comes first.
     */
    private void release() {
        if (orderPopup != null) {
            orderPopup.hideAll();
            orderPopup.detachPresenters();
            realm.close();
            orderPopup = null;
        }
    }
}
