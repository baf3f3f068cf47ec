/*
 * Detail data for one content item: its live id and its video groups, each of which exposes only
 * an id. VideosBean is a separate nested holder for one video's duration and address.
 */
package com.ds.app.model;

import java.util.List;

/** Detail of one content item. */
public class ContentCmsInfoEntry {
    private long id;
    private String title;
    private long live_id;
    private List<VideoGroup> video_groups;

    public long getLiveId() {
        return live_id;
    }

    public List<VideoGroup> getVideoGroups() {
        return video_groups;
    }

    public static class VideoGroup {
        private long id;

        public long getId() {
            return id;
        }
    }

    public static class VideosBean {
        private long id;
        private long duration;
        private String url;

        public long getDuration() {
            return duration;
        }

        public String getUrl() {
            return url;
        }
    }
}
