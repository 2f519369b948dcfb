/*
 * Shows the user's saved addresses in a list and lets them edit, delete, mark one as default, add
 * a new one, or tap a row to return it to the calling screen. loadData fills the
 * AddressManagerAdapter from AddressAPI.addressList. The adapter's child-click ids (edit, delete,
 * default_container) drive the per-row actions. Edits and additions go through AddressEditActivity
 * with request code 1. The edited row's index is kept in modifyPosition between launching that
 * screen and onActivityResult, which either reloads the whole list after an add or replaces that
 * one row after an edit.
 */
package com.pritedor.mall.module.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.AddressAPI;
import com.pritedor.mall.modle.entry.Address;
import com.pritedor.mall.module.address.adapter.AddressManagerAdapter;
import com.pritedor.mall.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends BaseAppActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created empty in onCreate and filled later by loadData; every row action indexes into its
     * data list.
     */
    private AddressManagerAdapter managerAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        // Binding must come after setContentView so recyclerView exists before it is configured
        // below.
        ButterKnife.bind(this);
        managerAdapter = new AddressManagerAdapter(R.layout.item_address_manager, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(managerAdapter);
        managerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.edit:
                        // Remembered so onActivityResult knows which row to replace when the edit
                        // screen returns.
                        modifyPosition = position;
                        Intent intent = new Intent(AddressManagerActivity.this, AddressEditActivity.class);
                        intent.putExtra("address", managerAdapter.getData().get(position));
                        // false tells the edit screen this is an edit of an existing address;
                        // onActivityResult reads the same flag back from the result.
                        intent.putExtra("addAddress", false);
                        startActivityForResult(intent, 1);
                        break;
                    case R.id.delete:
                        new AlertDialog.Builder(AddressManagerActivity.this)
                                .setCancelable(false)
                                .setTitle("")
                                .setMessage("确定删除该地址吗？")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The item is read again when the user confirms, and
                                        // nothing happens if the adapter has no item at that
                                        // index.
                                        Address address = managerAdapter.getItem(position);
                                        if (address == null) {
                                            return;
                                        }
                                        AddressAPI.deleteAddress(address.getId())
                                                .subscribe(response -> {
                                                    // The row is removed locally only after the server
                                                    // call succeeds; the toast text is the response's
                                                    // data field, which must be a string.
                                                    int index = managerAdapter.getData().indexOf(address);
                                                    if (index >= 0) {
                                                        managerAdapter.remove(index);
                                                    }
                                                    ToastUtils.showToast(response.get("data").getAsString());
                                                }, e -> ToastUtils.showToast(e.getMessage()));


                                    }
                                })
                                .show();
                        break;
                    case R.id.default_container:
                        Address oldAddress = managerAdapter.getData().get(position);
                        if (oldAddress == null) {
                            return;
                        }
                        // Tapping the marker of an address that is already default does nothing
                        // and sends no request.
                        if (oldAddress.isIs_default()) {
                            return;
                        }
                        AddressAPI.setDefaultAddress(oldAddress.getId())
                                .subscribe(response -> {
                                    List<Address> data = managerAdapter.getData();
                                    // Every row's flag is rewritten so that only the tapped
                                    // address is default afterwards; e.g. with three rows and
                                    // position 1, rows 0 and 2 become false and row 1 becomes
                                    // true.
                                    for (int i = 0; i < data.size(); i++) {
                                        Address address = data.get(i);
                                        address.setIs_default(i == position);
                                    }
                                    managerAdapter.notifyDataSetChanged();
                                    ToastUtils.showToast("设置成功");
                                }, e -> ToastUtils.showToast(e.getMessage()));
                        break;
                    default:
                        break;
                }
            }
        });
        managerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a whole row picks that address: it is returned to the caller under the
                // extra "address" with result code 100, and this screen closes.
                Address address = managerAdapter.getItem(position);
                if (address == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("address", address);
                setResult(100, intent);
                finish();
            }
        });
        loadData();
    }

    private void loadData() {
        // Replaces the whole adapter list on success; on failure only a toast with the error
        // message appears and the current rows stay.
        AddressAPI.addressList().subscribe(addresses -> {
            managerAdapter.setNewData(addresses);
        }, error -> ToastUtils.showToast(error.getMessage()));
    }

    @OnClick(R.id.add_address)
    void onClick() {
        Intent intent = new Intent(this, AddressEditActivity.class);
        // A blank Address with addAddress set to true tells the edit screen to create an address
        // rather than update one.
        intent.putExtra("address", new Address());
        intent.putExtra("addAddress", true);
        startActivityForResult(intent, 1);
    }

    /**
     * Row index of the last edit launch; it is only meaningful for the next edit result.
     */
    private int modifyPosition;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10 with non-null data is handled; any other result leaves the list
        // unchanged, and the request code is not checked.
        if (resultCode == 10 && data != null) {
            boolean addAddress = data.getBooleanExtra("addAddress", false);
            Address address = (Address) data.getSerializableExtra("address");
            // After an add, the whole list is fetched again. After an edit, only the row at
            // modifyPosition is replaced with the returned address, and a missing address leaves
            // that row as it is.
            if (addAddress) {
                loadData();
            } else {
                if (address == null) {
                    return;
                }
                managerAdapter.setData(modifyPosition, address);
            }
        }
    }


    @OnClick(R.id.back)
    void back() {
        finish();
    }
}
