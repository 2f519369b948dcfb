/*
 * Lets the user pick either up to nine images or one video for a product, add text, and publish it
 * as material. Picked paths go into medias, which always ends in a placeholder entry, while type
 * records which kind was chosen. Taps on the add and delete views in the grid drive choosePics,
 * openPic or openMedia, and the picker's answer arrives in onActivityResult, which inserts new
 * paths before the placeholder. Images go straight to ProductAPI.publishPics. A video is first
 * probed for frame and duration, recompressed with FFmpeg in onOK, then published with progress,
 * and its compressed copy is deleted afterwards. A successful publish posts UploadMaterialEvent
 * and closes the screen.
 */
package com.pritedor.mall.module.product;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.baoyz.actionsheet.ActionSheet;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.pritedor.mall.Application;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.entry.event.UploadMaterialEvent;
import com.pritedor.mall.module.product.adapter.UploadMaterialAdapter;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class UploadMaterialActivity extends BaseAppActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.edit_text)
    EditText editText;

    /**
     * Backing list shared with the adapter; changes made here appear only after
     * notifyDataSetChanged.
     */
    private ArrayList<String> medias;
    private UploadMaterialAdapter materialAdapter;

    private int type = -1; // -1: 初始状态 0：图片 1: 视频
    /**
     * Shared by both pickers; onActivityResult reads any OK result through Boxing without
     * comparing this code.
     */
    private static final int REQUEST_CODE = 2;
    /**
     * Set from the first list entry in uploadVideo and read later by the FFmpeg callback as the
     * input file.
     */
    private String videoPath;

    /**
     * Product id from the intent; 0 when absent.
     */
    private int id = 0;
    private FFmpeg ffmpeg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload_material);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getIntExtra("id", 0);
        }
        // One FFmpeg instance for the screen; onDestroy stops any command it is still running.
        ffmpeg = FFmpeg.getInstance(getApplicationContext());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        medias = new ArrayList();
        // The trailing placeholder; real paths are always inserted before it, so the data size is
        // the number of chosen items plus one.
        medias.add("");
        materialAdapter = new UploadMaterialAdapter(R.layout.item_upload_material_image, medias);
        recyclerView.setAdapter(materialAdapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 10dp of space to the right of and below every cell of the three-column
                // grid.
                outRect.right = outRect.bottom = DensityUtils.dp2px(parent.getContext(), 10);
            }
        });

        materialAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.add_container:
                        // The size includes the placeholder, so 10 means nine images are already
                        // chosen.
                        if (type == 0 && materialAdapter.getData().size() >= 10) {
                            ToastUtils.showToast("最多选择9张图片");
                            return;
                        }

                        // Likewise, 2 means one video is already there.
                        if (type == 1 && materialAdapter.getData().size() >= 2) {
                            ToastUtils.showToast("最多选择1个视频");
                            return;
                        }

                        // Before any choice the user picks a kind; after that, the add tile
                        // reopens the picker for the kind already chosen.
                        switch (type) {
                            case -1:
                                choosePics();
                                break;
                            case 0:
                                openPic();
                                break;
                            case 1:
                                openMedia();
                                break;
                        }
                        break;
                    case R.id.delete:
                        // Removes by adapter position; when only the placeholder is left, type
                        // goes back to -1 so the next add offers both kinds again.
                        materialAdapter.getData().remove(position);
                        if (materialAdapter.getData().size() == 1) {
                            type = -1;
                        }
                        materialAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    private void choosePics() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("上传图片", "上传视频")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 0 is the image button and 1 the video button, in the order given
                        // to setOtherButtonTitles; type is set before the picker opens.
                        if (index == 0) {
                            type = 0;
                            openPic();
                        } else if (index == 1) {
                            type = 1;
                            openMedia();
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }
                }).show();
    }

    private void openPic() {
        // Multi-image mode with a camera entry shown using the given icon.
        Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.mipmap.icon_material))
                .withIntent(this, BoxingActivity.class)
                .start(this, REQUEST_CODE);
    }

    private void openMedia() {
        Boxing.of(new BoxingConfig(BoxingConfig.Mode.VIDEO))
                .withIntent(this, BoxingActivity.class)
                .start(this, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ArrayList<BaseMedia> baseMedias = Boxing.getResult(data);
            if (baseMedias == null || baseMedias.size() == 0) {
                return;
            }

            for (BaseMedia media : baseMedias) {
                // Images use their thumbnail path and other media the plain path; paths already in
                // the list are skipped.
                String path = media instanceof ImageMedia ? ((ImageMedia) media).getThumbnailPath() : media.getPath();
                if (!medias.contains(path)) {
                    // With nine items plus the placeholder the size is 10, so further picks are
                    // dropped; for example, picking 4 when 7 are listed adds 2 and ignores 2.
                    if (medias.size() > 9) {
                        continue;
                    }
                    // Inserting at size - 1 keeps the placeholder last.
                    medias.add(medias.size() - 1, path);
                }
            }

            materialAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both buttons share this handler; back asks for confirmation before finishing.
     */
    @OnClick({R.id.back, R.id.upload})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                new AlertDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("确定退出编辑？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.upload:
                upload();
                break;
        }
    }

    private void upload() {
        // With type -1 nothing has been picked, so upload does nothing.
        switch (type) {
            case 0:
                uploadPics();
                break;
            case 1:
                uploadVideo();
                break;
        }
    }

    private void uploadVideo() {
        // The text is required before any video work starts.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtils.showToast("请编辑内容");
            return;
        }

        // New paths go before the placeholder, so index 0 holds the chosen video.
        videoPath = materialAdapter.getItem(0);
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();

        Bitmap bitmap = null;
        int width = 0;
        int height = 0;
        long duration = 0;
        try {
            if (videoPath == null) {
                return;
            }

            // setDataSource and parseLong can throw; the catch logs and stops, and finally always
            // releases the retriever.
            metadataRetriever.setDataSource(videoPath);
            String d = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);// 获取视频时长

            // Frame taken with no time given; its width and height, or 0 when there is no frame,
            // are passed on with the bitmap to the publish step.
            bitmap = metadataRetriever.getFrameAtTime();
            if (bitmap != null) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            }
            // The duration metadata is in milliseconds.
            duration = Long.parseLong(d);

            // Anything longer than 11000 ms is rejected; for example, 12000 ms stops here while
            // 10500 ms goes on.
            if (duration > 11 * 1000) {
                ToastUtils.showToast("请上传小于10s的视频");
                return;
            }

            onOK(width, height, bitmap, duration);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            // release() declares IOException from Android 10 on; nothing is left to do if it fails.
            try {
                metadataRetriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a blocking progress dialog, loads the FFmpeg binary, then runs the compression. Every
     * failure path dismisses the dialog and shows the same failure alert, and success hands the
     * compressed file to publishVideo.
     */
    void onOK(final int width, final int height, final Bitmap bm, final long duration) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage("视频处理中，请稍后...");
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Max is in whole seconds, e.g. 8500 ms gives 8, matching the seconds parsed from FFmpeg's
        // output below.
        dialog.setMax((int) (duration / 1000));
        dialog.setProgress(0);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();

        try {
            ffmpeg.loadBinary(new FFmpegLoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    dialog.dismiss();
                    showCompressFailure();
                }

                @Override
                public void onSuccess() {
                    // Output always goes to the same compressed file, which -y lets FFmpeg
                    // overwrite.
                    String currentOutputVideoPath =
                            Application.sharedInstance.getCompressedVideoFile().getAbsolutePath();
                    // Re-encodes the video with libx264 at the ultrafast preset and CRF 23, copies
                    // the audio stream unchanged, and moves the index to the start of the file.
                    String[] ffmpegCmd = new String[]{
                            "-y",
                            "-i",
                            videoPath,
                            "-strict",
                            "-2",
                            "-preset",
                            "ultrafast",
                            "-crf",
                            "23",
                            "-movflags",
                            "faststart",
                            "-c:v",
                            "libx264",
                            "-acodec",
                            "copy",
                            currentOutputVideoPath
                    };
                    try {
                        // FFmpeg progress lines report the encoded position as time=hh:mm:ss.xx.
                        Pattern regexp = Pattern.compile("time=([0-9:\\.]+)");
                        FFmpegExecuteResponseHandler ffmpegResp = new FFmpegExecuteResponseHandler() {
                            @Override
                            public void onSuccess(String message) {
                                dialog.setProgress(dialog.getMax());
                                dialog.dismiss();

                                ToastUtils.showToast("处理成功");
                                publishVideo(width, height, bm, currentOutputVideoPath, duration);
                            }

                            @Override
                            public void onProgress(String message) {
                                Matcher matcher = regexp.matcher(message);
                                if (matcher.find()) {
                                    String timeStr = matcher.group(1);
                                    // convert "hh:mm:ss.xx" into seconds
                                    String[] parts = timeStr.split(":");
                                    double seconds = 0.0;
                                    for (int i = 0; i < parts.length; i++) {
                                        // Each field is weighted by a power of 60 counted from the
                                        // right, e.g. 00:01:05.50 gives 0*3600 + 1*60 + 5.5 =
                                        // 65.5.
                                        seconds += Double.parseDouble(parts[i]) * Math.pow(60.0, parts.length - i - 1);
                                    }
                                    // Capped at the dialog max and truncated to whole seconds,
                                    // since the parsed time can pass the probed duration.
                                    dialog.setProgress((int) Math.min(seconds, dialog.getMax()));
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                dialog.dismiss();
                                showCompressFailure();
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        // Throws if a command is already running on this FFmpeg instance, which is
                        // handled below like any other failure.
                        ffmpeg.execute(ffmpegCmd, ffmpegResp);
                    } catch (FFmpegCommandAlreadyRunningException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        showCompressFailure();
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
            dialog.dismiss();
            showCompressFailure();
        }
    }

    /**
     * Uploads the compressed video and frame through ProductAPI with upload progress shown. On
     * success it removes the temporary file, shows the server's data message, posts
     * UploadMaterialEvent and closes.
     */
    private void publishVideo(int width, int height, Bitmap bitmap, String videoPath, long duration) {
        ProgressDialog mCoverUploadDialog = new ProgressDialog(this);
        mCoverUploadDialog.setTitle("温馨提示");
        mCoverUploadDialog.setMessage("素材发布中，请稍后...");
        mCoverUploadDialog.setIndeterminate(false);
        mCoverUploadDialog.setMax(100);
        mCoverUploadDialog.setCancelable(false);
        mCoverUploadDialog.setCanceledOnTouchOutside(false);
        mCoverUploadDialog.setProgress(0);
        mCoverUploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mCoverUploadDialog.show();

        String content = editText.getText().toString().trim();
        com.pritedor.mall.modle.api.ProductAPI.publishVideo(this, id, content, videoPath, bitmap,
                width, height, (int) (duration / 1000),
                new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize,
                            long totalSize) {
                        // Max is reset on every callback to the total byte count, so the bar shows
                        // bytes sent out of bytes total.
                        mCoverUploadDialog.setMax((int) totalSize);
                        mCoverUploadDialog.setProgress((int) currentSize);
                    }
                })
                .subscribe(jsonObject -> {
                    mCoverUploadDialog.dismiss();
                    // The compressed copy is deleted only on success; after an error it stays
                    // until the next compression overwrites it.
                    deleteCompressVideo(videoPath);

                    // The response's data field is shown as the success message.
                    ToastUtils.showToast(jsonObject.get("data").getAsString());

                    EventBus.getDefault().post(new UploadMaterialEvent());
                    finish();
                }, throwable -> {
                    throwable.printStackTrace();
                    mCoverUploadDialog.dismiss();
                    ToastUtils.showToast(throwable.getMessage());
                });
    }

    private void showCompressFailure() {
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("视频处理失败!")
                .setNegativeButton("确定", null)
                .show();
    }

    private void uploadPics() {
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请编辑内容");
            return;
        }

        List<String> medias = materialAdapter.getData();
        // One entry means only the placeholder is present, so nothing is sent.
        if (medias.size() <= 1) {
            return;
        }

        com.pritedor.mall.view.ProgressDialog progressDialog = new com.pritedor.mall.view.ProgressDialog(this);
        progressDialog.setMessage("发布中").show();
        com.pritedor.mall.modle.api.ProductAPI.publishPics(this, id, content, medias)
                .subscribe(jsonObject -> {
                    progressDialog.dismiss();
                    ToastUtils.showToast(jsonObject.get("data").getAsString());

                    EventBus.getDefault().post(new UploadMaterialEvent());
                    finish();
                }, throwable -> {
                    progressDialog.dismiss();
                    ToastUtils.showToast(throwable.getMessage());
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops a compression that is still running when the screen is destroyed.
        if (ffmpeg.isFFmpegCommandRunning()) {
            ffmpeg.killRunningProcesses();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void deleteCompressVideo(String currentOutputVideoPath) {
        // File deletion runs off the main thread, and failures are only logged.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    File file = new File(currentOutputVideoPath);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        }.execute();
    }
}
