package com.zenvefen.wxaccount.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvefen.wxaccount.R;
import com.zenvefen.wxaccount.helper.ClipboardHelper;
import com.zenvefen.wxaccount.model.Note;
import com.zenvefen.wxaccount.presenter.CustomerListPresenter;
import com.zenvefen.wxaccount.presenter.view.ICustomerListView;
import com.zenvefen.wxaccount.view.adapter.CustomerActionListener;
import com.zenvefen.wxaccount.view.adapter.CustomerAdapter;
import com.zenvefen.wxaccount.view.adapter.CustomerItem;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * Customers, 10 a page by paid cash; CustomerListScrollListener asks for the next page at the end.
 */
public class CustomerListActivity extends AppCompatActivity implements ICustomerListView, CustomerActionListener {

    CustomerAdapter adapter;
    /**
     * The last visible position, kept by CustomerListScrollListener.
     */
    int lastVisiblePosition;
    LinearLayoutManager layoutManager;
    CustomerListPresenter presenter;
    private Realm realm;
    private TextView countText;

    public static void start(Context context) {
        Intent intent = new Intent(context, CustomerListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_list);
        setSupportActionBar((Toolbar) findViewById(R.id.customer_list_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("客户列表");
        countText = (TextView) findViewById(R.id.customer_list_count_tv);

        adapter = new CustomerAdapter(this);
        adapter.setListener(this);
        layoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.customer_list_recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new CustomerListScrollListener(this));

        realm = Realm.getDefaultInstance();
        presenter = new CustomerListPresenter(realm);
        presenter.attach(this);
        presenter.getCustomerModelCount();
        presenter.getCustomerModels();
    }

    @Override
    public void getCustomerModels(List customers) {
        List<CustomerItem> items = new ArrayList<>();
        for (Object note : customers) {
            items.add(new CustomerItem((Note) note));
        }
        adapter.addCustomers(items);
    }

    @Override
    public void getCustomerModelCount(long count) {
        countText.setText(String.format("客户总数:%d", count));
    }

    @Override
    public void dialPhone(String phone) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    @Override
    public void copyName(String name) {
        copy(name, "姓名已复制！");
    }

    @Override
    public void copyPhone(String phone) {
        copy(phone, "手机号码已复制！");
    }

    @Override
    public void copyAddress(String address) {
        copy(address, "地址已复制！");
    }

    private void copy(String text, String tip) {
        ClipboardHelper.getInstance(this).copy(text);
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        realm.close();
        super.onDestroy();
    }
}
