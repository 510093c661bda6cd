/*
 * Checks the server for a newer app version, offers it in an update dialog, then downloads the
 * apk, verifies it and opens the system installer. When the service is started, onStartCommand
 * reads two flags and onStart then runs the check. The check waits three days after the user last
 * chose "later", unless no time is stored or time control is off. A newer version with a nonzero
 * type shows an UpdateDialog, whose "now" button starts a DownloadThread. That thread picks a
 * storage location, calls downloadFile, and installs only if the apk has this app's package name
 * and signatures. Meanwhile ProgressThread reads the byte counters and end flag that the download
 * writes and refreshes a notification once per second.
 */
package com.galbevan.operator.mine.setting.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.mine.setting.update.dialog.UpdateDialog;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.AppUtils;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.SpUtils;
import com.velvovan.common.util.StorageUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.core.http.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * UpdateService: apk 更新升级下载服务.
 */
public class UpdateService extends Service {

    /**
     * Set by DownloadThread to the target path, and created empty if missing before downloadFile
     * writes into it.
     */
    private File apkFile;
    /**
     * The download thread writes these values and ProgressThread polls them. The poll loop runs
     * until downloadedBytes reaches fileSize or the download has ended, by success or failure.
     */
    private long fileSize = 0;
    private long downloadedBytes = 0;
    /**
     * Volatile so that ProgressThread sees the value written in downloadFile's finally block by
     * the download thread.
     */
    private volatile boolean downloadEnded = false;
    /**
     * Built in downloadFile when progress is shown, then refreshed by ProgressThread under the
     * same notification id.
     */
    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * Chosen by DownloadThread before downloadFile runs: true writes to the absolute path in the
     * download directory, false writes apkFileName through openFileOutput.
     */
    private boolean externalStorage = false;
    /**
     * Set by DownloadThread from the version name and used by downloadFile in the private-storage
     * case.
     */
    private String apkFileName;

    /**
     * Read from the start intent and passed to the check as clickable, so only such a check shows
     * the "already latest" toast.
     */
    private boolean checkVersion = false;//是否检查版本更新
    /**
     * When false, the three-day wait is skipped.
     */
    private boolean controlTime = false;//是否执行时间控制

    /**
     * Kept across checks so that a dialog still showing is reused rather than a second one stacked
     * on it.
     */
    UpdateDialog updateDialog;

