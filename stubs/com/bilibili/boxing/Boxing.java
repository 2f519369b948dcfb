// Stand-in for Boxing (media picker) on this host; not the real library. The gallery is the device's:
// the picker screen here is com.bilibili.boxing_impl.ui.BoxingActivity, a plain list of pictures.
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.model.entity.impl.VideoMedia;

import java.util.ArrayList;

/**
 * Starts the picker for a result; the picked files come back in the result Intent and are read
 * with getResult.
 */
public class Boxing {

    /** The result Intent's list of picked file paths (written by the picker screen). */
    public static final String EXTRA_RESULT = "com.bilibili.boxing.Boxing.result";

    /** File names the gallery counts as videos. */
    public static final String VIDEO_FILES = ".*\\.(mp4|3gp|mkv|webm|mov)";

    private final BoxingConfig config;
    private Intent intent;

    private Boxing(BoxingConfig config) {
        this.config = config;
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    public Boxing withIntent(Context context, Class<?> picker) {
        intent = new Intent(context, picker);
        intent.putExtra(BoxingConfig.EXTRA_MODE, config.getMode().name());
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked media (videos by their file type, the rest pictures), or null when the Intent carries none. */
    public static ArrayList<BaseMedia> getResult(Intent data) {
        if (data == null || data.getStringArrayListExtra(EXTRA_RESULT) == null) {
            return null;
        }
        ArrayList<BaseMedia> medias = new ArrayList<>();
        for (String path : data.getStringArrayListExtra(EXTRA_RESULT)) {
            medias.add(path.toLowerCase().matches(VIDEO_FILES) ? new VideoMedia(path) : new ImageMedia(path));
        }
        return medias;
    }
}
