/*
 * Makes list rows out of ads, and opens a content through NavigationManager.
 */
package com.ds.app.business;

import android.app.Activity;
import android.content.Context;

import com.ds.app.model.AdsEntry;
import com.ds.app.model.ContentCmsEntry;
import com.ds.app.navigation.NavigationManager;

/** Turns ads into list rows and opens contents. */
public class NewsDatailHelper {
    private final Context context;

    public NewsDatailHelper(Context context) {
        this.context = context;
    }

    public ContentCmsEntry covertToContent(AdsEntry ad) {
        // The row's type is "ad"; the ad's picture and link fill the poster and link fields.
        return new ContentCmsEntry(ad.getId(), ad.getTitle(), "ad", ad.getPicture_url(), ad.getLink_url());
    }

    public void goDetail(ContentCmsEntry entry) {
        // The context must be an Activity, or the cast throws.
        NavigationManager.navigation((Activity) context, entry);
    }
}
