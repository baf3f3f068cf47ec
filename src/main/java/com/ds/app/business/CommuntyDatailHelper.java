/*
 * Each follow change is a one-off DataRequest on the current user's follows, sent with POST or
 * DELETE.
 */
package com.ds.app.business;

import android.content.Context;

import com.dfsx.core.network.datarequest.DataRequest;
import com.dfsx.lzcms.liveroom.util.IsLoginCheck;

import org.json.JSONObject;

/** Follows (0) or unfollows (1) authors; the callback gets Boolean.TRUE on success. */
public class CommuntyDatailHelper {
    private final Context context;
    private final IsLoginCheck mloginCheck;

    public CommuntyDatailHelper(Context context) {
        this.context = context;
        mloginCheck = new IsLoginCheck(context);
    }

    public IsLoginCheck getMloginCheck() {
        return mloginCheck;
    }

    public void setNewAttentionUser(long userId, int current, DataRequest.DataCallback<Boolean> callback) {
        // Single-author form of the call below.
        setNewAttentionUser(String.valueOf(userId), current, callback);
    }

    /**
     * ids goes into the query as given, not encoded. current 1 sends DELETE; any other value sends
     * POST.
     */
    public void setNewAttentionUser(String ids, int current, DataRequest.DataCallback<Boolean> callback) {
        new DataRequest<Boolean>(context) {
            @Override
            public Boolean jsonToBean(JSONObject json) {
                // A response without "result" reads as false.
                return json.optBoolean("result");
            }
        }.getData(ContentCmsApi.params("/public/users/current/follows?ids=" + ids, current == 1 ? "DELETE" : "POST"), false)
                .setCallback(callback);
    }
}
