/*
 * One ad, read-only through getters: its id, title, image and link addresses, and the row position
 * it takes in a list. It has no setters, so its values come only from whatever fills the fields
 * directly, such as a JSON parser.
 */
package com.ds.app.model;

/** An ad shown at a row position of a column's list. */
public class AdsEntry {
    private long id;
    private String title;
    private String picture_url;
    private String link_url;
    private int position;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public int getPosition() {
        return position;
    }
}
