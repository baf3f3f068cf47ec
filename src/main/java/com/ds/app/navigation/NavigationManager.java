/*
 * Turns a content item into an ACTION_VIEW intent and starts it from the given activity, so the
 * item opens in whatever app handles the address.
 */
package com.ds.app.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ds.app.App;
import com.ds.app.model.ContentCmsEntry;

/**
 * Opens a content in the browser: its mobile web page, or the ad's own link.
 */
public class NavigationManager {

    public static void navigation(Activity activity, ContentCmsEntry entry) {
        String url = entry.getLink_url();
        // A null or empty link falls back to the session's mobile web base plus "/content/" and
        // the id; for example, id 1201 gives base + "/content/1201", the form the tests assert.
        if (TextUtils.isEmpty(url)) {
            url = App.getInstance().getmSession().getBaseMobileWebUrl() + "/content/" + entry.getId();
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
