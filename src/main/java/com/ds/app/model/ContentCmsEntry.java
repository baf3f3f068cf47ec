/*
 * One row of a content list, with getters for what the adapter and navigation read. link_url
 * decides where NavigationManager sends a click: when it is empty, the content page built from id
 * is used instead.
 */
package com.ds.app.model;

import java.util.HashMap;
import java.util.List;

/** A content item of a list: article ("default"), "video" or "ad". */
public class ContentCmsEntry {
    private long id;
    private String title;
    private String type;
    private String poster_url;
    private List<String> thumbnail_urls;
    /**
     * getFieldsMap returns this map itself, not a copy, so a caller's changes to it show in this
     * entry.
     */
    private HashMap<String, Object> fields;
    private int mode_type;
    private long show_id;
    private long author_id;
    private String link_url;
    private String liveInfo;
    private long videoDuration;

    /**
     * The empty constructor lets a parser create the object and fill its fields. The five-argument
     * one builds items in code and leaves the lists, the map and the numbers at null or 0.
     */
    public ContentCmsEntry() {
    }

    public ContentCmsEntry(long id, String title, String type, String poster_url, String link_url) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.poster_url = poster_url;
        this.link_url = link_url;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getPoster_url() {
        return poster_url;
    }

    public List<String> getThumbnail_urls() {
        return thumbnail_urls;
    }

    public HashMap<String, Object> getFieldsMap() {
        return fields;
    }

    public int getModeType() {
        return mode_type;
    }

    public long getShow_id() {
        return show_id;
    }

    public void setShow_id(long show_id) {
        this.show_id = show_id;
    }


    public String getLink_url() {
        return link_url;
    }

    public String getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(String liveInfo) {
        this.liveInfo = liveInfo;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }
}
