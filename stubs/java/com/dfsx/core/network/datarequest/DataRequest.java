// Stand-in for the vendor's com.dfsx.core: DataRequest (JSON request on an io thread, answered on the main thread).
package com.dfsx.core.network.datarequest;

import android.content.Context;

import com.dfsx.core.exception.ApiException;
import com.dfsx.core.network.JsonHelper;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class DataRequest<T> {
    private DataCallback<T> callback;

    public DataRequest(Context context) {
    }

    /** Runs on the io thread. */
    public abstract T jsonToBean(JSONObject json);

    public DataRequest<T> getData(HttpParams params, boolean isAppend) {
        Schedulers.io().scheduleDirect(() -> {
            Runnable answer;
            try {
                T bean = jsonToBean(JsonHelper.httpRequestJson(params.method, params.url, params.token));
                answer = () -> callback.onSuccess(isAppend, bean);
            } catch (Exception e) {
                ApiException error = e instanceof ApiException ? (ApiException) e : new ApiException(e);
                answer = () -> callback.onFail(error);
            }
            AndroidSchedulers.mainThread().scheduleDirect(answer);
        });
        return this;
    }

    public DataRequest<T> setCallback(DataCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public interface DataCallback<T> {
        void onSuccess(boolean isAppend, T data);

        void onFail(ApiException e);
    }

    public static class HttpParams {
        String url;
        String token;
        String method = "GET";
    }

    public static class HttpParamsBuilder {
        private final HttpParams params = new HttpParams();

        public HttpParamsBuilder setUrl(String url) {
            params.url = url;
            return this;
        }

        public HttpParamsBuilder setToken(String token) {
            params.token = token;
            return this;
        }

        public HttpParamsBuilder setMethod(String method) {
            params.method = method;
            return this;
        }

        public HttpParams build() {
            return params;
        }
    }
}
