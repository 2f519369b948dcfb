/*
 * Binds a normal recommendation card from a RecommendNor entry: a header image, then one inflated
 * product view per RecommendNorProduct in its list, added in list order to a LinearLayout. Each
 * product view posts a JumpEvent of type NOR carrying that product on the default EventBus.
 */
package com.pritedor.mall.module.main.provider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.pritedor.mall.Application;
import com.pritedor.mall.modle.entry.JumpEvent;
import com.pritedor.mall.modle.entry.MultipleEntry;
import com.pritedor.mall.modle.entry.RecommendNor;
import com.pritedor.mall.modle.entry.RecommendNorProduct;
import com.pritedor.mall.utils.DensityUtils;
import com.yalantis.ucrop.R;

import io.realm.RealmList;

import org.greenrobot.eventbus.EventBus;

public class RecommendNorItemProvider extends BaseItemProvider<MultipleEntry, BaseViewHolder> {
    @Override
    public int viewType() {
        return 200;
    }

    @Override
    public int layout() {
        return com.pritedor.mall.R.layout.item_main_recommend_nor;
    }

    @Override
    public void onClick(BaseViewHolder helper, MultipleEntry data, int position) {
    }

    /**
     * Delegates to BaseItemProvider, so the long click keeps the library's default result.
     */
    @Override
    public boolean onLongClick(BaseViewHolder helper, MultipleEntry data, int position) {
        return super.onLongClick(helper, data, position);
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleEntry data, int position) {
        // A null entry or object skips binding entirely and leaves the recycled holder's header
        // and products in place.
        if (data != null && data.object != null) {
            RecommendNor recommendNor = (RecommendNor) data.object;
            //展示数据
            ImageView imageView = helper.getView(R.id.image);
            Glide.with(Application.sharedInstance).load(recommendNor.realmGet$image()).into(imageView);
            LinearLayout productContainer = helper.getView(com.pritedor.mall.R.id.product_container);
            RealmList<RecommendNorProduct> list = recommendNor.realmGet$recommendList();
            // Views are rebuilt on each bind so a recycled holder does not keep another item's
            // products, even when this item has none.
            productContainer.removeAllViews();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    RecommendNorProduct product = list.get(i);
                    // Null products are skipped but still use up an index, so if the first one is
                    // null the second product gets the spaced layout below.
                    if (product != null) {
                        // Inflated with no parent, so the item layout's root size is not applied;
                        // the first product gets the container's default params when added.
                        View view = View.inflate(productContainer.getContext(), com.pritedor.mall.R.layout.item_recommend_nor_product, null);
                        ImageView productImg = view.findViewById(com.pritedor.mall.R.id.product_image);
                        TextView productName = view.findViewById(com.pritedor.mall.R.id.product_name);
                        Glide.with(Application.sharedInstance).load(product.realmGet$image()).into(productImg);
                        productName.setText(product.realmGet$desc());
                        // Products after the first get a fixed 100 dp width and a 6 dp left margin
                        // as spacing, e.g. index 0 has no margin and index 1 starts 6 dp after it.
                        if(i > 0){
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(Application.sharedInstance,100),ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.setMargins(DensityUtils.dp2px(Application.sharedInstance,6),0,0,0);
                            view.setLayoutParams(params);
                        }
                        productContainer.addView(view);

                        // The lambda captures this pass's product, so each view sends its own
                        // item.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new JumpEvent(product, JumpEvent.NOR));
                            }
                        });
                    }
                }
            }
        }
    }
}