    /**
     * Returning null refuses binding, so the service works only when it is started.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Service's default onStartCommand calls onStart, so the flags are read here before onStart
     * uses them; a null intent keeps the previous values.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            checkVersion = intent.getBooleanExtra("isCheckVersion", false);
            controlTime = intent.getBooleanExtra("isControlTime", false);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        requestUpdateCheck(checkVersion);
    }

    /**
     * 请求服务端最新版本，有新版本时弹出升级对话框
     */
    private void requestUpdateCheck(final boolean clickable) {

        // The top activity is the context for the preference, the toast and the dialog; with none,
        // no stored time is read, the request still runs and its reply shows nothing.
        final Context context = YJApplication.getInstance2().getTopActivity();

        boolean validation = false;
        //每三天请求一次
        Date date = new Date();
        Calendar cLogin = Calendar.getInstance();
        cLogin.setTime(date);
        long _loginTime = cLogin.getTimeInMillis();
        long cashTime = 0;
        if (context != null) {
            cashTime = SpUtils.getLong4(context, "app_update_time");
        }
        // Zero means "later" has never been recorded, so check at once; without time control
        // (a check the user asked for) the three-day limit does not apply.
        if (cashTime == 0 || !controlTime){
            System.out.println("cashTime:" + cashTime);
            validation = true;
        }
        if (!validation) {
            //判断时间间隔
            long betweenTime = _loginTime-cashTime;
            // Whole days since the stored time, rounded down: a "later" 2 days and 23 hours ago
            // gives 2 and skips the request, while 3 full days gives 3 and allows it.
            int betweenDays = Integer.parseInt(String.valueOf(betweenTime / (1000 * 60 * 60 * 24)));
            System.out.println("betweenDays:" + betweenDays);
            if (betweenDays >= 3) {
                validation = true;
            }
        }

        if (validation) {


            // The request type's annotation supplies the endpoint and the UpdateResp type that
            // onSuccess casts the reply to.
            UpdateReq updateReq = new UpdateReq();
            ApiRequest.doGet().setTarget(updateReq, new ApiRequest.ApiCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(@Nullable Object o) {
                    //版本更新
                    PackageInfo packageInfo = null;
                    if (null != context) {
                        try {
                            // The installed versionName is the local side of the comparison; if it
                            // can't be read or is empty, nothing is shown.
                            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            System.out.println(e.getMessage());
                        }
                        if (null != packageInfo) {
                            String localVersionName = packageInfo.versionName;
                            // The reply is cast only when it is non-null, so an empty object
                            // reaching onSuccess shows nothing.
                            if (!TextUtils.isEmpty(localVersionName) && null != o) {
                                UpdateResp mUpdateResp = (UpdateResp) o;
                                final String newVersionName = mUpdateResp.getVersion();

                                // The versions are compared part by part as numbers, so "2.10.0"
                                // is newer than "2.9.0". An equal or lower version shows no dialog.
                                if (compareVersion(newVersionName, localVersionName) <= 0) {
                                    //已是最新版本
                                    if (clickable) {
                                        ToastUtils.showToast(context, "已是最新版本");
                                    }
                                } else {

                                    final int updateType = mUpdateResp.getType();

                                    // Type 0 shows nothing, 1 is an optional update and 2 a forced
                                    // one; any other nonzero type shows the dialog without calling
                                    // setForceUpdate.
                                    if (updateType != 0 && context != null) {

                                        final String updateTitle = mUpdateResp.getUpdateTitle();
                                        final String updateUrl = mUpdateResp.getUpdateUrl();
                                        final String updateNotice = mUpdateResp.getUpdateNotice();

                                        // The dialog is kept while it shows and is cleared in
                                        // onLater. One closed otherwise (Back) is replaced, so the
                                        // new one belongs to the screen now on top. Its listener
                                        // keeps the type, URL and version of the reply that
                                        // created it.
                                        if (updateDialog == null || !updateDialog.isShowing()) {
                                            updateDialog = new UpdateDialog(context, new UpdateDialog.DialogListener() {
                                                @Override
                                                public void onLater() {
                                                    //记录弹窗时间
                                                    Date date = new Date();
                                                    Calendar c = Calendar.getInstance();
                                                    c.setTime(date);
                                                    long cashTime = c.getTimeInMillis();
                                                    // Storing the current time starts the three-day wait
                                                    // that the next timed check compares against.
                                                    SpUtils.putLong(context, "app_update_time", cashTime);
                                                    if (updateDialog != null) {
                                                        updateDialog.dismiss();
                                                        updateDialog = null;
                                                    }
                                                    // Choosing "later" ends the service without any
                                                    // download.
                                                    stopSelf();
                                                }

                                                @Override
                                                public void onNow() {

                                                    //建议升级时，点击升级后弹窗消失
                                                    if (updateType == 1 && updateDialog != null) {
                                                        updateDialog.dismiss();
                                                    }
                                                    //同一时间内防止多次点击
                                                    if (!AppUtils.isFastClick()) {
                                                        // Each accepted press starts its own DownloadThread;
                                                        // the service is stopped by that thread, not by this
                                                        // listener.
                                                        startDownload(updateUrl, newVersionName);
                                                    }
                                                }
                                            });

                                        }
                                        if (updateType == 1) {//建议升级
                                            updateDialog.setForceUpdate(false);
                                        } else if (updateType == 2) {//强制升级
                                            updateDialog.setForceUpdate(true);
                                        }
                                        updateDialog.setTitleText(updateTitle);
                                        updateDialog.setContentText(updateNotice);
                                        updateDialog.show();

                                    }
                                }
                            }
                        }

                    }


                }

                // A failed reply shows nothing to the user.
                @Override
                public void onError(ApiException apiException) {

                }

                // An empty reply likewise shows nothing.
                @Override
                public void onEmpty() {
                }
            }).setApiName(toString()).build().execute();
        }
    }

    /**
     * 在后台线程中下载并安装 apk
     */
    private void startDownload(String apkUrl, String versionName) {
        // A null or blank URL is ignored and no thread starts.
        if (apkUrl != null && apkUrl.trim().length() > 0) {
            new DownloadThread(apkUrl, versionName).start();
        }
    }

    /**
     * Compares two dotted versions part by part as numbers; a missing part counts as 0 and only the
     * digits of a part are read.
     */
    private static int compareVersion(String first, String second) {
        // For example, "2.10.0" against "2.9" compares 2 with 2, then 10 with 9, and returns 1;
        // "1.0" against "1.0.0" returns 0 because the missing third part reads as 0.
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            int result = Long.compare(versionPart(firstParts, i), versionPart(secondParts, i));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int index) {
        // A part such as "3b" reads as 3, and a part with no digits reads as 0.
        String digits = index < parts.length ? parts[index].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /**
     * downloadFile
     *
     * @param showProgress 是否在通知栏显示下载进度
     * @param apkUrl       下载地址
     * @param filename     保存路径
     * @return 下载是否成功
     */
    private boolean downloadFile(boolean showProgress, String apkUrl, String filename) {
        InputStream is = null;
        FileOutputStream fos = null;
        URLConnection conn;
        try {
            URL url = new URL(apkUrl);
            conn = url.openConnection();
            conn.connect();
            is = conn.getInputStream();
            // getContentLength gives -1 when the server sends no length, and the check below turns
            // that into a failed download.
            fileSize = conn.getContentLength();//获取文件总长度
            LogUtils.info("url:%s, size:%d cacheName:%s", apkUrl + fileSize + filename);
            if (fileSize <= 0) {
                throw new RuntimeException(getResources().getString(R.string.unknow_filesize));
            }
            if (is == null) {
                throw new RuntimeException(getResources().getString(R.string.cannt_getfile));
            }
            //控制是否在通知栏显示下载进度
            if (showProgress) {
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // The notification carries the download icon and the update title, and its content
                // view is the progress layout that ProgressThread fills in.
                notification = new Notification(android.R.drawable.stat_sys_download, getResources().getString(R.string.update_title), System.currentTimeMillis());
                //PendingIntent.FLAG_ONE_SHOT 表示该PendingIntent只能使用一次，FLAG_CANCEL_CURRENT 则是表示取消当前PendingIntent,一般用于buider更新的时候；
                PendingIntent pIntent = PendingIntent.getActivity(UpdateService.this, 0, new Intent(UpdateService.this, YJApplication.class), 0);
                notification.contentIntent = pIntent;
                notification.contentView = new RemoteViews(getPackageName(), R.layout.update_notification_progress);
                // The id 10000000 is shared with ProgressThread's refreshes and the cancel in
                // finally, so all three act on one notification.
                notificationManager.notify(10000000, notification);
                // ProgressThread starts only after notification and notificationManager are
                // assigned, since it uses both without null checks.
                new ProgressThread().start();
            }

            // externalStorage and apkFileName were set by DownloadThread before this call; the
            // private case writes that file name into the app's private files directory.
            if (externalStorage) {
                fos = new FileOutputStream(filename);
            } else {
                fos = openFileOutput(apkFileName, Context.MODE_PRIVATE);
            }

            // Bytes are copied in 1 KB chunks, and downloadedBytes grows after each write;
            // ProgressThread reads it as the progress.
            byte[] buffer = new byte[1024];
            int len;
            // While there's data available, read it from the input stream,
            // and write it to the output stream
            // 读到数组buffer中
            while ((len = is.read(buffer)) != -1) {
                // write to file
                fos.write(buffer, 0, len);
                downloadedBytes += len;
            }
            is.close();
            fos.close();
            // True only after the whole stream has been copied and both streams closed.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Setting this in finally ends ProgressThread's loop after its current sleep, even
            // when downloadedBytes never reaches fileSize.
            downloadEnded = true;
            // notificationManager is assigned only when showProgress is true and the download has
            // started. The notification is cancelled on success and on failure.
            if (showProgress && notificationManager != null) {
                //下载结束后取消通知栏进度
                notificationManager.cancel(10000000);

            }
        }
    }

    /**
     * 调起系统安装界面
     *
     * @param fileName apk 文件路径
     */
    private void installApk(String fileName) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                // The authority is the package name plus ".fileprovider", which has to match a
                // FileProvider declared for this app.
                Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(fileName));
                // NEW_TASK is required because the installer is started from a Service context
                // rather than an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(imageUri, "application/vnd.android.package-archive");
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
            }
            // Any failure, such as a bad URI or no activity to handle the intent, is printed and
            // ignored.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查 apk 的包名与签名是否与当前应用一致
     *
     * @param fileName apk 文件路径
     */
    private boolean hasSameSignature(String fileName) {
        try {
            PackageManager pm = getPackageManager();
            // getPackageArchiveInfo parses the downloaded file; null means it could not be read as
            // an apk.
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(fileName, PackageManager.GET_SIGNATURES);
            // A different package name or an apk without signatures fails before the installed app
            // is queried.
            if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)
                    || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two arrays element by element, so both must hold equal
            // signatures in the same order; any exception above yields false and blocks the
            // install.
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 下载 apk 后安装并停止服务
     */
    private class DownloadThread extends Thread {
        private String url = "";
        private String versionName = "";

        private DownloadThread(String url, String versionName) {
            this.url = url;
            this.versionName = versionName;
        }

        @Override
        public void run() {
            try {
                // For example, version "2.1.0" becomes velvovan_2.1.0.apk, so the same version
                // reuses the same file.
                apkFileName = "velvovan_" + versionName + ".apk";
                // The private files directory is the default; when external storage is mounted,
                // the download directory replaces it below.
                String filePath = "/data/data/" + getPackageName() + "/files/" + apkFileName;
                if (StorageUtils.isExternalStorageMounted()) {
                    externalStorage = true;
                    File downLoadFile = new File(StorageUtils.getDownloadDir(), apkFileName);
                    filePath = downLoadFile.getAbsolutePath();
                }
                apkFile = new File(filePath);
                // The parent directories and an empty file are created first; if a file for the
                // same version already exists, downloadFile overwrites it.
                if (!apkFile.exists()) {
                    apkFile.getParentFile().mkdirs();
                    apkFile.createNewFile();
                }

                // Install runs only when the download finished and the apk passed the package and
                // signature check; after a failed download the && skips the check.
                if (downloadFile(true, url, filePath) && hasSameSignature(filePath)) {
                    installApk(filePath);
                }
                // The service stops after the attempt whether or not the installer opened; an
                // exception thrown above skips this call.
                stopSelf();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 每秒刷新一次通知栏中的下载进度
     */
    private class ProgressThread extends Thread {
        @Override
        public void run() {
            while (!downloadEnded && downloadedBytes < fileSize) {
                double tempSize = fileSize / 1024.0 / 1024.0;//M
                // Example: a fileSize of 20971520 and a downloadedBytes of 5242880 give 25 percent
                // and a size of 20.00M in the text.
                long percent = downloadedBytes * 100 / fileSize;
                String downloadString = getResources().getString(R.string.downloading) + percent + "%(" + String.format("%.2f", tempSize) + "M)";
                //通知栏显示
                notification.contentView.setTextViewText(R.id.down_tv, downloadString);
                // The progress bar takes the byte counts directly as its maximum and current
                // value.
                notification.contentView.setProgressBar(R.id.pb, Integer.parseInt("" + fileSize), Integer.parseInt("" + downloadedBytes), false);

                notificationManager.notify(10000000, notification);
                try {
                    // Sleeping one second between refreshes limits how often the notification is
                    // posted.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
