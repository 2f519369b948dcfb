/*
 * Renders score history as one row per date, each holding score lines built by hand. convert sets
 * the formatted date, and addViews fills the row's LinearLayout with one inflated line per detail,
 * placing thin separators between the lines.
 */
package com.pritedor.mall.module.mine.adapter;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.ScoreDetail;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.Formatter;

import java.util.List;

public class ScoreDetailAdapter extends BaseQuickAdapter<ScoreDetail, BaseViewHolder> {
    public ScoreDetailAdapter(int layoutResId, @Nullable List<ScoreDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScoreDetail item) {
        helper.setText(R.id.time, Formatter.formatTime(item.getDate()));
        addViews(helper.getView(R.id.score_detail), item.getDetails());
    }

    private void addViews(LinearLayout parent, List<ScoreDetail.DetailsScore> details) {
        // The holder is recycled, so old lines are cleared first; otherwise a reused row would
        // also show the previous date's details.
        parent.removeAllViews();
        for (int i = 0; i < details.size(); i++) {
            ScoreDetail.DetailsScore score = details.get(i);
            // Inflated with no parent, so the fixed 43dp height is applied explicitly.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_score_detail, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(parent.getContext(), 43)));
            TextView title = view.findViewById(android.support.v4.R.id.title);
            TextView count = view.findViewById(R.id.count);
            title.setText(score.getTitle());
            // Positive counts gain a plus sign, so 5 shows "+5", while zero and negative counts
            // print as they are, so -3 shows "-3".
            count.setText(score.getCount() > 0? "+" + score.getCount() : score.getCount() + "");
            parent.addView(view);
            // Separators go only between lines, so three details give five children: line,
            // divider, line, divider, line.
            if (i < details.size() - 1) {
                View divider = new View(parent.getContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dp2px(parent.getContext(), 0.5f));
                divider.setLayoutParams(params);
                parent.addView(divider);
            }
        }
    }
}
