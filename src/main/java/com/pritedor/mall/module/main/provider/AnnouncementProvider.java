/*
 * Shows a rotating announcement strip on the main list: convert takes the list of Announcement
 * items from the entry and starts a Handler loop that writes one title at a time into the bound
 * holder every 5 seconds. The handler, the close button and convert share the holder, the list,
 * the current item and the show counter, so each of them changes what the others see. Closing
 * deletes the current announcement from Realm and from the list, then forces an immediate tick to
 * show the next one.
 */
package com.pritedor.mall.module.main.provider;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.pritedor.mall.modle.entry.Announcement;
import com.pritedor.mall.modle.entry.MultipleEntry;

import io.realm.Realm;

import java.util.ArrayList;

public class AnnouncementProvider extends BaseItemProvider<MultipleEntry, BaseViewHolder> {
    private BaseViewHolder helper;
    private Announcement current;
    private ArrayList<Announcement> announcements;
    /**
     * Number of ticks shown so far; it is taken modulo the list size so it wraps, e.g. with 3
     * announcements a value of 7 selects index 1.
     */
    private int showI;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (announcements == null || announcements.size() == 0) {
                return;
            }
            current = announcements.get(showI % announcements.size());
            if (current == null || !current.isValid()) {
                return;
            }
            helper.setText(R.id.title, current.realmGet$title());
            showI++;
            // Dropping pending ticks before queueing keeps a single chain running even when
            // convert or the close button has posted its own tick.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 5 * 1000);
        }
    };

    @Override
    public int viewType() {
        return 500;
    }

    @Override
    public int layout() {
        return com.pritedor.mall.R.layout.item_main_announcement;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleEntry data, int position) {
        // Kept so the handler and the close listener write to the most recently bound holder.
        this.helper = helper;
        if (data != null && data.object != null) {
            ArrayList<Announcement> announcements = (ArrayList<Announcement>) data.object;
            if (announcements.size() == 0) {
                // With BaseViewHolder.setGone, false hides the container, so an empty list shows
                // no strip.
                helper.setGone(com.pritedor.mall.R.id.container,false);
                return;
            }
            this.announcements = announcements;
            handler.sendEmptyMessageDelayed(1, 0);
        }
        ImageView close = helper.getView(com.pritedor.mall.R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current == null || !current.isValid()) {
                    return;
                }
                // The row is looked up again by id inside its own transaction on the default Realm
                // instance, which is closed once the commit is done.
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                Announcement announcement = realm.where(Announcement.class).equalTo("id", current.realmGet$id()).findFirst();
                if (announcement != null)
                    announcement.deleteFromRealm();
                realm.commitTransaction();
                realm.close();
                // Removing the item from the list and posting an immediate tick moves the strip to
                // the next announcement; when the list is now empty that tick returns early and
                // the container is hidden below.
                AnnouncementProvider.this.announcements.remove(current);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 0);
                if (AnnouncementProvider.this.announcements.size() == 0) {
                    helper.setGone(com.pritedor.mall.R.id.container,false);
                }
            }
        });
        TextView textView = helper.getView(R.id.title);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public void onClick(BaseViewHolder helper, MultipleEntry data, int position) {
        helper.addOnClickListener(com.pritedor.mall.R.id.close);
    }
}
