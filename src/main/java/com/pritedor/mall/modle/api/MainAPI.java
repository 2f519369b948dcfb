/*
 * Wraps the home-screen, search, version and message calls on the inherited base object in RxJava
 * observables delivered on the Android main thread. mainInfo rewrites the cached banners,
 * recommendations and announcements in one Realm transaction and returns only the message-count
 * object, so screens read everything else from Realm. The search methods parse Article lists with
 * Gson, and version fills the nested Version holder.
 */
package com.pritedor.mall.modle.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pritedor.mall.modle.entry.Announcement;
import com.pritedor.mall.modle.entry.Article;
import com.pritedor.mall.modle.entry.MainBanner;
import com.pritedor.mall.modle.entry.RecommendBig;
import com.pritedor.mall.modle.entry.RecommendNor;
import com.pritedor.mall.modle.entry.tuple.Tuple1;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class MainAPI extends API{

    /**
     * Emits the mesNum object from the response, and as a side effect replaces four cached tables.
     */
    public static Observable<JsonObject> mainInfo() {
        return base.mainInfo()
                .map(new Function<JsonObject, JsonObject>() {
                    @Override
                    public JsonObject apply(JsonObject jsonObject) throws Exception {
                        JsonObject data = jsonObject.getAsJsonObject("data");
                        // Opened, used and closed within this mapper, so the thread-confined Realm
                        // never leaves the thread that runs it.
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        // The four tables are emptied inside the transaction, so the cancel in the
                        // catch restores them if any insert fails.
                        RealmResults<MainBanner> res = realm.where(MainBanner.class).findAll();
                        if (res!=null && res.size()>0){
                            res.deleteAllFromRealm();
                        }
                        RealmResults<RecommendNor> res1 = realm.where(RecommendNor.class).findAll();
                        if (res1!=null && res1.size()>0){
                            res1.deleteAllFromRealm();
                        }
                        RealmResults<RecommendBig> recommendBigs = realm.where(RecommendBig.class).findAll();
                        if (recommendBigs!=null && recommendBigs.size()>0){
                            recommendBigs.deleteAllFromRealm();
                        }
                        RealmResults<Announcement> res2 = realm.where(Announcement.class).findAll();
                        if (res2!=null && res2.size()>0){
                            res2.deleteAllFromRealm();
                        }
                        try {
                            JsonArray recommend = data.getAsJsonArray("recommend");
                            if (recommend!=null && recommend.size()>0){
                                // the position in the list serves as the primary key
                                for (int i =0;i<recommend.size();i++){
                                    // Every RecommendNor row was just deleted, so the ids 0 to n-1
                                    // from this refresh cannot clash with leftover rows. For
                                    // example, a list of three items is stored under ids 0, 1 and
                                    // 2.
                                    recommend.get(i).getAsJsonObject().addProperty("id",i);
                                }
                                realm.createOrUpdateAllFromJson(RecommendNor.class,recommend.toString());
                            }
                            JsonArray recommendBigList = data.getAsJsonArray("recommendBigList");
                            if (recommendBigList!=null && recommendBigList.size()>0){
                                realm.createOrUpdateAllFromJson(RecommendBig.class,recommendBigList.toString());
                            }
                            JsonArray banner = data.getAsJsonArray("banner");
                            if (banner!=null && banner.size()>0){
                                realm.createOrUpdateAllFromJson(MainBanner.class,banner.toString());
                            }
                            JsonArray announcement = data.getAsJsonArray("announcement");
                            if (announcement!=null && announcement.size() >0){
                                realm.createOrUpdateAllFromJson(Announcement.class,announcement.toString());
                            }
                            // The commit comes last, so all four tables change together or none
                            // do.
                            realm.commitTransaction();
                        }catch (Exception e){
                            // A null data object also lands here, because the first getAsJsonArray
                            // call throws; the deletions are then undone.
                            if (realm.isInTransaction()){
                                realm.cancelTransaction();
                            }
                            e.printStackTrace();
                        }finally {
                            realm.close();
                        }
                        // This runs after the Realm is closed and outside the try. A null data
                        // object therefore throws here, and the subscriber receives an error.
                        return data.getAsJsonObject("mesNum");
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The data field is an array of objects, and only each name string is kept, in server order.
     * An element without a name throws and errors the observable.
     */
    public static Observable<ArrayList<String>> searchKey() {
        return base.searchKey()
                .map(jsonObject -> {
                    ArrayList<String>notes = new ArrayList<>();
                    JsonArray searchKeys = jsonObject.getAsJsonArray("data");
                    if (searchKeys!=null && searchKeys.size()>0){
                        for (int i = 0;i<searchKeys.size();i++){
                            JsonObject key = searchKeys.get(i).getAsJsonObject();
                            notes.add(key.get("name").getAsString());
                        }
                    }
                    return notes;
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unpaged search: it reads only contents and ignores any nextPage. With no data object it
     * returns an empty list.
     */
    public static Observable<ArrayList<Article>> mainSearch(String s) {
        return base.mainSearch(s)
                .map(jsonObject -> {
                    ArrayList<Article> noteChapters = new ArrayList<>();
                    JsonObject data = jsonObject.getAsJsonObject("data");
                    if (data!=null){
                        JsonArray contents = data.getAsJsonArray("contents");
                        if (contents!=null && contents.size() >0){
                            Gson gson = new Gson();
                            for(int i=0;i<contents.size();i++){
                                noteChapters.add(gson.fromJson(contents.get(i),Article.class));
                            }
                        }
                    }

                    return noteChapters;
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paged search. The tuple's list is assigned only when contents has entries, so an empty page
     * leaves t at whatever Tuple1 starts with.
     */
    public static Observable<Tuple1<ArrayList<Article>>> search(String arg, int current) {
        return base.searchDetail(arg,current)
                .map(jsonObject -> {
                    Tuple1<ArrayList<Article>>tu = new Tuple1<>();
                    ArrayList<Article> noteChapters = new ArrayList<>();
                    JsonObject data = jsonObject.getAsJsonObject("data");
                    if (data!=null){
                        // A data object without nextPage throws here, and with no catch the
                        // observable errors.
                        tu.cursor = data.get("nextPage").getAsInt();
                        JsonArray contents = data.getAsJsonArray("contents");
                        if (contents!=null && contents.size() >0){
                            Gson gson = new Gson();
                            for(int i=0;i<contents.size();i++){
                                noteChapters.add(gson.fromJson(contents.get(i),Article.class));
                            }
                            tu.t = noteChapters;
                        }
                    }
                    return tu;
                }).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Version> version() {
        // The argument 2 is passed through as given. A missing url, versionState or update_flag
        // throws. A missing data object yields a Version with default fields.
        return base.version(2)
                .map(jsonObject -> {
                    Version version = new Version();
                    JsonObject data = jsonObject.getAsJsonObject("data");
                    if (data!=null){
                        version.url = data.get("url").getAsString();
                        version.versionState = data.get("versionState").getAsInt();
                        // The JSON key update_flag is stored under the camel-case field name.
                        version.updateFlag = data.get("update_flag").getAsInt();
                    }
                    return version;
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits only the data object of the response; messages below does the same with a different
     * base call.
     */
    public static Observable<JsonObject> getActivity() {
        return base.getActivity()
                .map(jsonObject -> jsonObject.getAsJsonObject("data"))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<JsonObject> messages() {
        return base.messages()
                .map(jsonObject -> jsonObject.getAsJsonObject("data"))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Plain holder filled by version(). Its fields keep Java defaults (null, 0, 0) when the
     * response has no data object.
     */
    public static class Version {
        public String url;
        public int versionState;
        public int updateFlag;

    }
}
