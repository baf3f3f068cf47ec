/*
 * Shared request plumbing for the DataRequest managers: params builds the URL plus token, and list
 * parses a "data" array. The public methods are blocking GETs through JsonHelper, each reading one
 * resource. Only the page and user lookups throw on failure.
 */
package com.ds.app.business;

import android.content.Context;

import com.dfsx.core.CoreApp;
import com.dfsx.core.common.model.Account;
import com.dfsx.core.network.JsonHelper;
import com.dfsx.core.network.datarequest.DataRequest;
import com.ds.app.model.AdsEntry;
import com.ds.app.model.ContentCmsEntry;
import com.ds.app.model.ContentCmsInfoEntry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Blocking calls to the CMS server, made on background threads. A failed page or user lookup throws;
 * the other calls give null, empty or 0.
 */
public class ContentCmsApi {

    public ContentCmsApi(Context context) {
    }

    /**
     * Null when signed out. Every request below carries this value.
     */
    static String token() {
        Account account = CoreApp.getInstance().getUser_2();
        return account == null ? null : account.getToken();
    }

    /**
     * path includes any query string and is appended straight to the server base URL.
     */
    static DataRequest.HttpParams params(String path, String method) {
        return new DataRequest.HttpParamsBuilder().setUrl(CoreApp.getInstance().getPotrtServerUrl() + path)
                .setToken(token()).setMethod(method).build();
    }

    /**
     * A missing "data" array gives a new empty list. Otherwise Gson builds an ArrayList of type
     * from the array's JSON.
     */
    static <T> ArrayList<T> list(JSONObject json, Class<T> type) {
        JSONArray data = json.optJSONArray("data");
        if (data == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(data.toString(), TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    private static JSONObject get(String path) throws Exception {
        return JsonHelper.httpGetJson(CoreApp.getInstance().getPotrtServerUrl() + path, token());
    }

    /**
     * Network, HTTP or parse failures all become null here, so callers must check the result.
     */
    private static <T> T get(String path, Class<T> type) {
        try {
            return new Gson().fromJson(get(path).toString(), type);
        } catch (Exception e) {
            return null;
        }
    }

    public List<ContentCmsEntry> getContentEntryInPage(long columnId, int page, int size) throws Exception {
        return list(get("/public/columns/" + columnId + "/contents?page=" + page + "&size=" + size), ContentCmsEntry.class);
    }

    public Account.UserBean getUserInfo(long userId) throws Exception {
        return new Gson().fromJson(get("/public/users/" + userId).toString(), Account.UserBean.class);
    }

    /**
     * A TreeMap orders ads by position: ads at 7 then 3 come out as 3, 7. An ad with a position
     * already seen replaces the earlier one. Any failure clears what was gathered and returns an
     * empty map.
     */
    public Map<Integer, AdsEntry> getListAdsEntry(long columnId, int start, int end) {
        Map<Integer, AdsEntry> ads = new TreeMap<>();
        try {
            for (AdsEntry ad : list(get("/public/ads?column_id=" + columnId + "&start=" + start + "&end=" + end), AdsEntry.class)) {
                ads.put(ad.getPosition(), ad);
            }
        } catch (Exception e) {
            ads.clear();
        }
        return ads;
    }

    public ContentCmsInfoEntry getEnteyFromJson(long contentId) {
        return get("/public/contents/" + contentId, ContentCmsInfoEntry.class);
    }

    public String getLiveInfoStatus(long showId) {
        try {
            // A response without "status" gives null, the same as a failed request.
            return get("/public/lives/" + showId).optString("status", null);
        } catch (Exception e) {
            return null;
        }
    }

    public ContentCmsInfoEntry.VideosBean getWebVideoBeanById(long groupId) {
        return get("/public/videos/" + groupId, ContentCmsInfoEntry.VideosBean.class);
    }
}
