/*
 * Lists tracking entries as TrackingComTextView rows in a vertical container and moves the
 * selected mark between them. config builds the rows from a list it keeps by reference. Each row
 * reports delete and choose back to this view, which updates the shared TrackingCom objects and
 * row backgrounds, then forwards the event to the optional ScanHeaderListener. Position i in
 * trackingComs is kept matching child i of comContainer, since both are built together and removed
 * at the same index. A tap on the scan view is passed straight to the listener's scan().
 */
package com.pritedor.mall.module.scan.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.TrackingCom;
import com.pritedor.mall.utils.DensityUtils;

import java.util.ArrayList;

public class ScanProductHeaderView extends FrameLayout implements TrackingComTextView.TrackingComTextViewListener {

    @BindView(R.id.tracking_com_container)
    LinearLayout comContainer;

    private ScanHeaderListener listener;

    public void setListener(ScanHeaderListener listener) {
        this.listener = listener;
    }

    public ScanProductHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public ScanProductHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanProductHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflate(context, R.layout.view_scan_product_header, this);
        ButterKnife.bind(this);
    }


    private ArrayList<TrackingCom> trackingComs;

    public void config(ArrayList<TrackingCom> trackingComs) {
        // Null or empty input returns early, leaving the old rows and the old list in place.
        if (trackingComs == null || trackingComs.size() == 0) return;
        this.trackingComs = trackingComs;
        comContainer.removeAllViews();
        for (int i = 0; i < trackingComs.size(); i++) {
            TrackingComTextView trackingComTextView = new TrackingComTextView(getContext());
            trackingComTextView.setBackgroundResource(trackingComs.get(i).selected
                    ? R.drawable.shape_scan_tracking_select_bg : R.drawable.shape_scan_tracking_unselect_bg);
            trackingComTextView.config(trackingComs.get(i));
            trackingComTextView.setListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Rows after the first get a 5dp top margin, while the first keeps default params so
            // the list starts flush.
            params.setMargins(0, DensityUtils.dp2px(getContext(), 5), 0, 0);
            if (i > 0)
                trackingComTextView.setLayoutParams(params);
            comContainer.addView(trackingComTextView);
        }
    }

    @Override
    public void onDelete(TrackingCom trackingCom) {
        // Finds the position by id; if several entries share the id, the last one wins.
        int index = 0;
        for (int i = 0; i < trackingComs.size(); i++) {
            if (trackingCom.id == trackingComs.get(i).id) {
                index = i;
            }
        }
        trackingComs.remove(index);
        comContainer.removeViewAt(index);
        if (listener != null) listener.onDeleteTracking(trackingCom);
    }

    @Override
    public void onChoose(TrackingCom trackingCom) {
        // Clears every flag, sets only the matching id, and repaints child i from entry i. A row's
        // own click check reads these flags.
        for (int i = 0; i < trackingComs.size(); i++) {
            TrackingCom com = trackingComs.get(i);
            com.selected = false;
            if (trackingCom.id == com.id)
                com.selected = true;
            comContainer.getChildAt(i).setBackgroundResource(com.selected
                    ? R.drawable.shape_scan_tracking_select_bg : R.drawable.shape_scan_tracking_unselect_bg);
        }
        if (listener != null) listener.onChooseTracking(trackingCom);
    }

    @OnClick(R.id.scan)
    public void onViewClicked() {
        if (listener != null)
            listener.scan();
    }


    public interface ScanHeaderListener {
        void onDeleteTracking(TrackingCom trackingCom);

        void onChooseTracking(TrackingCom trackingCom);

        void scan();
    }
}
