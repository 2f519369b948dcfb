/*
 * Shows one product's detail page. It reads the product id from its arguments and fetches the
 * product through ProductAPI once the view is lazily initialized. It then fills the banner, name,
 * prices, promotion area, HTML description and spec chooser from the result. The fetched
 * DetailProduct is kept in a field, edited in place and sent as a one-item list to
 * ConfirmOrderActivity when buying. Buy and add-to-cart open the same spec chooser, and the
 * openType set by the click decides in onChoose whether the choice goes to order confirmation or
 * to the cart API. Sale products (sale type 1) skip the chooser and are bought through the sale
 * icon, which PromotionView can enable through onBegin.
 */
package com.pritedor.mall.module.product.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseFragment;
import com.pritedor.mall.modle.api.ProductAPI;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.modle.entry.DetailProduct;
import com.pritedor.mall.module.cart.ShoppingCartAgentActivity;
import com.pritedor.mall.module.cart.ShoppingCartVisitorActivity;
import com.pritedor.mall.module.placeorder.ConfirmOrderActivity;
import com.pritedor.mall.module.product.view.ChooseProductView;
import com.pritedor.mall.module.product.view.PromotionView;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.NoScrollWebView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 商品详情
 */
public class ProductDetailFragment extends BaseFragment implements  ChooseProductView.ChooseProductViewListener,
        PromotionView.PromotionViewListener{

    @BindView(R.id.banner)
    Banner                  banner;//轮播图
    @BindView(R.id.name)
    TextView                name;
    @BindView(R.id.single_price)
    TextView                singlePrice;//每件价格
    @BindView(R.id.box_price)
    TextView                boxPrice;//整箱价格
    @BindView(R.id.rate)
    TextView                rate;//转换公式
    @BindView(R.id.web_view)
    NoScrollWebView         webView;//商品详情
    @BindView(R.id.choose_product_view)
    ChooseProductView       chooseProductView;
    @BindView(R.id.single_container)
    LinearLayout            singleContainer;
    @BindView(R.id.box_container)
    LinearLayout            boxContainer;
    @BindView(R.id.single_text)
    TextView                singleText;
    @BindView(R.id.promotion_view)
    PromotionView            promotionView;
    @BindView(R.id.sale_icon)
    TextView                saleIcon;
    @BindView(R.id.btn_container)
    LinearLayout            btnContainer;
    @BindView(R.id.scale_container)
    LinearLayout            scaleContainer;
    @BindView(R.id.scale_text)
    TextView                scaleText;
    /**
     * Set by the buy and add_car clicks just before the chooser opens, and read in onChoose.
     */
    private int openType = 1;//1-加入购物车 2-购买
    /**
     * Stays 0 when the fragment has no arguments; newInstance is what sets it.
     */
    private int productId;//商品id
    /**
     * Null until the first successful load, and onChoose returns early while it is null. The sale
     * and chooser paths modify this same object before passing it on.
     */
    private DetailProduct   product;

    /**
     * Stores the id under the "productId" key that onCreate reads back.
     */
    public static ProductDetailFragment newInstance(int productId){
        Bundle bundle = new Bundle();
        bundle.putInt("productId", productId);
        ProductDetailFragment productDetailFragment = new ProductDetailFragment();
        productDetailFragment.setArguments(bundle);
        return productDetailFragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_product_detail;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            productId = bundle.getInt("productId", 0);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Registers this fragment for the onChoose and onBegin callbacks before any data arrives.
        chooseProductView.setListener(this);
        promotionView.setListener(this);
        //轮播图
        banner.setBannerStyle(1)
                .setDelayTime(2000)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object o, ImageView imageView) {
                       // Each banner item must be a DetailProduct.ImgsUser, which is what loadData
                       // passes to banner.update; items of any other type fail this cast.
                       DetailProduct.ImgsUser imgsUser = (DetailProduct.ImgsUser)o;
                        Glide.with(context)
                              .load(imgsUser.getImage_url())
                                .apply(new RequestOptions().centerCrop())
                              .into(imageView);
                    }
                })
                .setImages(new ArrayList<>())
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int pos) {
                    }
                })
                .start();
        // The banner is already started with an empty image list at this point, so the fetched
        // images replace that list through banner.update.
        loadData();
    }

    private void loadData(){
        ProductAPI.productDetail(productId)
                .subscribe(new Consumer<DetailProduct>() {
                    @Override
                    public void accept(DetailProduct detailProduct) throws Exception {
                        // A null result leaves the page unchanged.
                        if( detailProduct == null ){
                            return;
                        }
                        product = detailProduct;
                        //轮播图
                        banner.update(detailProduct.getImgs());
                        // The first image's URL is copied onto the product so it travels with the
                        // object handed to ConfirmOrderActivity. With no images, the field keeps
                        // whatever the API returned.
                        if( detailProduct.getImgs() !=null && detailProduct.getImgs().size()>0 ){
                            product.setProduct_img_url(detailProduct.getImgs().get(0).getImage_url());
                        }
                        //UI刷新
                        refreshUI(detailProduct);
                    }
                }, throwable -> {
                    ToastUtils.showToast(throwable.getMessage());
                });
    }

    /**
     * Chooses the price layout by sale type. Type 1 is a sale with a struck-through original price
     * and the sale icon. Other types show per-item and per-box prices, where -1 marks a price that
     * is not configured.
     */
    private void refreshUI(DetailProduct detailProduct){
        //名称
        name.setText(detailProduct.getProduct_name());
        //单件价格
        promotionView.config(detailProduct);
        double singlePriceValue = detailProduct.getSingleMarketPrice();
        //整箱价格
        double boxPriceValue = detailProduct.getBoxMarketPrice();
        if( detailProduct.getSaleType() == 1 ){
            promotionView.setVisibility(View.VISIBLE);
            btnContainer.setVisibility(View.GONE);
            boxContainer.setVisibility(View.GONE);
            singlePrice.setText(Formatter.formatDouble(singlePriceValue));
            singleText.setText("原价");
            // Strike-through marks the market price as the original price beside the promotion
            // shown by PromotionView.
            singlePrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            saleIcon.setVisibility(View.VISIBLE);
            // The sale start time is compared in seconds, so currentTimeMillis is divided by 1000.
            // For example, a start time 60 s ahead keeps the icon unclickable until PromotionView
            // calls onBegin.
            if( product.getSaleStartTime() > System.currentTimeMillis()/1000 ){
                saleIcon.setClickable(false);
            }else{
                //还有剩余数量
                if(product.getSaleStock() > 0){
                    saleIcon.setText("立即购买");
                    saleIcon.setClickable(true);
                }else{//已抢完
                    saleIcon.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    saleIcon.setText("已抢完");
                    saleIcon.setClickable(false);
                }
            }
        }else{
            // Type 2 additionally shows the sale text, then continues into the normal price layout
            // below.
            if( detailProduct.getSaleType() == 2 ){
                scaleContainer.setVisibility(View.VISIBLE);
                scaleText.setText(detailProduct.getSaleText());
            }
            // Only the single price slot is shown when either price is missing. If both are -1,
            // the second check runs last, so the slot ends up showing the single price.
            if( singlePriceValue == -1 || boxPriceValue == -1){//有一个价格不存在
                boxContainer.setVisibility(View.GONE);
                //每件没配置，只有整箱
                if(singlePriceValue == -1){
                    // Example: single -1 and box 120 shows 120 in the single slot, labeled as the
                    // whole-box price with the unit rate.
                    singlePrice.setText(Formatter.formatDouble(boxPriceValue));
                    singleText.setText("整" + detailProduct.boxUnitName + "价("+ detailProduct.getRate()+detailProduct.singleUnitName+"）");
                }
                if( boxPriceValue == -1){//整箱价格不存在
                    singlePrice.setText(Formatter.formatDouble(singlePriceValue));
                    singleText.setText("每" + detailProduct.singleUnitName + "价");
                }
            }else{//两个价格都存在
                // With both prices present, the single slot shows the per-item price and the box
                // container shows the box price with the rate formula.
                singlePrice.setText(Formatter.formatDouble(singlePriceValue));
                singleText.setText("每" + detailProduct.singleUnitName+"价");
                boxPrice.setText(Formatter.formatDouble(boxPriceValue));
                rate.setText("整"+detailProduct.boxUnitName+"价(" + detailProduct.getRate() + detailProduct.singleUnitName + "）");
            }
        }
        //商品详情
        String content = detailProduct.getProduct_detail();
        // An empty or null detail leaves the web view as it was.
        if (!TextUtils.isEmpty(content)) {
            //图片自适应
            content = content.replaceAll("<img", "<img width=\"100%\"");
            // A null base URL loads the HTML with about:blank as its base, so relative links have
            // nothing to resolve against.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
        // The chooser is configured only for non-sale products, since sale products are bought
        // through the sale icon instead.
        if( detailProduct.getSaleType() != 1 ){
            chooseProductView.config(detailProduct);
        }
    }

    @OnClick({R.id.call, R.id.shopping_cart, R.id.buy, R.id.add_car, R.id.sale_icon})
    void onClick(View view){
        switch (view.getId()){
            case R.id.call:
                call();
                break;
            case R.id.shopping_cart:
               Intent intent = null;
               // User type 1 opens the visitor cart; any other type opens the agent cart.
               if( Account.userType() == 1 ){
                   intent = new Intent(_mActivity, ShoppingCartVisitorActivity.class);
               } else {
                   intent = new Intent(_mActivity, ShoppingCartAgentActivity.class);
               }
                startActivity(intent);
                break;
            case R.id.buy:
                // openType is set before show so onChoose treats this chooser session as a
                // purchase.
                openType = 2;
                chooseProductView.show();
                break;
            case R.id.add_car:
                openType = 1;
                chooseProductView.show();
                break;
            case R.id.sale_icon:
                // A sale purchase is fixed at one unit of the sale standard, named with the single
                // unit.
                product.standard = product.saleUnit;
                product.unitName = product.singleUnitName;
                product.actualNum = 1;
                List<DetailProduct> list = new ArrayList<>();
                list.add(product);
                Intent saleIntent = new Intent(_mActivity, ConfirmOrderActivity.class);
                saleIntent.putExtra("productList", (Serializable)list);
                // The saleType extra of 1 is added only on this path; the chooser purchase in
                // onChoose sends the list without it.
                saleIntent.putExtra("saleType", 1);
                startActivity(saleIntent);
                break;
        }
    }

    /**
     * 拨打电话
     */
    private void call(){
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 选择规格
     * @param standard 1-整箱 2-每件
     * @param num 数量
     */
    @Override
    public void onChoose(int standard, int num, int exchangeNum) {
        // Chooser callbacks that arrive before the product has loaded are ignored.
        if(product == null){
            return;
        }
        if( openType == 2 ){
            product.standard = standard;
            // Standard 1 takes the box unit name; any other value takes the single unit name.
            product.unitName = standard == 1 ? product.boxUnitName : product.singleUnitName;
            product.actualNum = num;
            product.airNum = exchangeNum;
            List<DetailProduct> list = new ArrayList<>();
            list.add(product);
            Intent intent = new Intent(_mActivity, ConfirmOrderActivity.class);
            intent.putExtra("productList", (Serializable)list);
            startActivity(intent);
        }else{
            // Adding to the cart sends productId and the chosen values rather than the loaded
            // product, and only toasts the outcome.
            ProductAPI.addCar(productId, num, exchangeNum, standard)
                    .subscribe(o -> {
                        ToastUtils.showToast("添加成功");
                    }, throwable -> {
                        ToastUtils.showToast(throwable.getMessage());
                    });
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // 当chooseProductView可见时，将点back键时隐藏起来
        if (chooseProductView.getVisibility() == View.VISIBLE) {
            // Returning true consumes the back press so only the chooser closes; false lets the
            // default back handling run.
            chooseProductView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if( promotionView != null ){
            // PromotionView is notified before super.onDestroyView runs; the check skips it when
            // the field is null.
            promotionView.onDestory();
        }
        super.onDestroyView();
    }

    @Override
    public void onBegin() {
        // Called by PromotionView. It enables the sale icon that refreshUI left unclickable before
        // the sale start time.
        saleIcon.setVisibility(View.VISIBLE);
        saleIcon.setText("立即购买");
        saleIcon.setClickable(true);
    }

}
