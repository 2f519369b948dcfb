package com.pritedor.mall;

import android.content.SharedPreferences;

import java.io.File;
import java.util.UUID;

import io.realm.Realm;

/**
 * The app's process-wide state: the shared instance used as a Context, and the one Realm opened on
 * the main thread and kept open for the app's life.
 */
public class Application extends android.app.Application {

    public static Application sharedInstance;

    public Realm sharedRealm;

    @Override
    public void onCreate() {
        super.onCreate();
        sharedInstance = this;
        Realm.init(this);
        sharedRealm = Realm.getDefaultInstance();
    }

    /**
     * A random id made on first use and kept in the app's preferences.
     */
    public String getDeviceUUID() {
        SharedPreferences preferences = getSharedPreferences("device", MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * The external cache folder when there is one, else the internal one.
     */
    public File getDiskCacheDir() {
        File dir = getExternalCacheDir();
        return dir != null ? dir : getCacheDir();
    }

    public File getCompressedVideoFile() {
        return new File(getDiskCacheDir(), "compressed_video.mp4");
    }
}
