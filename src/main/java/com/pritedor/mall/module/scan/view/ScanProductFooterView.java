/*
 * Shows a vertical list of scanned code strings, one inflated row per entry, and lets the user
 * delete a row after a confirmation dialog. config rebuilds every row from the given list and
 * keeps a reference to that same list. remove then deletes from both the list and the container at
 * one index, so row positions and list positions must stay in step. After a confirmed delete, the
 * optional ScanFooterListener gets onDelete with no argument, and the change is visible through
 * the list the caller passed in.
 */
package com.pritedor.mall.module.scan.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pritedor.mall.R;

import java.util.ArrayList;

public class ScanProductFooterView extends FrameLayout {

    @BindView(R.id.scan_container)
    LinearLayout scanContainer;

    private ScanFooterListener listener;

    public void setListener(ScanFooterListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the list last passed to config, not a copy, so removals here change the caller's list
     * as well.
     */
    private ArrayList<String> results = new ArrayList<>();

    public ScanProductFooterView(@NonNull Context context) {
        this(context, null);
    }

    public ScanProductFooterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanProductFooterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflate(context, R.layout.view_scan_product_footer, this);
        ButterKnife.bind(this);
    }

    public void config(ArrayList<String> results) {
        this.results = results;
        // Clearing first makes config repeatable without stacking duplicate rows.
        scanContainer.removeAllViews();
        for(String item : results){
            // Inflating with a null root gives a detached row, which addView attaches below.
            View retailScanResult = this.inflate(getContext(), R.layout.item_retail_scan_result, null);
            TextView scanNum = retailScanResult.findViewById(R.id.scan_num);
            scanNum.setText(item);
            // A tap on a row asks to delete that code.
            retailScanResult.setOnClickListener(v -> remove(scanContainer.indexOfChild(v)));
            scanContainer.addView(retailScanResult);
        }
    }

    private void remove(int index) {
        new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMessage("确认删除已扫描商品二维码？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the list entry and the child view at the index read when the row
                        // was tapped, keeping list and children aligned.
                        results.remove(index);
                        scanContainer.removeViewAt(index);
                        if (listener != null) {
                            listener.onDelete();
                        }
                    }
                })
                .show();
    }

    public interface ScanFooterListener {
        void onDelete();
    }
}
