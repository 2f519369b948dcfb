/*
 * Fills the video section of a multi-type list. convert reads the entry's VideoAudio list,
 * rebuilds the container's cards, and registers the more_video button as a child click. addViews
 * lays the cards out two to a row, each with a badge, a title, a view count and a cover loaded by
 * Glide. Tapping a card posts a ComJumpEvent tagged VIDEO on the default EventBus.
 */
package com.pritedor.mall.module.community.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.pritedor.mall.Application;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.ComJumpEvent;
import com.pritedor.mall.modle.entry.ComMultipleEntry;
import com.pritedor.mall.modle.entry.VideoAudio;
import com.pritedor.mall.utils.DensityUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class VideoProvider extends BaseItemProvider<ComMultipleEntry, BaseViewHolder> {
    @Override
    public int viewType() {
        return 300;
    }

    @Override
    public int layout() {
        return R.layout.item_com_video;
    }

    @Override
    public void convert(BaseViewHolder helper, ComMultipleEntry data, int position) {
        // The cast assumes data.o holds an ArrayList of VideoAudio; any other type throws
        // ClassCastException here.
        ArrayList<VideoAudio> videoAudios = (ArrayList<VideoAudio>) data.o;
        LinearLayout layout = helper.getView(R.id.video_container);
        addViews(layout, videoAudios);
        helper.addOnClickListener(R.id.more_video);
    }


    // Lays the items out in rows of two
    private void addViews(LinearLayout layout, ArrayList<VideoAudio> videoAudios) {
        int size = videoAudios.size();
        // The holder is recycled, so cards from the previous bind are removed first; otherwise
        // they would stack up.
        layout.removeAllViews();
        for (int i = 0; i < size; i++) {
            // Only even indices start a row, and the inner loop adds up to two cards. For example,
            // 5 items give rows at 0, 2 and 4 holding 2, 2 and 1 cards.
            if (i % 2 == 0) {
                LinearLayout l = new LinearLayout(layout.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    // The 20 dp top margin goes only on rows after the first, so it separates rows
                    // without padding the top.
                    lp.setMargins(0, DensityUtils.dp2px(layout.getContext(), 20f), 0, 0);
                }
                l.setLayoutParams(lp);
                layout.addView(l);
                for (int j = i; j < i + 2; j++) {
                    // Stops at the end of an odd-length list. Since each card has width 0 and
                    // weight 1, a single last card fills the row.
                    if (j < size) {
                        final VideoAudio videoAudio = videoAudios.get(j);
                        View v = LayoutInflater.from(layout.getContext()).inflate(R.layout.item_com_video_child, l, false);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.weight = 1f;
                        if (j > i) {
                            // Only the second card of a row gets the 20 dp left margin, which
                            // spaces the pair apart.
                            params.setMargins(DensityUtils.dp2px(l.getContext(), 20f), 0, 0, 0);
                        }
                        v.setLayoutParams(params);
                        ImageView image = v.findViewById(R.id.image);
                        ImageView filerType = v.findViewById(R.id.filer_type);
                        TextView title = v.findViewById(R.id.title);
                        TextView playCount = v.findViewById(R.id.play_count);
                        // A filerType of 1 picks the free badge; every other value picks the paid
                        // badge.
                        filerType.setBackgroundResource(videoAudio.realmGet$filerType() == 1 ? R.mipmap.img_video_free : R.mipmap.img_video_paid);
                        title.setText(videoAudio.realmGet$title());
                        playCount.setText(videoAudio.realmGet$playCount() + "人已观看");
                        l.addView(v);
                        // Glide uses the application context here, and the cover is center-cropped
                        // before its corners are rounded to 10 px.
                        Glide.with(Application.sharedInstance).load(videoAudio.realmGet$cover()).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10))).into(image);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new ComJumpEvent(videoAudio, ComJumpEvent.VIDEO));
                            }
                        });
                    }
                }
            }
        }
    }

}
