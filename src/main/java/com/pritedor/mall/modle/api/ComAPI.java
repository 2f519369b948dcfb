/*
 * Wraps the community-section calls on the inherited base object in RxJava observables, turning
 * each JSON envelope into entity objects or Realm records. The paged list methods read the
 * envelope's data object, put its nextPage value into the Tuple1 cursor, and parse the item array
 * with Gson into the Tuple1 list. comList instead replaces the cached ComBanner and VideoAudio
 * rows inside one Realm transaction. Every returned observable switches delivery to the Android
 * main thread, so parsing and Realm writes happen upstream while subscribers run on the UI thread.
 */
package com.pritedor.mall.modle.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pritedor.mall.modle.entry.Article;
import com.pritedor.mall.modle.entry.ComBanner;
import com.pritedor.mall.modle.entry.Course;
import com.pritedor.mall.modle.entry.Knowledge;
import com.pritedor.mall.modle.entry.VideoAudio;
import com.pritedor.mall.modle.entry.tuple.Tuple1;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class ComAPI extends API{

    /**
     * Parses one page of articles. The list is attached to the tuple before any parsing starts, so
     * a failure part-way still yields a tuple holding the articles read up to that point.
     */
    public static Observable<Tuple1<ArrayList<Article>>> articleList(int current) {
        return base.comList(current)
                .map(jsonObject -> {
                    JsonObject data = jsonObject.getAsJsonObject("data");
                    Tuple1<ArrayList<Article>> tu = new Tuple1<>();
                    ArrayList<Article> arrayList = new ArrayList<>();
                    tu.t = arrayList;
                    try {
                        // The cursor is read before the contents. A null data object, or a missing
                        // or non-numeric nextPage, therefore throws here and leaves the list
                        // empty. The catch swallows the exception, so the page is emitted instead
                        // of an error.
                        tu.cursor = data.get("nextPage").getAsInt();
                        JsonArray jsonArray = data.getAsJsonArray("contents");
                        if (jsonArray!=null && jsonArray.size() >0){
                            Gson gson = new Gson();
                            for (int i =0;i<jsonArray.size();i++){
                                // Gson maps each element field by field onto Article. A malformed
                                // element ends the loop, and the articles already added are kept.
                                arrayList.add(gson.fromJson(jsonArray.get(i),Article.class));
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return tu;
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes the raw response through unchanged; only the delivery thread changes.
     */
    public static Observable<JsonObject> addBrowserArticle(int id) {
        return base.addBrowserArticle(id)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<JsonObject> addLikeArticle(int id) {
        return base.addLikeArticle(id)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Refreshes the local cache of the community home page. It emits true whether the write
     * committed or was rolled back, so subscribers must read Realm to learn what is cached.
     */
    public static Observable<Boolean> comList() {
        return base.com()
                .map(jsonObject -> {
                    JsonObject data = jsonObject.getAsJsonObject("data");
                    // The Realm instance is opened and closed inside the mapper. This keeps it on
                    // the one thread that runs this lambda, as thread-confined Realm instances
                    // require.
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    try {
                        // The old banners, videos and audios are deleted inside the same
                        // transaction as the inserts. If a later step fails, cancelling undoes the
                        // deletions too, and the previous cache survives.
                        RealmResults<ComBanner> res1 = realm.where(ComBanner.class).findAll();
                        if (res1!=null && res1.size()>0){
                            res1.deleteAllFromRealm();
                        }
                        RealmResults<VideoAudio>res2 = realm.where(VideoAudio.class).findAll();
                        if (res2!=null && res2.size() >0){
                            res2.deleteAllFromRealm();
                        }
                        JsonArray banner = data.getAsJsonArray("banner");
                        if (banner!=null && banner.size()>0){
                            // Banners are stored as received; createOrUpdate replaces any row that
                            // shares a primary key.
                            realm.createOrUpdateAllFromJson(ComBanner.class,banner.toString());
                        }
                        int i = 0;
                        JsonArray videos = data.getAsJsonArray("videos");
                        if (videos!=null && videos.size() >0){
                            while (i<videos.size()){
                                JsonObject video = videos.get(i++).getAsJsonObject();
                                // Videos and audios share the VideoAudio table and are told apart
                                // by this type field: 0 here, 1 for audios below.
                                video.addProperty("type",0);
                                // entries without a sub id start at the first one
                                if (!video.has("subId") || video.get("subId").isJsonNull()){
                                    video.addProperty("subId",1);
                                }
                                // Each video is written on its own because its JSON was edited
                                // first. An element that is not an object throws and rolls back
                                // the whole refresh.
                                realm.createOrUpdateObjectFromJson(VideoAudio.class,video.toString());
                            }
                        }
                        // The counter is reset so the audio loop starts again at index 0.
                        i = 0;
                        JsonArray audios = data.getAsJsonArray("audios");
                        if (audios!=null && audios.size() >0){
                            while (i<audios.size()){
                                JsonObject audio = audios.get(i++).getAsJsonObject();
                                audio.addProperty("type",1);
                                // Same default as for videos: a missing or JSON-null subId becomes
                                // 1.
                                if (!audio.has("subId") || audio.get("subId").isJsonNull()){
                                    audio.addProperty("subId",1);
                                }
                                realm.createOrUpdateObjectFromJson(VideoAudio.class,audio.toString());
                            }
                        }
                        realm.commitTransaction();
                    }catch (Exception e){
                        if (realm.isInTransaction()){
                            realm.cancelTransaction();
                        }
                        e.printStackTrace();
                    }finally {
                        // Runs after either the commit or the cancel, so the instance is closed on
                        // both paths.
                        realm.close();
                    }
                    return true;
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same paging shape as articleList, but it reads the datas array. The five arguments are
     * forwarded to the base call unchanged.
     */
    public static Observable<Tuple1<ArrayList<VideoAudio>>> videoAudioList(int t, int sortId, int sort, int current, int size) {
        Observable<Tuple1<ArrayList<VideoAudio>>> observable = base.videoAudio(t, sortId, sort, current, size)
                .map(jsonObject -> {
                    JsonObject data = jsonObject.getAsJsonObject("data");
                    Tuple1<ArrayList<VideoAudio>> tu = new Tuple1<>();
                    ArrayList<VideoAudio> arrayList = new ArrayList<>();
                    tu.t = arrayList;
                    try {
                        tu.cursor = data.get("nextPage").getAsInt();
                        JsonArray datas = data.getAsJsonArray("datas");
                        if (datas!=null && datas.size() >0){
                            Gson gson = new Gson();
                            for (int i =0;i<datas.size();i++){
                                arrayList.add(gson.fromJson(datas.get(i),VideoAudio.class));
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return tu;
                }).observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    /**
     * Unwraps the data object. If data is missing or not an object, the mapper throws and the
     * subscriber gets an error instead of a value.
     */
    public static Observable<JsonObject> historyWatch(int id) {
        return base.historyWatch(id)
                .map(jsonObject -> jsonObject.get("data").getAsJsonObject())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Parses a page of study records the same way as videoAudioList, including swallowing errors
     * and still emitting the page.
     */
    public static Observable<Tuple1<ArrayList<VideoAudio>>> myStudy(int current, int size) {
        return base.myStudy(current, size)
                .map(jsonObject -> {
                    JsonObject data = jsonObject.getAsJsonObject("data");
                    Tuple1<ArrayList<VideoAudio>> tu = new Tuple1<>();
                    ArrayList<VideoAudio> arrayList = new ArrayList<>();
                    tu.t = arrayList;
                    try {
                        tu.cursor = data.get("nextPage").getAsInt();
                        JsonArray datas = data.getAsJsonArray("datas");
                        if (datas!=null && datas.size() >0){
                            Gson gson = new Gson();
                            for (int i =0;i<datas.size();i++){
                                arrayList.add(gson.fromJson(datas.get(i),VideoAudio.class));
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return tu;
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads one item with its courses, then marks in a second mapping step which course matches
     * the item's subId.
     */
    public static Observable<VideoAudio> courseDetail(int cId,int sId) {
        return base.courseDetail(cId,sId)
                .map(jsonObject -> {
                    // There is no try block here, so a missing data object or a parse failure
                    // reaches the subscriber as an error.
                    JsonObject data = jsonObject.get("data").getAsJsonObject();
                    Gson gson = new Gson();
                    return gson.fromJson(data.toString(),VideoAudio.class);
                })
                .map(videoAudio -> {
                    // Example: with subId 3 and courses with ids 1, 2 and 3, isPlaying becomes 0,
                    // 0 and 1. If course 3 has filerType 0, the item gets courseFree true. A
                    // response without a courses array makes this loop throw.
                    for (Course course : videoAudio.courses) {
                        if (course.realmGet$id() == videoAudio.realmGet$subId()) {
                            course.isPlaying = 1;
                            if (course.filerType == 0) {
                                videoAudio.courseFree = true;
                            }
                        } else {
                            course.isPlaying = 0;
                        }
                        // Every course receives the parent's type, so each course carries the same
                        // value as its VideoAudio.
                        course.type = videoAudio.realmGet$type();
                    }
                    return videoAudio;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paged Knowledge list that parses the same way as the other list methods: cursor first,
     * errors swallowed.
     */
    public static Observable<Tuple1<ArrayList<Knowledge>>> knowledgeList(int current, int size) {
        return base.knowledgeList(current, size)
                .map(jsonObject -> {
                    JsonObject data = jsonObject.getAsJsonObject("data");
                    Tuple1<ArrayList<Knowledge>> tu = new Tuple1<>();
                    ArrayList<Knowledge> arrayList = new ArrayList<>();
                    tu.t = arrayList;
                    try {
                        tu.cursor = data.get("nextPage").getAsInt();
                        JsonArray datas = data.getAsJsonArray("datas");
                        if (datas!=null && datas.size() >0){
                            Gson gson = new Gson();
                            for (int i =0;i<datas.size();i++){
                                arrayList.add(gson.fromJson(datas.get(i),Knowledge.class));
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return tu;
                }).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<JsonObject> addStudy(int id, int type) {
        return base.addStudy(id,type)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Parses the data object into a Knowledge. A missing data object reaches the subscriber as an
     * error.
     */
    public static Observable<Knowledge> knowledgeDetail(int id) {
        return base.knowledgeDetail(id)
                .map(jsonObject -> {
                    JsonObject data = jsonObject.get("data").getAsJsonObject();
                    Gson gson = new Gson();
                    return gson.fromJson(data.toString(),Knowledge.class);
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like addStudy, it returns the raw envelope untouched, delivered on the main thread.
     */
    public static Observable<JsonObject> uploadPaper(int id, int type) {
        return base.uploadPaper(id,type)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<JsonObject> addStudyDetail(int id, int sub) {
        return base.addStudyDetail(id,sub)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
