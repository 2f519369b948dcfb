/*
 * Header of the order confirmation list that lets the user choose between express delivery and
 * self pickup, and pick a delivery address. Tapping either option image updates both option images
 * and the visibility of the address rows, then reports the choice to the listener. Tapping the
 * address row only asks the listener to choose an address. config fills in the name, phone and
 * address from an Address.
 */
package com.pritedor.mall.module.placeorder.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.Address;

public class ConfirmOrderHeaderView extends FrameLayout {
    @BindView(R.id.express)
    ImageView express;
    @BindView(R.id.self)
    ImageView self;
    /**
     * True means self pickup; the flag starts false.
     */
    private boolean ziti=false;
    @BindView(R.id.put_address_container)
    LinearLayout addressContainer;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.name_phone)
    TextView namePhone;
    @BindView(R.id.self_container)
    LinearLayout selfContainer;
    public ConfirmOrderHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public ConfirmOrderHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfirmOrderHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_confirm_order_header, this);
        ButterKnife.bind(this);

    }

    @OnClick({R.id.express, R.id.put_address_container,R.id.self})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.self:
                ziti=true;
                self.setBackgroundResource(R.mipmap.select_btn_p);
                express.setBackgroundResource(R.mipmap.select_btn_nor);
                // Self pickup hides both the address container and the address text, and choosing
                // express shows them again.
                addressContainer.setVisibility(GONE);
                address.setVisibility(GONE);
                // The images and visibility change even when no listener is set; only the report
                // is skipped.
                if(listener!=null){
                    listener.onChooseStyle(ziti);
                }
                break;
            case R.id.express:
                ziti=false;
                self.setBackgroundResource(R.mipmap.select_btn_nor);
                express.setBackgroundResource(R.mipmap.select_btn_p);
                addressContainer.setVisibility(VISIBLE);
                address.setVisibility(VISIBLE);
                if(listener!=null){
                    listener.onChooseStyle(ziti);
                }
                break;
            case R.id.put_address_container:
                if(listener!=null){
                    listener.onChooseAddress();
                }
                break;
        }
    }


    private ConfirmOrderHeaderViewListener listener;
    public void setListener(ConfirmOrderHeaderViewListener listener) {
        this.listener = listener;
    }
    public interface ConfirmOrderHeaderViewListener {
        void onChooseStyle(boolean ziti);
        void onChooseAddress();
    }
    public void config(Address addresss){
        // A null Address leaves the previous text in place. Name and phone are joined with three
        // spaces.
        if(addresss!=null) {
            namePhone.setText(addresss.getReceiver_name()+"   "+addresss.getPhone());
            address.setText(addresss.getAddress());
        }
    }

    public void setVisible(){
        // This hides the self-pickup row, and ziti is left as it was.
        selfContainer.setVisibility(GONE);
    }


}
