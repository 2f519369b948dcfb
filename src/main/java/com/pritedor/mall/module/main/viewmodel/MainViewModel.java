/*
 * Builds the home screen's list of typed rows from four local Realm tables, and exposes the
 * network call that fetches home data. The combiner turns each emitted set of results into a fresh
 * ArrayList in a fixed order: one banner row, an announcement row when there are announcements,
 * one icon row, then one row per normal recommendation and one row per big recommendation. refresh
 * only returns the request; the row list follows the Realm tables, not that response.
 */
package com.pritedor.mall.module.main.viewmodel;

import com.google.gson.JsonObject;
import com.pritedor.mall.base.BaseViewModel;
import com.pritedor.mall.modle.api.MainAPI;
import com.pritedor.mall.modle.entry.Announcement;
import com.pritedor.mall.modle.entry.MainBanner;
import com.pritedor.mall.modle.entry.MultipleEntry;
import com.pritedor.mall.modle.entry.RecommendBig;
import com.pritedor.mall.modle.entry.RecommendNor;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.functions.Function4;
import io.realm.RealmResults;

import java.util.ArrayList;

public class MainViewModel extends BaseViewModel {

    /**
     * The list is emitted once all four queries have loaded, and again whenever one of them
     * changes; a table the refresh leaves untouched (no announcements) emits no new result.
     */
    public Flowable<ArrayList<MultipleEntry>> mainEntryObservable = Flowable.combineLatest(
            realm().where(RecommendNor.class).findAllAsync().asFlowable().filter(RealmResults::isLoaded),
            realm().where(RecommendBig.class).findAllAsync().asFlowable().filter(RealmResults::isLoaded),
            realm().where(MainBanner.class).findAllAsync().asFlowable().filter(RealmResults::isLoaded),
            realm().where(Announcement.class).findAllAsync().asFlowable().filter(RealmResults::isLoaded),
            new Function4<RealmResults<RecommendNor>, RealmResults<RecommendBig>, RealmResults<MainBanner>, RealmResults<Announcement>, ArrayList<MultipleEntry>>() {
                @Override
                public ArrayList<MultipleEntry> apply(RealmResults<RecommendNor> recommendNors, RealmResults<RecommendBig> recommendBigs, RealmResults<MainBanner> mainBanners, RealmResults<Announcement> announcements) throws Exception {

                    // A new list is built on every emission. For 2 banners, no announcements, 3
                    // normal and 1 big recommendation it holds 1 + 0 + 1 + 3 + 1 = 6 rows.
                    ArrayList<MultipleEntry> mainEntries = new ArrayList<>();

                    // The banner row is added even when this list stays empty, so it is always the
                    // first row.
                    ArrayList<MainBanner> mainBannerArrayList = new ArrayList<>();
                    if (mainBanners != null && mainBanners.size() > 0) {
                        mainBannerArrayList.addAll(mainBanners);
                    }

                    ArrayList<Announcement> announcementArrayList = new ArrayList<>();
                    if (announcements != null && announcements.size() > 0) {
                        announcementArrayList.addAll(announcements);
                    }

                    //轮播图
                    mainEntries.add(new MultipleEntry(MultipleEntry.BANNER, mainBannerArrayList));

                    // Unlike the banner, the announcement row is left out entirely when there are
                    // no announcements.
                    if (announcementArrayList.size() > 0) {
                        mainEntries.add(new MultipleEntry(MultipleEntry.ANNOUNCEMENT, announcementArrayList));
                    }

                    //精品推荐
                    mainEntries.add(new MultipleEntry(MultipleEntry.ICON));

                    //精品推荐小
                    if (recommendNors != null && recommendNors.size() > 0) {
                        // Each recommendation becomes its own row, in the order the results are
                        // read.
                        for (int i = 0; i < recommendNors.size(); i++) {
                            mainEntries.add(new MultipleEntry(MultipleEntry.RECOMMEND_NOR, recommendNors.get(i)));
                        }
                    }

                    //精品推荐大
                    if (recommendBigs != null && recommendBigs.size() > 0) {
                        for (int i = 0; i < recommendBigs.size(); i++) {
                            mainEntries.add(new MultipleEntry(MultipleEntry.RECOMMEND_BIG, recommendBigs.get(i)));
                        }
                    }

                    return mainEntries;
                }
            }
    );

    /**
     * Nothing is requested until the caller subscribes to the returned stream.
     */
    public Observable<JsonObject> refresh() {
        return MainAPI.mainInfo();
    }
}
