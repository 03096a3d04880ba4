/*
 * Handles the activation button on the registration screen. It reads the typed code and checks it
 * against the screen's machine id. On success it stores the code and shows its expiry.
 */
package com.zenvefen.wxaccount.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zenvefen.wxaccount.settings.RegisterPrefs;

class ActivateClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    ActivateClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String code = activity.codeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(activity.activity, "激活码不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            // An empty result means either that the code failed to decrypt or that its plaintext
            // does not start with this machine id.
            String expiry = RegisterActivity.extractExpiry(activity.machineId, code);
            if (!TextUtils.isEmpty(expiry)) {
                RegisterPrefs.setRegisterCode(activity.activity, code);
                activity.tipText.setText(String.format("软件有效期：%s", expiry));
                // The home button reads this flag to decide whether to report RESULT_OK to the
                // caller.
                activity.activated = true;
                Toast.makeText(activity.activity, "激活成功！谢谢", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity.activity, "激活失败，请输入正确的激活码！谢谢", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
