/*
 * Uploads local files and bitmaps to OSS storage with temporary credentials. Each public method
 * first calls token with an upload category. token turns the server reply into an
 * OSSFederationToken plus a key prefix. The method then builds an OSSClient whose credential
 * provider returns that token and puts objects under keys that begin with the prefix. Each upload
 * is an Observable.create that either emits the object key and completes, or emits the SDK's
 * ClientException or ServiceException. Multi-file methods join the per-file observables with
 * combineLatest, so one list or pair is emitted after every upload has produced its key.
 */
package com.pritedor.mall.modle.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.google.gson.JsonObject;
import com.pritedor.mall.modle.entry.tuple.Tuple2;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OSSAPI extends API {

    /**
     * A JVM system property can override the endpoint; otherwise the built-in default is used for
     * every client in this class.
     */
    private static final String endpoint = System.getProperty("mall.oss.endpoint", "https://oss-cn-shanghai.aliyuncs.com");

    /**
     * The reply's data must carry accessKeyId, accessKeySecret, securityToken, expiration and
     * path. A missing field makes the map throw, so the subscriber gets an error before any upload
     * starts. x0 holds the credentials and x1 the key prefix.
     */
    private static Observable<Tuple2<OSSFederationToken, String>> token(String type) {
        return base.ossToken(type).map(response -> {
            Tuple2<OSSFederationToken, String> tuple = new Tuple2<>();
            JsonObject data = response.get("data").getAsJsonObject();
            String accessKeyId = data.get("accessKeyId").getAsString();
            String accessKeySecret = data.get("accessKeySecret").getAsString();
            String token = data.get("securityToken").getAsString();
            String expireTime = data.get("expiration").getAsString();
            String path = data.get("path").getAsString();
            OSSFederationToken ossFederationToken = new OSSFederationToken(accessKeyId, accessKeySecret, token, expireTime);
            tuple.x0 = ossFederationToken;
            tuple.x1 = path;
            return tuple;
        });
    }
    //上传头像
    public static Observable<String> uploadAvatar(Context context, String filePath) {
        // A fresh token is requested on each call, and the provider keeps returning that same
        // token without refreshing it.
        return token("picture").flatMap(tuple -> Observable.create(subscriber -> {
            OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    return tuple.x0;
                }
            };
            OSS oss = new OSSClient(context, endpoint, credentialProvider);
            // A random UUID keeps avatar keys distinct. The key is prefix + uuid + ".jpg",
            // whatever the file's actual format.
            String uuid =  UUID.randomUUID().toString();
            String suffix = "jpg";
            String key = tuple.x1 + uuid + "." + suffix;
            // 构造上传请求
            PutObjectRequest put = new PutObjectRequest("tytsucai", key, filePath);
            try {
                // putObject blocks until the upload ends, so it runs on the subscribing thread.
                // The object key, not a full address, is emitted.
                oss.putObject(put);
                subscriber.onNext(key);
                subscriber.onComplete();
            } catch (ClientException e) {
                subscriber.onError(e);
            } catch (ServiceException e) {
                subscriber.onError(e);
            }
        }));
    }

    /**
     * The caller supplies the object name here, so the key is prefix + fileName, and the same
     * fileName always yields the same key.
     */
    public static Observable<String> generateShareCover(Context context, String fileName, String filePath) {
        return token("shareCover").flatMap(tuple -> Observable.create(subscriber -> {
            OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    return tuple.x0;
                }
            };
            OSS oss = new OSSClient(context, endpoint, credentialProvider);
            String key = tuple.x1 + fileName;
            Log.e("Info", "path:" + tuple.x1);
            // Writes to a different fixed bucket from the avatar and certification uploads.
            PutObjectRequest put = new PutObjectRequest("weipai-videos", key, filePath);
            try {
                oss.putObject(put);
                subscriber.onNext(key);
                subscriber.onComplete();
            } catch (ClientException e) {
                e.printStackTrace();
                subscriber.onError(e);
            } catch (ServiceException e) {
                e.printStackTrace();
                subscriber.onError(e);
            }
        }));
    }

    //审核图片
    public static Observable<List<String>> uploadCertificationImages(Context context, List<String> files) {
        // All files share one token and one UUID. File i gets key prefix + uuid + "." + i +
        // ".jpg", so two files give keys ending in .0.jpg and .1.jpg. urls is filled in the same
        // order before any upload runs.
        return token("certification").flatMap(tuple2 -> {
            List<Observable<String>> resultObservables = new ArrayList<>();
            String file = UUID.randomUUID().toString();
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                String suffix = "jpg";
                String key = tuple2.x1 + file + "." + i + "." + suffix;
                urls.add(key);
                resultObservables.add(uploadCertification(context, key, files.get(i), tuple2.x0));
            }
            // combineLatest waits until every upload has emitted its key, then emits urls once.
            // The first failing upload ends the stream with its error, and an empty files list
            // completes without emitting.
            return Observable.combineLatest(resultObservables, args -> urls);
        });
    }

    /**
     * Puts one file under a key and token that the caller has already prepared; only
     * uploadCertificationImages calls it.
     */
    private static Observable<String> uploadCertification(Context context, String key, String path, OSSFederationToken token) {
        return Observable.create(e -> {
            OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    return token;
                }
            };
            OSS oss = new OSSClient(context, endpoint, credentialProvider);
            PutObjectRequest put = new PutObjectRequest("tyt-auth-verify", key, path);
            try {
                oss.putObject(put);
                e.onNext(key);
                e.onComplete();
            } catch (ClientException ee) {
                e.onError(ee);
            } catch (ServiceException ee) {
                e.onError(ee);
            }
        });
    }

    /**
     * Uploads a cover bitmap and a video under one shared UUID, so the two keys differ only in the
     * .jpg and .mp4 suffix. The emitted pair holds the cover key in x0 and the video key in x1.
     * Only the video upload reports progress, through cb.
     */
    public static Observable<Tuple2<String, String>> uploadMedia(Context context, String videoPath, Bitmap bitmap, OSSProgressCallback<PutObjectRequest> cb) {
        return token("video").flatMap(tuple2 -> {
            final String file = UUID.randomUUID().toString();
            final String path = tuple2.x1;
            // data starts out holding the uuid and the prefix, but both fields are overwritten
            // with the two keys before it is emitted.
            final Tuple2<String, String> data = new Tuple2<>();
            data.x0 = file;
            data.x1 = path;
            // Both providers return the token fetched in this call, and each client gets its own
            // provider instance.
            final OSSFederationCredentialProvider imageOssProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    return tuple2.x0;
                }
            };
            final OSSFederationCredentialProvider videoOSSProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    return tuple2.x0;
                }
            };
            Observable<String> coverUpload = Observable.create(e -> {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The bitmap is JPEG-encoded at quality 90 in memory and uploaded as a byte array,
                // so no temporary file is written.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                byte[] bytes = baos.toByteArray();
                OSS oss = new OSSClient(context, endpoint, imageOssProvider);
                String suffix = "jpg";
                String key = path + file + "." + suffix;
                PutObjectRequest put = new PutObjectRequest("tyt-videos", key, bytes);
                try {
                    oss.putObject(put);
                    e.onNext(key);
                    e.onComplete();
                } catch (ClientException ee) {
                    e.onError(ee);
                } catch (ServiceException ee) {
                    e.onError(ee);
                }
            });
            Observable<String> videoUpload = Observable.create(e -> {
                OSS oss = new OSSClient(context, endpoint, videoOSSProvider);
                String suffix = "mp4";
                String key = path + file + "." + suffix;
                PutObjectRequest put = new PutObjectRequest("tyt-videos", key, videoPath);
                // Video progress events go to the caller's callback; the cover upload has no
                // callback.
                put.setProgressCallback(cb);
                try {
                    oss.putObject(put);
                    e.onNext(key);
                    e.onComplete();
                } catch (ClientException ee) {
                    e.onError(ee);
                } catch (ServiceException ee) {
                    e.onError(ee);
                }
            });
            // Each upload emits once, so one pair is emitted after both finish, and an error in
            // either ends the stream. combineLatest subscribes to the sources in order and each
            // put blocks, so the cover upload completes before the video upload starts.
            return Observable.combineLatest(coverUpload, videoUpload, (url1, url2) -> {
                //url1 封面
                //url2 视频
                Log.e("AAA", url1);
                Log.e("AAA", url2);
                data.x0 = url1;
                data.x1 = url2;
                return data;
            });
        });
    }


    /**
     * @param imgs urlList中传递的最后一个为 视频url
     */
    public static Observable<List<String>> uploadImages(Context context, List<String> imgs) {
        // Uses the video token category and uploads every element except the last as an image. For
        // example, a list of three uploads elements 0 and 1 under keys prefix + uuid + ".0.jpg"
        // and ".1.jpg".
        return token("video").flatMap(tuple2 -> {
            String file = UUID.randomUUID().toString();
            List<Observable<String>> resultObservables = new ArrayList<>();
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < imgs.size() - 1; i++) {
                String suffix = "jpg";
                String key = tuple2.x1 + file + "." + i + "." + suffix;
                String path = tuple2.x1 + file;
                // Each urls entry is prefix + uuid, without the index and suffix used in that
                // image's upload key.
                urls.add(path);
                resultObservables.add(uploadImage(context, key, imgs.get(i), tuple2.x0));
            }
            // Emits urls once all image uploads have produced their keys. With one or zero
            // elements nothing is uploaded, and the stream completes without emitting.
            return Observable.combineLatest(resultObservables, args -> urls);
        });
    }

    /**
     * Same single-object put as uploadCertification, but into the video bucket.
     */
    private static Observable<String> uploadImage(Context context, String key, String path, OSSFederationToken token) {
        return Observable.create(e -> {
            OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    return token;
                }
            };
            OSS oss = new OSSClient(context, endpoint, credentialProvider);
            PutObjectRequest put = new PutObjectRequest("tyt-videos", key, path);
            try {
                oss.putObject(put);
                e.onNext(key);
                e.onComplete();
            } catch (ClientException ee) {
                e.onError(ee);
            } catch (ServiceException ee) {
                e.onError(ee);
            }
        });
    }
}
