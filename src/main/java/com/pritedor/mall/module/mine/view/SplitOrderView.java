/*
 * Shows one sub-order as a collapsible card. config fills in the order number and status, then
 * rebuilds one row per product inside productContainer. A tap on the open view, or a call to
 * setHasOpened, shows or hides that container and swaps the arrow icon. The hasOpened flag is the
 * shared state: the constructor starts the card collapsed to match the flag's false default, and
 * config never touches it, so an expanded card stays expanded when it is filled again.
 */
package com.pritedor.mall.module.mine.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pritedor.mall.Application;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.TeamOrder;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.Formatter;

import java.util.List;

public class SplitOrderView extends FrameLayout {

    @BindView(R.id.order_sn)
    TextView orderSn;
    @BindView(R.id.order_status)
    TextView orderStatus;
    @BindView(R.id.product_container)
    LinearLayout productContainer;
    @BindView(R.id.btn)
    ImageView btn;
    /**
     * True while productContainer is visible; onViewClicked and setHasOpened keep the arrow icon
     * in step with it.
     */
    private boolean hasOpened = false;

    public SplitOrderView(@NonNull Context context) {
        this(context, null);
    }

    public SplitOrderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplitOrderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_split_order, this);
        ButterKnife.bind(this);
        productContainer.setVisibility(GONE);
    }

    /**
     * Sets the flag and applies it to visibility and the arrow icon, so the next toggle flips
     * both from this value.
     */
    public void setHasOpened(boolean hasOpened) {
        this.hasOpened = hasOpened;
        productContainer.setVisibility(hasOpened ? VISIBLE : GONE);
        btn.setBackgroundResource(hasOpened ? R.mipmap.icon_up_list : R.mipmap.icon_down_list);
    }

    public void config(TeamOrder.Orders orders){
        orderSn.setText(orders.getOrder_sn());
        orderStatus.setText("(" + orders.getStatus1() + ")");
        // status2 is passed on only so addViews can choose which quantity text each row shows.
        addViews(orders.getDetails(), productContainer, orders.getStatus2());
    }

    @OnClick(R.id.open)
    public void onViewClicked() {
        // Flips from the current value, so the first tap after construction expands the list.
        hasOpened = !hasOpened;
        productContainer.setVisibility(hasOpened ? VISIBLE : GONE);
        btn.setBackgroundResource(hasOpened ? R.mipmap.icon_up_list : R.mipmap.icon_down_list);
    }

    /**
     * Clears the container first, so a second config call replaces the rows instead of adding
     * more. A product gets no row when its real_send_size and yun_size are both zero. Each shown
     * row is 54 dp high and is followed by a 3 dp blank view unless it is the last entry of the
     * list. For three shown products that gives five children: row, spacer, row, spacer, row.
     */
    private void addViews(List<TeamOrder.Orders.DetailsProduct> details, LinearLayout container, int status2) {
        container.removeAllViews();
        if (details != null && details.size() > 0) {
            for (int i = 0; i < details.size(); i++) {
                TeamOrder.Orders.DetailsProduct detailsProduct = details.get(i);
                if (detailsProduct.getReal_send_size() != 0 || detailsProduct.getYun_size() != 0) {
                    View orderDetailView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_mine_order_detail, null);
                    orderDetailView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(container.getContext(), 54)));
                    ImageView image = orderDetailView.findViewById(R.id.image);
                    TextView name = orderDetailView.findViewById(R.id.name);
                    TextView price = orderDetailView.findViewById(R.id.price);
                    TextView unit = orderDetailView.findViewById(R.id.unit);
                    TextView numberDetail = orderDetailView.findViewById(R.id.number_detail);
                    TextView number = orderDetailView.findViewById(R.id.number);

                    // Images load through the application-wide Glide context rather than this
                    // view's context.
                    Glide.with(Application.sharedInstance).load(detailsProduct.getImage()).into(image);
                    name.setText(detailsProduct.getName());
                    price.setText(Formatter.formatDouble(detailsProduct.getPrice()));
                    unit.setText("规格：" + detailsProduct.getUnitName());
                    // Only when status2 is 6 does the text add the scanned count and the
                    // remainder, which is size minus scan_size; for size 5 and scan_size 2 the
                    // remainder shows as 3.
                    if (status2 == 6)
                        numberDetail.setText("(实发x" + detailsProduct.getReal_send_size() + " 云仓x" + detailsProduct.getYun_size() + ")" + "(已发x" + detailsProduct.getScan_size() + " 未发x" + (detailsProduct.getSize() - detailsProduct.getScan_size()) + ")");
                    else
                        numberDetail.setText("(实发x" + detailsProduct.getReal_send_size() + " 云仓x" + detailsProduct.getYun_size() + ")");
                    // The right-hand quantity is always the full size, whichever detail text was
                    // chosen above.
                    number.setText("x" + detailsProduct.getSize());

                    container.addView(orderDetailView);
                    if (i < details.size() - 1) {
                        View line = new View(container.getContext());
                        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(container.getContext(), 3)));
                        container.addView(line);
                    }
                }
            }
        }
    }
}
