/*
 * Lets the user pick replacement products for the ones passed in under "product" and compares the
 * value of the two sets. onCreate sums the incoming products into totalPrice, shows that sum in a
 * header, and loads candidate SoonProduct items from CloudAPI into the adapter. Item clicks, the
 * add-all toggle and the adapter's sizeChanged callback each change selection or quantity on those
 * items and then call total to refresh the sum and the remaining or shortfall label. The change
 * button forwards the selection to PayChangeFeeActivity, and an OK result from it closes this
 * screen with the same result.
 */
package com.pritedor.mall.module.cloud;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.CloudAPI;
import com.pritedor.mall.modle.entry.CloudProduct;
import com.pritedor.mall.modle.entry.SoonProduct;
import com.pritedor.mall.module.cloud.adapter.CloudChangeProductAdapter;
import com.pritedor.mall.module.mine.view.ChangeProductHeaderView;
import com.pritedor.mall.module.placeorder.PayChangeFeeActivity;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChangeProductNextActivity extends BaseAppActivity implements CloudChangeProductAdapter.AdapterListener {
  @BindView(R.id.back)
  ImageView back;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.add_all_img)
  ImageView addAllImg;
  @BindView(R.id.add_all)
  LinearLayout addAll;
  @BindView(R.id.total)
  TextView total;
  @BindView(R.id.useful_money)
  TextView usefulMoney;
  @BindView(R.id.change)
  TextView change;

  /**
   * Products being exchanged away, taken from the intent. Their value is summed only once, in
   * onCreate.
   */
  private List<CloudProduct> selectProducts = new ArrayList<>();
  /**
   * Value of selectProducts as the sum of sendSize times price; both total and the change check
   * measure the selection against it.
   */
  private double totalPrice = 0.0;
  private CloudChangeProductAdapter productAdapter;
  private ChangeProductHeaderView headerView;

  /**
   * Add-all state. Each press flips it no matter how items were selected one by one.
   */
  private boolean all = false;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_product_next);
    ButterKnife.bind(this);

    Intent intent = getIntent();
    // The caller must put a List of CloudProduct under "product"; an absent extra yields null,
    // which addAll rejects with NullPointerException.
    if (intent != null) {
      selectProducts.addAll((List<CloudProduct>) intent.getSerializableExtra("product"));
    }
    for (CloudProduct product : selectProducts) {
      // For example, items with sendSize 3 at 10.0 and sendSize 1 at 5.5 give a totalPrice of
      // 35.5.
      totalPrice += product.getSendSize() * product.getPrice();
    }

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // The adapter starts empty; its rows arrive from loadData.
    productAdapter = new CloudChangeProductAdapter(R.layout.item_cloud_change_product, new ArrayList<>(), "退换");
    headerView = new ChangeProductHeaderView(this);
    // The header displays totalPrice, so the loop above must run first.
    headerView.config(totalPrice);
    productAdapter.addHeaderView(headerView);
    recyclerView.setAdapter(productAdapter);
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
          RecyclerView.State state) {
        // Gives every child, the header included, an 8dp gap above it.
        outRect.set(0, DensityUtils.dp2px(ChangeProductNextActivity.this, 8), 0, 0);
      }
    });
    productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SoonProduct product = productAdapter.getItem(position);
        if (product == null) return;
        // Assumes the row root is a LinearLayout holding R.id.select. It swaps the check icon in
        // place instead of rebinding the row.
        LinearLayout container = (LinearLayout) view;
        ImageView imageView = container.findViewById(R.id.select);
        product.setSelect(!product.isSelect());
        imageView.setBackgroundResource(product.isSelect() ? R.mipmap.select_btn_p : R.mipmap.select_btn_nor);
        total();
      }
    });
    productAdapter.setListener(this);
    loadData();
  }

  @OnClick({R.id.back, R.id.add_all, R.id.change})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.back:
        finish();
        break;
      case R.id.add_all:
        // all is flipped before being applied, so after mixed single selections one press selects
        // or clears every loaded item.
        all = !all;
        List<SoonProduct> products = productAdapter.getData();
        if (products.size() > 0) {
          for (SoonProduct product : products) {
            product.setSelect(all);
          }
        }
        productAdapter.setPosition(0);
        // Re-sets the same list so that the rows redraw with the new select flags.
        productAdapter.setNewData(products);
        total();
        addAllImg.setBackgroundResource(all ? R.mipmap.select_btn_p : R.mipmap.select_btn_nor);
        break;
      case R.id.change:
        double change = 0.0;
        List<SoonProduct> data = new ArrayList<>();
        List<SoonProduct> soonProducts = productAdapter.getData();
        for (SoonProduct product : soonProducts) {
          if (product.isSelect()) {
            data.add(product);
            // Same sum as total() computes, recomputed here so that the value sent on matches the
            // current selection.
            change += product.getPrice() * product.getSendSize();
          }
        }
        if (data.size() == 0) {
          ToastUtils.showToast("请选择换货商品");
          return;
        }
        // The replacement must be worth at least the original. With totalPrice 35.5, a change of
        // 30 stops here with a toast, while 40 goes on with an exchangePrice of 4.5.
        if (change < totalPrice) {
          ToastUtils.showToast("还有可用余额");
          return;
        }
        Intent intent = new Intent(this, PayChangeFeeActivity.class);
        intent.putExtra("yunProducts", (Serializable) data);
        intent.putExtra("selectProducts", (Serializable) selectProducts);
        intent.putExtra("exchangePrice", change - totalPrice);
        intent.putExtra("total", change);
        // Request code 1024 is the one onActivityResult checks.
        startActivityForResult(intent, 1024);
        break;
    }
  }

  /**
   * Only type 1 stores the new size. Any other type just recomputes the totals from the current
   * sizes.
   */
  @Override public void sizeChanged(int position, int type, int size) {
    SoonProduct product = productAdapter.getItem(position);
    if (product == null) return;
    if (type == 1) {
      product.setSendSize(size);
    }
    total();
  }

  private void loadData() {
    // New data replaces the list and recomputes the totals. A failure only shows the error message
    // and leaves the current rows in place.
    CloudAPI.changeProductList()
        .subscribe(
            productList -> {
              productAdapter.setPosition(0);
              productAdapter.setNewData(productList);
              total();
            },
            e -> ToastUtils.showToast(e.getMessage())
        );
  }


  /**
   * Sums the selected items, shows that sum, then shows the difference from totalPrice. With
   * totalPrice 35.5, a selection of 30 shows 5.5 still available and 40 shows 4.5 to make up. An
   * exact match falls into the else branch and shows 0 to make up.
   */
  private void total() {
    double total = 0.0;
    List<SoonProduct> products = productAdapter.getData();
    for (SoonProduct product : products) {
      if (product.isSelect()) {
        total += product.getPrice() * product.getSendSize();
      }
    }
    this.total.setText("合计：" + Formatter.formatDouble(total));
    total = totalPrice - total;
    if (total > 0) {
      usefulMoney.setText("仍有" + Formatter.formatDouble(total) + "可用");
    } else {
      usefulMoney.setText("需补齐" + Formatter.formatDouble(-total));
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A successful payment also finishes this screen and passes the payment screen's data back to
    // this activity's caller.
    if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
      setResult(Activity.RESULT_OK, data);
      finish();
    }
  }
}
