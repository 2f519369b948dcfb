/*
 * Settings screen for the mine section. It shows a version label and the Glide image-cache size,
 * and routes each bound row click through onClick to open another screen, clear the cache, log
 * out, or check for an update. Logging out asks for confirmation, then posts a task that wipes the
 * default Realm. The update path runs checkVersion, which may offer a dialog leading to upgrade.
 * upgrade downloads the package on a background AsyncTask, keeps it only if hasSameSignatures
 * matches it to the installed app, and then hands it to the system installer. View fields and
 * click handlers are attached by MineSettingFragment_ViewBinding.
 */
package com.pritedor.mall.module.mine;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pritedor.mall.Application;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseFragment;
import com.pritedor.mall.modle.api.MainAPI;
import com.pritedor.mall.module.setting.AboutMallActivity;
import com.pritedor.mall.module.setting.AgentInfoActivity;
import com.pritedor.mall.module.setting.IdeaFeedActivity;
import com.pritedor.mall.module.setting.PersonalDataActivity;
import com.pritedor.mall.utils.GlideCacheUtils;
import com.pritedor.mall.utils.ToastUtils;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MineSettingFragment extends BaseFragment {
    /**
     * Filled in by the binding class when the view is bound; onViewCreated writes the version
     * label into it.
     */
    @BindView(R.id.version)
    TextView version;
    /**
     * Shows the cache size label; onViewCreated fills it from GlideCacheUtils and the clean_cache
     * click resets it.
     */
    @BindView(R.id.cache_size)
    TextView cacheSize;

    /**
     * Creates the fragment with an empty argument bundle, so there are no arguments to read later.
     */
    public static MineSettingFragment newInstance() {

        Bundle args = new Bundle();

        MineSettingFragment fragment = new MineSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_mine_setting;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The version shown in the label is fixed text and is not read from the package.
        version.setText("检测更新（1.0）");
        // Cache size is measured once when the view is created; growth after that is not shown
        // until the view is created again.
        cacheSize.setText("清除缓存（" + GlideCacheUtils.getInstance().getCacheSize(_mActivity) + "）");
    }

    /**
     * Every ID listed here must also have a case below; an ID with no case is ignored because the
     * switch has no default.
     */
    @OnClick({R.id.personal_data, R.id.logout, R.id.agent_info, R.id.clean_cache, R.id.back, R.id.feed_back, R.id.update, R.id.about_mall})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal_data:
                startActivity(new Intent(_mActivity, PersonalDataActivity.class));
                break;
            case R.id.logout:
                // Logout asks for confirmation first; the negative button only dismisses, leaving
                // all data intact.
                new AlertDialog.Builder(_mActivity).setMessage("确定退出登录吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                di.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        // pop() is called first, and the Realm wipe then runs as a posted Runnable
                        // rather than directly inside the dialog callback.
                        pop();
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Deletes every object in the default Realm inside one
                                // transaction, then closes this instance; deleteAll is only
                                // allowed inside a write transaction, so beginTransaction must
                                // come first.
                                Realm instance = Realm.getDefaultInstance();
                                instance.beginTransaction();
                                instance.deleteAll();
                                instance.commitTransaction();
                                instance.close();
                            }
                        });
                    }
                }).show();
                break;
            case R.id.agent_info:
                startActivity(new Intent(_mActivity, AgentInfoActivity.class));
                break;
            case R.id.back:
                _mActivity.onBackPressed();
                break;
            case R.id.clean_cache:
                // The label is set to zero directly rather than being measured again after the
                // clear.
                GlideCacheUtils.getInstance().clearImageAllCache(_mActivity);
                cacheSize.setText("清除缓存（0M）");
                ToastUtils.showToast("清除成功");
                break;
            case R.id.feed_back:
                startActivity(new Intent(_mActivity, IdeaFeedActivity.class));
                break;
            case R.id.update:
                checkVersion();
                break;
            case R.id.about_mall:
                startActivity(new Intent(_mActivity, AboutMallActivity.class));
                break;
        }
    }

    /**
     * Asks MainAPI for version info and subscribes to the result. updateFlag 0 means no update and
     * ends with a toast; otherwise versionState picks the dialog. A versionState other than 0 or 1
     * shows nothing, and a request error shows its message as a toast.
     */
    private void checkVersion() {
        MainAPI.version().subscribe(entry -> {
            if (entry.updateFlag == 0) {
                ToastUtils.showToast("已是最新版本");
                return;
            }
            switch (entry.versionState) {
                // State 0 is an optional update: cancel just dismisses and the app keeps running.
                // setCancelable(false) stops the back key from closing the dialog without a
                // choice.
                case 0:
                    new AlertDialog.Builder(_mActivity).setCancelable(false).setTitle("温馨提示").setMessage(
                            "升级最新版本").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            upgrade(entry.url);
                        }
                    }).show();
                    break;
                // State 1 is a forced update: cancel ends the process with System.exit(0), so the
                // app cannot be used without upgrading.
                case 1:
                    new AlertDialog.Builder(_mActivity).setCancelable(false).setTitle("温馨提示").setMessage(
                            "升级最新版本").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                        }
                    }).setPositiveButton("升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            upgrade(entry.url);
                        }
                    }).show();
                    break;
            }
        }, e -> {
            ToastUtils.showToast(e.getMessage());
        });
    }

    /**
     * Downloads the package at url into the disk cache dir while showing progress, checks its
     * signatures, then starts the installer or shows a failure dialog. The anonymous AsyncTask
     * keeps a reference to the fragment, hence the lint suppression.
     */
    @SuppressLint("StaticFieldLeak")
    private void upgrade(String url) {
        final ProgressDialog progressDialog = new ProgressDialog(_mActivity);
        progressDialog.setIcon(R.mipmap.ic_launcher);
        progressDialog.setTitle("温馨提示");
        progressDialog.setMessage("升级中");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Neither back nor an outside touch can close the progress dialog; only onPostExecute
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // The application context is taken here, on the UI thread, so the signature check in
        // doInBackground does not go through _mActivity.
        final Context appContext = _mActivity.getApplicationContext();

        new AsyncTask<String, Integer, File>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                progressDialog.show();
                progressDialog.setMax(100);
                progressDialog.setProgress(0);
            }

            @Override
            protected File doInBackground(String... strings) {
                // Any earlier download under the same name is removed before fetching.
                File upgradeFile = new File(Application.sharedInstance.getDiskCacheDir(), "tyt_upgrade.apk");
                if (upgradeFile.exists()) {
                    upgradeFile.delete();
                }

                String urlStr = strings[0];
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(urlStr);
                    conn = (HttpURLConnection) url.openConnection();
                    if (conn != null) {
                        // Only a read timeout is set; the connect step keeps the default timeout.
                        conn.setReadTimeout(10000);
                        conn.setRequestMethod("GET");
                        conn.setDoInput(true);
                        conn.connect();
                        // Any response other than 200 falls through to return null, which
                        // onPostExecute reports as a failure.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            int fileLength = conn.getContentLength();
                            InputStream is = conn.getInputStream();
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(upgradeFile);
                                byte[] buffer = new byte[1024];
                                int downloaded = 0;
                                int length = 0;
                                while ((length = is.read(buffer)) != -1) {
                                    downloaded += length;
                                    // Percentage of bytes received so far. For example, with
                                    // fileLength 2,048,000 and 1,024,000 bytes read, percent is 50.
                                    // Progress is published before each chunk is written to the file.
                                    int percent = (int) (downloaded * 100.0 / fileLength);
                                    publishProgress(percent);
                                    fos.write(buffer, 0, length);
                                }

                                fos.flush();
                            } finally {
                                if (fos != null) {
                                    fos.close();
                                }
                                is.close();
                            }

                            // A file whose signatures don't match the installed app is deleted and
                            // treated as a failed upgrade.
                            if (!hasSameSignatures(appContext, upgradeFile)) {
                                upgradeFile.delete();
                                return null;
                            }

                            return upgradeFile;
                        }
                    }
                } catch (Exception e) {
                    // URL, network and I/O errors are logged and the method returns null, which
                    // leads to the failure dialog.
                    Log.e("apkupgrade", e.toString());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);

                // Each published value goes straight into the 0–100 dialog set up in onPreExecute.
                progressDialog.setProgress(values[0]);
            }

            @Override
            protected void onPostExecute(File file) {
                super.onPostExecute(file);

                progressDialog.dismiss();

                if (file != null) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= 24) {//Android 7.0 处理Fileprovider
                        Uri contentUri = FileProvider.getUriForFile(_mActivity, "com.pritedor.mall.file" +
                                ".provider", file);
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package" +
                                "-archive");
                    }
                    startActivity(install);
                } else {
                    // A null result covers non-200 responses, exceptions and signature mismatches
                    // alike.
                    new AlertDialog.Builder(_mActivity).setTitle("温馨提示").setMessage("升级失败").setNegativeButton("确定",
                            null).show();
                }
            }
        }.execute(url);
    }

    @SuppressWarnings("deprecation")
    private static boolean hasSameSignatures(Context context, File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || installed.signatures == null) {
                return false;
            }
            Set<Signature> archiveSigs = new HashSet<>(Arrays.asList(archive.signatures));
            Set<Signature> installedSigs = new HashSet<>(Arrays.asList(installed.signatures));
            return !archiveSigs.isEmpty() && archiveSigs.equals(installedSigs);
        } catch (Exception e) {
            Log.e("apkupgrade", e.toString());
            return false;
        }
    }
}
