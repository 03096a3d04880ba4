package com.zenvefen.wxaccount.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.zenvefen.wxaccount.R;
import com.zenvefen.wxaccount.presenter.GoodEditPresenter;
import com.zenvefen.wxaccount.presenter.view.IGoodEditView;
import com.zenvefen.wxaccount.view.adapter.GoodsEditAdapter;
import com.zenvefen.wxaccount.view.adapter.GoodsEditListener;
import com.zenvefen.wxaccount.view.widget.InputDialog;

import java.util.List;

import io.realm.Realm;

/**
 * Goods list: add, rename and delete goods. Each presenter callback carries an empty error text
 * on success.
 */
public class GoodEditActivity extends AppCompatActivity implements IGoodEditView, GoodsEditListener {

    GoodEditPresenter presenter;
    private Realm realm;
    private GoodsEditAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, GoodEditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_edit);
        setSupportActionBar((Toolbar) findViewById(R.id.good_edit_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("商品管理");

        adapter = new GoodsEditAdapter(this);
        adapter.setListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.good_edit_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.good_edit_add_btn).setOnClickListener(v ->
                InputDialog.show(this, "添加商品", "", InputType.TYPE_CLASS_TEXT, new AddGoodListener(this)));

        realm = Realm.getDefaultInstance();
        presenter = new GoodEditPresenter(realm);
        presenter.attach(this);
        presenter.getAllGoodModels();
    }

    @Override
    public void onEdit(String goodsName) {
        InputDialog.show(this, "修改商品", goodsName, InputType.TYPE_CLASS_TEXT, new EditGoodListener(this, goodsName));
    }

    @Override
    public void onDelete(String goodsName) {
        new AlertDialog.Builder(this)
                .setMessage(String.format("确定删除%s吗？", goodsName))
                .setCancelable(true)
                .setPositiveButton("确定", new DeleteGoodListener(this, goodsName))
                .setNegativeButton("取消", null)
                .create().show();
    }

    @Override
    public void getAllGoodModels(List goods) {
        adapter.addAll(goods);
    }

    @Override
    public void addGoodModel(String error, String name) {
        if (TextUtils.isEmpty(error)) {
            adapter.addItem(name);
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void updateGoodModel(String error, String name, String newName) {
        if (TextUtils.isEmpty(error)) {
            adapter.replaceItem(name, newName);
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void delGoodModel(String error, String name) {
        if (TextUtils.isEmpty(error)) {
            adapter.removeItem(name);
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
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
