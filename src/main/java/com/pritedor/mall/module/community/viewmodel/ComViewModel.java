/*
 * Builds the community screen's list from two Realm queries, one for ComBanner and one for
 * VideoAudio, both run asynchronously. The list is rebuilt whenever either query's results change.
 * refresh gives access to the network call separately, and the list only sees its effect through
 * changes to those Realm tables.
 */
package com.pritedor.mall.module.community.viewmodel;

import com.pritedor.mall.base.BaseViewModel;
import com.pritedor.mall.modle.api.ComAPI;
import com.pritedor.mall.modle.entry.ComBanner;
import com.pritedor.mall.modle.entry.ComMultipleEntry;
import com.pritedor.mall.modle.entry.VideoAudio;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.realm.RealmResults;

import java.util.ArrayList;

public class ComViewModel extends BaseViewModel {
    /**
     * filter drops emissions before a query has loaded, and combineLatest waits until both queries
     * have emitted once, then rebuilds the list on every later change to either one.
     */
    public Flowable<ArrayList<ComMultipleEntry>> comEntryObservable = Flowable.combineLatest(realm().where(ComBanner.class).findAllAsync().asFlowable().filter(RealmResults::isLoaded),
            realm().where(VideoAudio.class).findAllAsync().asFlowable().filter(RealmResults::isLoaded), new BiFunction<RealmResults<ComBanner>, RealmResults<VideoAudio>, ArrayList<ComMultipleEntry>>() {
                @Override
                public ArrayList<ComMultipleEntry> apply(RealmResults<ComBanner> comBanners, RealmResults<VideoAudio> videoAudios) throws Exception {
                    ArrayList<ComMultipleEntry> entries = new ArrayList<>();
                    ArrayList<Object> banners = new ArrayList<>();
                    if (comBanners != null && comBanners.size() > 0) {
                        banners.addAll(comBanners);
                    }
                    // The banner and icon entries are added even when empty, so the list always
                    // has four entries in the order banner, icon, video, audio.
                    entries.add(new ComMultipleEntry(ComMultipleEntry.BANNER, banners));
                    entries.add(new ComMultipleEntry(ComMultipleEntry.ICON));
                    ArrayList<Object> videos = new ArrayList<>();
                    ArrayList<Object> audios = new ArrayList<>();
                    if (videoAudios != null && videoAudios.size() > 0) {
                        // type 0 is a video, anything else an audio
                        for (VideoAudio v : videoAudios) {
                            if (v.realmGet$type() == 0) {
                                videos.add(v);
                            }else {
                                audios.add(v);
                            }
                        }
                    }
                    entries.add(new ComMultipleEntry(ComMultipleEntry.VIDEO,videos));
                    entries.add(new ComMultipleEntry(ComMultipleEntry.AUDIO,audios));
                    return entries;
                }
            });

    public Observable<Boolean> refresh(){
        // Returns ComAPI.comList unchanged; comEntryObservable never reads this Boolean.
        return ComAPI.comList();
    }
}
