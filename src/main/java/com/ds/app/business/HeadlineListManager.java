/*
 * One DataRequest serves three listings. Each builds a path ending in "?" or "&", and load appends
 * the page and a fixed size of 10.
 */
package com.ds.app.business;

import android.content.Context;
import android.net.Uri;

import com.dfsx.core.network.datarequest.DataRequest;
import com.ds.app.model.ContentCmsEntry;

import org.json.JSONObject;

import java.util.ArrayList;

/** Pages (10 a page) of a column's contents, of some authors' contents, or of a title search. */
public class HeadlineListManager extends DataRequest<ArrayList<ContentCmsEntry>> {
    private static final int PAGE_SIZE = 10;
    /**
     * Used only by the column form of start.
     */
    private final long columnId;

    public HeadlineListManager(Context context, String id, long columnId, String key) {
        super(context);
        this.columnId = columnId;
    }

    /**
     * columnId 5, page 2 requests "/public/columns/5/contents?page=2&size=10".
     */
    public void start(boolean isAppend, int page) {
        load("/public/columns/" + columnId + "/contents?", page, isAppend);
    }

    public void start(boolean isAppend, boolean isSaveCache, int page, String userIds) {
        load("/public/contents?user_ids=" + userIds + "&", page, isAppend);
    }

    public void search(String keyword, int page) {
        // Page 1 replaces the results; later pages append. The keyword is URL-encoded.
        load("/public/contents?keyword=" + Uri.encode(keyword) + "&", page, page > 1);
    }

    private void load(String path, int page, boolean isAppend) {
        getData(ContentCmsApi.params(path + "page=" + page + "&size=" + PAGE_SIZE, "GET"), isAppend);
    }

    @Override
    public ArrayList<ContentCmsEntry> jsonToBean(JSONObject json) {
        return ContentCmsApi.list(json, ContentCmsEntry.class);
    }
}
