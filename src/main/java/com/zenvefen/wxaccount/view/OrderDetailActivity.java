/*
 * Shows the order detail layout with translucent status and navigation bars. It adds no behaviour
 * beyond inflating the layout.
 */
package com.zenvefen.wxaccount.view;

import android.os.Bundle;
import android.view.WindowManager;

import com.zenvefen.wxaccount.R;

public class OrderDetailActivity extends android.support.v7.app.AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

    }


}
