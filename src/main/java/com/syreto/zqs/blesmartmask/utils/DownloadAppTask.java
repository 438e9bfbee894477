/*
 * Downloads an APK from the URL passed to execute into the app's external cache as smartMask.apk,
 * showing progress in the supplied dialog. doInBackground streams the file in 4 KB chunks and
 * publishes a percentage whenever the length is known. onPostExecute dismisses the dialog and,
 * after a successful download, checks that the archive has the running app's package name and
 * signatures. Only then does it launch the system installer.
 */
package com.syreto.zqs.blesmartmask.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.donkingliang.imageselector.utils.StringUtils;
import com.syreto.zqs.blesmartmask.custom.CommonProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * <pre>
 *     desc  : APP下载异步类
 * </pre>
 */

public class DownloadAppTask extends AsyncTask<String, Integer, Boolean> {
    private static final String DOWNLOAD_NAME = "smartMask.apk";
    private Context mContext;
    private File apkFile = null;
    private CommonProgressDialog progressDialog;

    public DownloadAppTask(Context context, CommonProgressDialog pd){
        mContext = context;
        progressDialog = pd;
        // Requires mounted external storage, because getExternalCacheDir returns null otherwise
        // and the constructor would throw.
        apkFile = new File(mContext.getExternalCacheDir().getPath(), DOWNLOAD_NAME);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(params[0]);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            // getContentLength returns -1 when the server sends no length, and progress is then
            // never published.
            long fileLength = urlConnection.getContentLength();

            inputStream = urlConnection.getInputStream();
            outputStream = new FileOutputStream(apkFile);

            byte[] buffer = new byte[4096];
            long total=0, len;
            while ((len = inputStream.read(buffer)) != -1) {
                // A cancelled task returns false and leaves a partial file. Under AsyncTask rules
                // that value goes to onCancelled, not onPostExecute.
                if (isCancelled()){
                    inputStream.close();
                    return false;
                }

                total += len;
                if (fileLength > 0){
                    // Uses long arithmetic so total*100 cannot overflow: 1,048,576 of 4,194,304
                    // bytes gives 25.
                    publishProgress((int)(total * 100/ fileLength));
                }
                outputStream.write(buffer, 0, (int)len);
            }
            return true;
        } catch (Exception e){
            return false;
        } finally {
            try {
                if (outputStream != null)
                    outputStream.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException ignored){ }

            if (urlConnection != null){
                urlConnection.disconnect();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The dialog switches to determinate mode on the first progress value, with a fixed
        // maximum of 100.
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        progressDialog.dismiss();
        if (!result)
            return;
        if (!isSameAppAndSigner())
            return;
        installAPK();
    }

    /**
     * 校验下载的apk与当前应用包名及签名一致
     */
    private boolean isSameAppAndSigner() {
        PackageManager pm = mContext.getPackageManager();
        // getPackageArchiveInfo parses the file and returns null when it is not a valid package.
        // Arrays.equals then requires the same signatures in the same order.
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || !mContext.getPackageName().equals(archive.packageName))
            return false;
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装下载后的apk文件，升级到最新版本
     */
    private void installAPK() {
        // From Android N on, the APK is exposed through a FileProvider content Uri with a read
        // grant, so the provider must cover the external cache directory. Older versions use a
        // plain file Uri. FLAG_ACTIVITY_NEW_TASK is set because mContext may not be an Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(
                    mContext,
                    StringUtils.getFileProvider(mContext),
                    apkFile);
            Intent intentNew = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(apkUri, "application/vnd.android.package-archive");
            intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//设置标记

            intentNew.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);   //7.0添加读的权限
            mContext.startActivity(intentNew);
        }else{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                    "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
    }
}
