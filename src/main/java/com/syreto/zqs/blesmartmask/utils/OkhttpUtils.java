/*
 * Sends HTTP calls described by a ReqCommonDto through one shared OkHttpClient, asynchronously,
 * and hands each outcome back on the main thread. get, postJson and postForm differ only in how
 * they build the Request. Each enqueues it with an Okhttp3Callback bound to the dto, which routes
 * to sendSuccessResultCallback or sendFailResultCallback. Those two post the dto's callback to a
 * main-looper Handler, so callbacks never run on OkHttp worker threads. A request whose dto has no
 * callback ends silently after its body is read or its failure occurs.
 */
package com.syreto.zqs.blesmartmask.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.syreto.zqs.blesmartmask.MyApplication;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.bean.ReqCommonDto;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import timber.log.Timber;

public class OkhttpUtils {
    private OkHttpClient mOkHttpClient;
    private static OkhttpUtils mInstance;
    private static String cacheDirectory = Environment.getExternalStorageDirectory() + "/okttpcaches";
    private Handler mDelivery;
    private static final long cacheSize = 1024 * 1024 * 20;
    private static Cache cache = new Cache(new File(cacheDirectory), cacheSize);
    private String errorMes;
    private static final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");


    /**
     * Creates the single instance on first use. The constructor reads a string resource through
     * MyApplication.getApp(), so the application must exist before the first call.
     */
    public static OkhttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkhttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkhttpUtils();
                }
            }
        }
        return mInstance;
    }

    private OkhttpUtils() {
        mDelivery = new Handler(Looper.getMainLooper());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, write and read each time out after 30 seconds. A timeout reaches onFailure as
        // an IOException.
        builder.connectTimeout(30, TimeUnit.SECONDS); //设置连接超时时间
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient = builder.build();
        errorMes = MyApplication.getApp().getResources().getString(R.string.error_message);
    }

    /**
     * 公用
     * **/
    public void get(ReqCommonDto dto) {
        Timber.e("get请求，url:" + dto.getUrl());
        Request request = new Request.Builder().url(dto.getUrl()).get().build();
        mOkHttpClient.newCall(request).enqueue(new Okhttp3Callback(dto));
    }

    /**
     * 公用
     * **/
    public void postJson(ReqCommonDto dto) {
        Timber.e("postJson请求，url:" + dto.getUrl() + " ----json:" + dto.getJson());
        RequestBody body = RequestBody.create(jsonType, dto.getJson());
        Request request = new Request.Builder().url(dto.getUrl()).post(body).build();
        mOkHttpClient.newCall(request).enqueue(new Okhttp3Callback(dto));
    }

    /**
     * 公用
     * **/
    public void postForm(ReqCommonDto dto) {
        Timber.e("postForm请求，url:" + dto.getUrl() + " ----map:" + dto.getMap());
        FormBody.Builder params = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : dto.getMap().entrySet()) {
            String key = entry.getKey();
            // Null values are sent as empty strings, and any other value as its toString().
            String value = entry.getValue() == null ? "" : entry.getValue().toString();
            params.add(key, value);
        }
        RequestBody body = params.build();
        Request request = new Request.Builder().url(dto.getUrl()).post(body).build();
        mOkHttpClient.newCall(request).enqueue(new Okhttp3Callback(dto));
    }

    //OKhttp管理
    class Okhttp3Callback implements Callback {
        private ReqCommonDto dto;

        public Okhttp3Callback(ReqCommonDto dto) {
            this.dto = dto;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            sendFailResultCallback(dto, e);
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                sendSuccessResultCallback(dto, response);
            } catch (IOException e) {
                sendFailResultCallback(dto, e);
            }
        }
    }

    /**
     * 结果统一处理
     */

    private void sendFailResultCallback(final ReqCommonDto dto, final IOException e) {
        if (dto.getCallback() == null) {
            return;
        }
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                dto.getCallback().onError(dto.getReqCode(), e);
            }
        });
    }

    /**
     * 结果统一处理
     **/
    public void sendSuccessResultCallback(final ReqCommonDto dto, Response response) throws IOException {
        // Only status 200 counts as success. Any other code, including other 2xx codes, leads to
        // onError with the generic error message, and the body is dropped.
        int code = response.code();
        // string() reads the whole body into memory on the OkHttp thread and closes it, so the
        // text can be posted to the main thread afterwards.
        final String string = response.body().string();
        Timber.e("success返回，body:" + string);
        if (dto.getCallback() == null) {
            return;
        }
        if (code == 200) {
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    dto.getCallback().onSuccess(dto.getReqCode(), string);
                }
            });
        } else {
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    dto.getCallback().onError(dto.getReqCode(), new IOException(errorMes));
                }
            });
        }
    }
}
