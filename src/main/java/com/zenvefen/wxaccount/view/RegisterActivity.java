/*
 * Registration screen and license checks. A license is an AES-encrypted, Base64 string whose
 * plaintext is the machine id followed directly by an expiry date. Static helpers decrypt a stored
 * code, split off the expiry and compare it with a time; they can also issue a seven-day trial
 * once, on a device with no data. The activity shows the machine id and current expiry, and wires
 * the copy, activate and QR-code listeners, which reach back into its package-private fields.
 */
package com.zenvefen.wxaccount.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvefen.wxaccount.R;
import com.zenvefen.wxaccount.helper.ClipboardHelper;
import com.zenvefen.wxaccount.dao.BuyerDao;
import com.zenvefen.wxaccount.dao.OrderRepository;
import com.zenvefen.wxaccount.dao.TagDao;
import com.zenvefen.wxaccount.settings.RegisterPrefs;
import com.zenvefen.wxaccount.util.DateUtil;
import com.zenvefen.wxaccount.view.device.MachineIdProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import io.realm.Realm;

public class RegisterActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private Button activateButton;
    private Button copyButton;
    private TextView idText;
    EditText codeEdit;

    /**
     * Self-reference that the listeners use as a Context for toasts and resources.
     */
    RegisterActivity activity = this;

    /**
     * Set in onCreate before the listeners are attached; the activate and copy listeners read it.
     */
    String machineId;
    ClipboardHelper clipboardHelper;

    /**
     * Set by ActivateClickListener after a successful activation. It decides whether the home
     * button reports RESULT_OK.
     */
    boolean activated;

    TextView tipText;


    /**
     * Returns the decrypted plaintext. It returns an empty string when the input is empty or when
     * Base64 decoding or AES decryption throws. The key bytes come from the native helper's secret
     * in the platform default charset. Cipher.getInstance("AES") uses the provider's default mode
     * and padding.
     */
    public static String decryptText(String encryptText) {
        String result = "";
        if (!TextUtils.isEmpty(encryptText)) {
            try {
                String secret = EncryptJniHelper.getInstance().buildSecret();
                SecretKeySpec secretKeySpec = new SecretKeySpec(secret.getBytes(), "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                byte[] bytes = Base64.decode(encryptText.getBytes(), Base64.NO_WRAP);
                result = new String(cipher.doFinal(bytes));

            } catch (Exception e) {
                // an undecodable code yields an empty result
            }
        }
        return result;
    }

    /**
     * Returns the text after the machine-id prefix. It returns an empty string if the code is
     * empty, fails to decrypt, is not strictly longer than the id, or starts with another id. For
     * example, with id "M1", plaintext "M1<expiry>" yields "<expiry>" while plaintext "M1" alone
     * yields empty.
     */
    public static String extractExpiry(String machineId, String code) {
        if (!TextUtils.isEmpty(code)) {
            String str = decryptText(code);
            if (str.length() > machineId.length()) {
                String headStr = str.substring(0, machineId.length());
                if (headStr.equals(machineId)) {
                    String expiredStr = str.substring(headStr.length());
                    return expiredStr;
                }
            }
        }
        return "";
    }

    /**
     * Request code 1000 identifies this screen's result in the caller's onActivityResult.
     * CLEAR_TOP together with SINGLE_TOP reuses an existing instance instead of stacking another
     * one.
     */
    public static void launchForResult(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * Returns true only when the stored code carries this device's id and an expiry that parses,
     * and the compared time is at or before that expiry. The compared time is the saved update
     * time if one exists; otherwise it is the current clock.
     */
    public static boolean isLicenseValid(Context context) {
        String machineId = MachineIdProvider.getMachineId(context);
        String code = RegisterPrefs.getRegisterCode(context);
        String expiredStr = extractExpiry(machineId, code);
        if (!TextUtils.isEmpty(expiredStr)) {
            long expiredTime = DateUtil.parse(expiredStr).getTime();
            String lastTimeStr = RegisterPrefs.getRegisterUpdateTime(context);
            long time = System.currentTimeMillis();
            if (!TextUtils.isEmpty(lastTimeStr)) {
                time = DateUtil.parse(lastTimeStr).getTime();
            }
            if (time <= expiredTime) {
                return true;
            }
        }
        return false;
    }

    public static boolean grantTrialLicense(Context context, long totalOrder) {
        if (!RegisterPrefs.isRegisterProbation(context)) {
            Realm realm = Realm.getDefaultInstance();
            boolean existTradeBill = OrderRepository.hasOrders(realm);
            boolean existBuyers = BuyerDao.hasBuyers(realm);
            boolean existTags = TagDao.hasTags(realm);
            // Closed before the branch, so the Realm instance is released whether or not a trial
            // is granted.
            realm.close();
            if (existTradeBill || existBuyers || existTags) {
                return false;
            }
            // For example, a trial granted at 10:00 on day 1 expires at 23:59:59.999 on day 8. The
            // seconds-only format below drops the milliseconds.
            Calendar instance = Calendar.getInstance();
            instance.set(Calendar.HOUR_OF_DAY, 23);
            instance.set(Calendar.MINUTE, 59);
            instance.set(Calendar.SECOND, 59);
            instance.set(Calendar.MILLISECOND, 999);
            instance.add(Calendar.DAY_OF_YEAR, 7);
            String machineId = MachineIdProvider.getMachineId(context);
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String expiredStr = sdf.format(instance.getTime());
            // Uses the same layout that extractExpiry expects: the machine id immediately followed
            // by the formatted expiry.
            String content = machineId + expiredStr;
            String license = EncryptJniHelper.getInstance().encrypt(content);
            RegisterPrefs.setRegisterCode(context, license);
            // Set after the code is stored, so any later call returns false without touching the
            // database.
            RegisterPrefs.setRegisterProbation(context, true);
            return true;
        }
        return false;
    }

    /**
     * Opens WeChat through its URL scheme. If nothing handles the intent, startActivity throws and
     * a toast is shown instead.
     */
    final void openWeixin() {
        try {
            Uri uri = Uri.parse("weixin://");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "无法跳转到微信，请检查您是否安装了微信！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        toolbar = (Toolbar) findViewById(R.id.register_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("软件注册激活");

        //激活按钮
        activateButton = (Button) findViewById(R.id.register_btn);
        //复制按钮
        copyButton = (Button) findViewById(R.id.register_copy_btn);
        tipText = (TextView) findViewById(R.id.register_tip_tv);
        //机器码显示
        idText = (TextView) findViewById(R.id.register_id_tv);
        //激活码输入框
        codeEdit = (EditText) findViewById(R.id.register_code_et);
        //读取机器码
        machineId = MachineIdProvider.getMachineId(this);
        //显示机器码
        idText.setText(String.format("机器标识码：%s", machineId));
        //读取license
        String license = RegisterPrefs.getRegisterCode(this);
        // Shows an empty expiry when no valid license is stored.
        String expiry = extractExpiry(machineId, license);
        tipText.setText(String.format("软件有效期：%s", expiry));

        copyButton.setOnClickListener(new CopyMachineCodeClickListener(this));

        activateButton.setOnClickListener(new ActivateClickListener(this));

        findViewById(R.id.register_add_friend_img).setOnClickListener(new SaveQrCodeClickListener(this));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean result = true;
        switch (itemId) {
            case android.R.id.home:
                // RESULT_OK goes back to launchForResult's caller only after a successful
                // activation in this session.
                if (activated) {
                    setResult(RESULT_OK);
                }
                onBackPressed();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
