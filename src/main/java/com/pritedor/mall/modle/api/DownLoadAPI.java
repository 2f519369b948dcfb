package com.pritedor.mall.modle.api;

import android.os.Environment;

import com.pritedor.mall.Application;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads a material's files into the app's own storage: its pictures (imgs + "." + i + ".jpg")
 * into Pictures, its video into Movies. The work is done when subscribed, on the caller's
 * scheduler; any failed file fails the whole call.
 */
public class DownLoadAPI {

    private static final OkHttpClient client = new OkHttpClient();

    public static Observable<List<File>> downloadImages(String imgs, int imgsCount) {
        return Observable.fromCallable(() -> {
            List<File> files = new ArrayList<>();
            for (int i = 0; i < imgsCount; i++) {
                files.add(download(imgs + "." + i + ".jpg", Environment.DIRECTORY_PICTURES));
            }
            return files;
        });
    }

    public static Observable<File> downloadMedia(String videoUrl) {
        return Observable.fromCallable(() -> download(videoUrl, Environment.DIRECTORY_MOVIES));
    }

    private static File download(String url, String type) throws IOException {
        File dir = Application.sharedInstance.getExternalFilesDir(type);
        File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("下载失败：" + response.code());
            }
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.writeAll(response.body().source());
            }
        }
        return file;
    }
}
