/*
 * Reads follow state with a blocking GET, and changes it through CommuntyDatailHelper.
 */
package com.ds.app.business;

import android.content.Context;

import com.dfsx.core.CoreApp;
import com.dfsx.core.network.JsonHelper;
import com.dfsx.core.network.datarequest.DataRequest;

/** Follow state of authors for the signed-in user. */
public class TopicalApi {
    private final CommuntyDatailHelper helper;

    public TopicalApi(Context context) {
        helper = new CommuntyDatailHelper(context);
    }

    /** Blocking: 1 when the signed-in user follows userId, else 0. */
    public int isAttentionOther(long userId) {
        // Does network I/O, so it must run off the main thread. A failed request or a reply
        // without "followed" gives 0.
        try {
            return JsonHelper.httpGetJson(CoreApp.getInstance().getPotrtServerUrl() + "/public/users/current/follows/" + userId,
                    ContentCmsApi.token()).optBoolean("followed") ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** current 1 = following now, so this unfollows; otherwise it follows. */
    public void attentionAuthor(long userId, int current, DataRequest.DataCallback<Boolean> callback) {
        helper.setNewAttentionUser(userId, current, callback);
    }
}
