// Stand-in for OkGo 3 (not served): a request's parameters and its execution on OkHttp.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();
    protected final LinkedHashMap<String, File> files = new LinkedHashMap<>();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    /** A null value is dropped. The value replaces earlier ones unless replace is false. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... replace) {
        if (value != null) {
            List<String> values = params.get(key);
            if (values == null || replace.length == 0 || replace[0]) params.put(key, values = new ArrayList<>());
            values.add(value);
        }
        return (R) this;
    }

    public R params(String key, int value, boolean... replace) {
        return params(key, String.valueOf(value), replace);
    }

    public R params(String key, long value, boolean... replace) {
        return params(key, String.valueOf(value), replace);
    }

    public R params(String key, boolean value, boolean... replace) {
        return params(key, String.valueOf(value), replace);
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        if (file != null) files.put(key, file);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** The method, the parameters and the body for the given address. */
    protected abstract okhttp3.Request.Builder build(HttpUrl url);

    /**
     * Sends the request. convertResponse runs on OkHttp's thread; onStart, onSuccess or onError,
     * then onFinish run on the main thread. 404 and 5xx answers are errors, as are failed calls.
     */
    public void execute(Callback<T> callback) {
        okhttp3.Request.Builder builder = build(HttpUrl.get(url)).tag(tag);
        // Common headers are read here, when the request is sent, so headers added to OkGo after
        // this request was built still go out; OkGo itself copies them into each request when the
        // request object is made.
        for (Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().toMap().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        okhttp3.Request request = builder.build();
        onMain(() -> {
            callback.onStart(this);
            OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Every failed call goes straight to onError, whereas OkGo first retries a
                    // call that timed out on the socket, up to its retry count, before reporting
                    // it.
                    finish(callback, false, new Response<>(null, e, null));
                }

                @Override
                public void onResponse(Call call, okhttp3.Response raw) {
                    int code = raw.code();
                    if (code == 404 || code >= 500) {
                        raw.close();
                        finish(callback, false, new Response<>(null, new HttpException("HTTP " + code + " for " + url), raw));
                        return;
                    }
                    try {
                        finish(callback, true, new Response<>(callback.convertResponse(raw), null, raw));
                    } catch (Throwable t) {
                        raw.close();
                        finish(callback, false, new Response<>(null, t, raw));
                    }
                }
            });
        });
    }

    private static <T> void finish(Callback<T> callback, boolean success, Response<T> response) {
        onMain(() -> {
            if (success) callback.onSuccess(response);
            else callback.onError(response);
            callback.onFinish();
        });
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else new Handler(Looper.getMainLooper()).post(runnable);
    }
}
