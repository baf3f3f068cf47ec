/*
 * Each count is a one-off GET whose reply yields a single integer field for the callback.
 */
package com.ds.app.business;

import android.content.Context;

import com.dfsx.core.network.datarequest.DataRequest;

import org.json.JSONObject;

/** Counts shown on a profile. */
public class MyDataManager {
    private final Context context;

    public MyDataManager(Context context) {
        this.context = context;
    }

    public void getMyFansNum(DataRequest.DataCallback<Integer> callback) {
        count("/public/users/current", "fan_count", callback);
    }

    public void getMyContentsNum(long userId, DataRequest.DataCallback<Integer> callback) {
        // Asks for one item per page, since only the "total" field is read.
        count("/public/contents?user_ids=" + userId + "&page=1&size=1", "total", callback);
    }

    private void count(String path, String key, DataRequest.DataCallback<Integer> callback) {
        new DataRequest<Integer>(context) {
            @Override
            public Integer jsonToBean(JSONObject json) {
                // A missing or non-numeric field reads as 0.
                return json.optInt(key);
            }
        }.getData(ContentCmsApi.params(path, "GET"), false).setCallback(callback);
    }
}
