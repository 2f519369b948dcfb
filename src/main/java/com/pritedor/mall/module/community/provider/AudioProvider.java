/*
 * Fills the audio section of a multi-type list. convert reads the entry's VideoAudio list and
 * rebuilds a grid of cards inside the section's container, and addViews groups the cards three to
 * a row. Each card shows a badge, a title, a play count and a cover loaded by Glide. Tapping a
 * card posts a ComJumpEvent tagged AUDIO on the default EventBus.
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

public class AudioProvider extends BaseItemProvider<ComMultipleEntry, BaseViewHolder> {
    @Override
    public int viewType() {
        return 400;
    }

    @Override
    public int layout() {
        return R.layout.item_com_audio;
    }

    @Override
    public void convert(BaseViewHolder helper, ComMultipleEntry data, int position) {
        // The cast assumes data.o holds an ArrayList of VideoAudio; any other type throws
        // ClassCastException here.
        ArrayList<VideoAudio> videoAudios = (ArrayList<VideoAudio>) data.o;
        LinearLayout layout = helper.getView(R.id.audio_container);
        addViews(layout, videoAudios);
        helper.addOnClickListener(R.id.more_audio);
    }

    // Lays the items out in rows of three
    private void addViews(LinearLayout layout, ArrayList<VideoAudio> videoAudios) {
        int size = videoAudios.size();
        // The holder is recycled, so rows from an earlier bind must be cleared or they would pile
        // up.
        layout.removeAllViews();
        for (int i = 0; i < size; i++) {
            // Only every third index starts a row, and the inner loop fills that row; the other
            // outer passes do nothing. For example, 7 items give rows at 0, 3 and 6 with 3, 3 and
            // 1 cards.
            if (i % 3 == 0) {
                LinearLayout l = new LinearLayout(layout.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    // Only rows after the first get a 20 dp top margin, so space appears only
                    // between rows.
                    lp.setMargins(0, DensityUtils.dp2px(layout.getContext(), 20f), 0, 0);
                }
                l.setLayoutParams(lp);
                layout.addView(l);
                for (int j = i; j < i + 3; j++) {
                    // Guards a short last row. Each card has width 0 and weight 1, so a lone card
                    // spans the whole row.
                    if (j < size) {
                        final VideoAudio audio = videoAudios.get(j);
                        View v = LayoutInflater.from(layout.getContext()).inflate(R.layout.item_com_audio_child, l, false);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.weight = 1f;
                        if (j > i) {
                            // Only the second and third cards get a left margin, giving 20 dp gaps
                            // between cards and none at the edge.
                            params.setMargins(DensityUtils.dp2px(l.getContext(), 20f), 0, 0, 0);
                        }
                        v.setLayoutParams(params);
                        ImageView image = v.findViewById(R.id.image);
                        ImageView filerType = v.findViewById(R.id.filer_type);
                        TextView title = v.findViewById(R.id.title);
                        TextView playCount = v.findViewById(R.id.play_count);
                        // A filerType of 1 shows the free badge; any other value shows the paid
                        // one.
                        filerType.setBackgroundResource(audio.realmGet$filerType() == 1 ? R.mipmap.img_audio_free : R.mipmap.img_audio_paid);
                        title.setText(audio.realmGet$title());
                        playCount.setText(audio.realmGet$playCount() + "人");
                        l.addView(v);
                        // The request is tied to the application context, not this view; the cover
                        // is center-cropped, then rounded with a 10 px radius.
                        Glide.with(Application.sharedInstance).load(audio.realmGet$cover()).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10))).into(image);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new ComJumpEvent(audio, ComJumpEvent.AUDIO));
                            }
                        });
                    }
                }
            }
        }
    }

}
